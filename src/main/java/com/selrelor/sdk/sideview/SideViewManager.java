/*
 * Static entry that builds and shows a new SideViewPanel on each show, replacing instance; dismiss
 * clears instance and then closes the panel.
 */
package com.selrelor.sdk.sideview;

import android.content.Context;

import com.selrelor.sdk.domain.HamePageMessage;

/**
 * 打开和关闭用户中心面板. instance 只在面板显示期间不为 null.
 */
public class SideViewManager {
    public static SideViewManager instance;
    public SideViewPanel panel;

    public static void show(Context context, HamePageMessage message) {
        instance = new SideViewManager();
        instance.panel = new SideViewPanel(context, message);
        instance.panel.show();
    }

    public void dismiss() {
        instance = null;
        panel.dismiss();
    }
}
