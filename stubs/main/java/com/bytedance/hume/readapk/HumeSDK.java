// Stand-in for the ad platform's channel reader (an outside attribution service); not part of the
// library. No channel is packed here, so getChannel answers null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    private static final String TAG = "HumeSDK";

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        Log.d(TAG, "getChannel: no channel packed");
        return null;
    }
}
