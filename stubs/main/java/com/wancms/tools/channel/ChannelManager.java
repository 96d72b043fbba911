// Stand-in for the channel maker's channel-info helper (its tool library is not served); not part of
// the library. Reads the application's meta-data and a channel packed into the APK as an empty
// entry named META-INF/channel_<name>.
package com.wancms.tools.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {
    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    /**
     * The application's meta-data values for keys, in order; "" for a key that is absent.
     */
    public static List<String> getMetaData(Context context, String... keys) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: every value is ""
        }
        List<String> values = new ArrayList<String>();
        for (String key : keys) {
            Object value = metaData == null ? null : metaData.get(key);
            values.add(value == null ? "" : String.valueOf(value));
        }
        return values;
    }

    /**
     * The channel named by a META-INF/channel_<name> entry in this app's APK, or defaultChannel when
     * the APK cannot be read or holds no such entry.
     */
    public static String getInfo(Context context, String defaultChannel) {
        try {
            ZipFile apk = new ZipFile(context.getPackageCodePath());
            try {
                Enumeration<? extends ZipEntry> entries = apk.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(CHANNEL_ENTRY_PREFIX) && name.length() > CHANNEL_ENTRY_PREFIX.length()) {
                        return name.substring(CHANNEL_ENTRY_PREFIX.length());
                    }
                }
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            // no readable APK: the default channel
        }
        return defaultChannel;
    }
}
