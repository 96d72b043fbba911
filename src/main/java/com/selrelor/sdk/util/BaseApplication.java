/*
 * Application subclass that stores itself in the static instance field when created, so code
 * without a Context can reach it; the later callbacks reassign the same object and write a log
 * line.
 */
package com.selrelor.sdk.util;

import android.app.Application;

public class BaseApplication extends Application{
    public static BaseApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance=this;
        Logger.msg("application--侧滑退出onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        instance=this;
        Logger.msg("application--侧滑退出");
    }
}
