// Stand-in for the aggregation framework's error collector (the host that loads the adapter); not
// part of the library. It only logs the error.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    private static final String TAG = "ExCollector";

    private ExCollector() {
    }

    public static void reportError(Throwable error, ExNode node) {
        Log.e(TAG, "error at " + node, error);
    }
}
