/*
 * Handles QuickSDK init and exit for this channel and reports results to QuickSDK's init and exit
 * notifiers. init sets isCalledInit and calls initSuccessed. initSuccessed notifies only while
 * both isCalledInit and ActivityAdapter.isInitSucc are true, and then clears both. Exit opens the
 * channel's dialog, and any exception from that call goes to exitFailed. printThrowableInfo is
 * static and is also used by the pay and user adapters to log stack traces.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Activity;
import android.util.Log;

import com.selrelor.sdk.WancmsSDKManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
    private static String TAG = ActivityAdapter.TAG;
    /**
     * Public and static, so the init gate in initSuccessed can be checked from outside this
     * instance.
     */
    public static boolean isCalledInit = false;
    /**
     * Always true here, so isShowExitDialog tells the caller that the channel shows its own exit
     * dialog.
     */
    private boolean channelHasExitDialog = true;

    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init");
        try {
            // Set before initSuccessed so the gate passes if ActivityAdapter.isInitSucc is already
            // true. Otherwise this call reports nothing.
            isCalledInit = true;
            initSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        try {
            // Only failures of this call are reported here. Nothing in this method calls
            // exitSuccessed.
            WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).showdialog();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }


    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        return "15";
    }

    public void initSuccessed() {
        // Both flags must be true. With only one set, the call does nothing and no notifier fires.
        if (isCalledInit && ActivityAdapter.isInitSucc) {
            Log.d(TAG, "init successed");
            if (QuickSDK.getInstance().getInitNotifier() != null) {
                QuickSDK.getInstance().getInitNotifier().onSuccess();
            }
            // Both flags are cleared so a repeated call cannot notify success again until both are
            // set anew.
            isCalledInit = false;
            ActivityAdapter.isInitSucc = false;
        }
    }

    public void initFailed(Throwable e) {
        Log.e(TAG, "init failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // e.getMessage() may be null and is passed through as is.
            QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(TAG, "init failed:" +msg);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // A null msg is replaced with "".
            QuickSDK.getInstance().getInitNotifier().onFailed(msg != null ? msg : "", "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable e) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(TAG, "exit failed :" + msg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(msg != null ? msg : "", "");
        }
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static void printThrowableInfo(Throwable e) {
        Log.e(TAG, "====printThrowableInfo begin====");
        // The stack trace is written into a StringWriter so it is logged as one entry between the
        // begin and end markers.
        StringWriter stw = new StringWriter();
        PrintWriter pw = new PrintWriter(stw);
        e.printStackTrace(pw);
        Log.e(TAG, stw.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }


}
