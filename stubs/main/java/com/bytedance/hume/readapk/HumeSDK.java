// Stand-in for the ad platform's channel reader (an outside attribution service); not part of the
// library. No channel is packed here: getChannel answers the field channel, null unless a test sets it.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    private static final String TAG = "HumeSDK";
    public static String channel;

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        Log.d(TAG, "getChannel: " + channel);
        return channel;
    }
}
