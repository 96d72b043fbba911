// Stand-in for the aggregation framework's Extend entry point (the host that loads the adapter);
// not part of the library. callPlugin only records the last call so a caller can look at it.
package com.quicksdk;

import android.app.Activity;

public class Extend {
    /** The value of getLastPluginId() before any call (and after clearLastCall()). */
    public static final int NO_CALL = -1;

    private static final Extend INSTANCE = new Extend();

    private int lastPluginId = NO_CALL;
    private Object[] lastArgs;

    private Extend() {
    }

    public static Extend getInstance() {
        return INSTANCE;
    }

    public synchronized void callPlugin(Activity activity, int pluginId, Object... args) {
        lastPluginId = pluginId;
        lastArgs = args == null ? null : args.clone();
    }

    /** The plugin id of the last callPlugin, or NO_CALL. */
    public synchronized int getLastPluginId() {
        return lastPluginId;
    }

    /** A copy of the arguments of the last callPlugin, or null if there was none. */
    public synchronized Object[] getLastArgs() {
        return lastArgs == null ? null : lastArgs.clone();
    }

    public synchronized void clearLastCall() {
        lastPluginId = NO_CALL;
        lastArgs = null;
    }
}
