// Stand-in for the channel maker's channel-info helper (its tool library is not served); not part of
// the library. Reads the application's meta-data and a channel packed into the APK as an empty
// entry named META-INF/channel_<name>.
package com.wancms.tools.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {
    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    private ChannelManager() {
    }

    /**
     * The application's meta-data values for keys, in the same order; String.valueOf for non-string
     * values, "" for a key that is absent or when the meta-data cannot be read.
     */
    public static List<String> getMetaData(Context context, String... keys) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            metaData = null;
        }
        List<String> values = new ArrayList<String>();
        for (String key : keys) {
            Object value = metaData == null ? null : metaData.get(key);
            values.add(value == null ? "" : String.valueOf(value));
        }
        return values;
    }

    /**
     * The channel named by the first META-INF/channel_<name> entry in this app's APK, or
     * defaultChannel when the APK cannot be read or holds no such entry.
     */
    public static String getInfo(Context context, String defaultChannel) {
        String apkPath;
        try {
            apkPath = context.getPackageCodePath();
        } catch (Exception e) {
            return defaultChannel;
        }
        if (apkPath == null) {
            return defaultChannel;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY_PREFIX)) {
                    String channel = name.substring(CHANNEL_ENTRY_PREFIX.length());
                    if (channel.length() > 0 && channel.indexOf('/') < 0) {
                        return channel;
                    }
                }
            }
        } catch (Exception e) {
            return defaultChannel;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ignored) {
                }
            }
        }
        return defaultChannel;
    }
}
