// Stand-in for the game tool box (an outside library); not part of the library. openBox always
// succeeds and keeps the features asked for, so a caller can look at them.
package com.cydator.app.sdk;

import android.util.Log;

import com.cydator.sdk.common.base.inerface.GmtFeature;

import java.util.Arrays;

public class GMTBOX {
    private static final String TAG = "GMTBOX";

    private static GmtFeature[] lastFeatures;

    private GMTBOX() {
    }

    public static synchronized boolean openBox(GmtFeature[] features) {
        lastFeatures = features == null ? null : features.clone();
        Log.d(TAG, "openBox " + Arrays.toString(features));
        return true;
    }

    /** A copy of the features of the last openBox, or null if openBox was never called. */
    public static synchronized GmtFeature[] lastFeatures() {
        return lastFeatures == null ? null : lastFeatures.clone();
    }
}
