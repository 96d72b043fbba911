/*
 * Writes every message at error priority under one fixed tag, and logs a fixed placeholder text
 * when the message is null.
 */
package com.selrelor.sdk.util;

import android.util.Log;

public class Logger {
    // 日志记录的等级
    private static final int LEVEL = 4;
    // 不同的等级
    private static final int V = 0;
    private static final int D = 1;
    private static final int I = 2;
    private static final int W = 3;
    private static final int E = 4;

    // 日志标签
    private static final String TAG = "game_sdk";

    public static void msg(String msg) {
        if (msg == null) {
            Log.e(TAG, "log null");
        } else {
            Log.e(TAG, msg);
        }
    }
}
