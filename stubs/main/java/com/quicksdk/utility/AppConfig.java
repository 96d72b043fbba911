// Stand-in for the aggregation framework's app configuration (the host that loads the adapter); not
// part of the library. It holds only the values a host or a test sets.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final Map<String, String> configValues = new HashMap<String, String>();
    private int channelType;
    private String productCode;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The value set for key, or null if none was set. */
    public synchronized String getConfigValue(String key) {
        return configValues.get(key);
    }

    public synchronized void setConfigValue(String key, String value) {
        configValues.put(key, value);
    }

    public synchronized int getChannelType() {
        return channelType;
    }

    public synchronized void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public synchronized String getProductCode() {
        return productCode;
    }

    public synchronized void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
