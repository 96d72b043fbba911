package com.selrelor.sdk.sideview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selrelor.sdk.domain.HamePageMessage;

/**
 * 打开和关闭用户中心面板. instance 只在面板显示期间不为 null (FloatWindow.resetFloat 依赖这一点).
 */
public class SideViewManager {
    public static final String TAG = "SideViewManager";
    public static SideViewManager instance;

    public Context context;
    public SideViewPanel panel;
    // 面板关闭时用来把悬浮图标加回去
    public HamePageMessage message;

    public SideViewManager(Context context, HamePageMessage message) {
        this.context = context;
        this.message = message;
        this.panel = new SideViewPanel(context, message);
    }

    /**
     * 显示用户中心面板.
     */
    public static void show(Context context, final HamePageMessage message) {
        if (instance != null) {
            instance.dismiss();
        }
        SideViewManager manager = new SideViewManager(context, message);
        try {
            manager.panel.show();
            instance = manager;
        } catch (Exception e) {
            Log.e(TAG, "show side panel failed", e);
            // 面板没能显示: 调用方 (FloatWindow.dismiss) 随后会移除悬浮图标, 之后再把它加回来
            if (message != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            message.sendMessage(true);
                        } catch (Exception ex) {
                            Log.e(TAG, "restore float icon failed", ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * 关闭面板.
     */
    public void dismiss() {
        if (instance == this) {
            instance = null;
        }
        if (panel != null && panel.isShowing()) {
            try {
                panel.dismiss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss side panel failed", e);
            }
        }
    }
}
