/*
 * Object exposed to page script whose closeWindow finishes the Activity in ctx, so ctx must be set
 * before the page can call it.
 */
package com.selrelor.sdk.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页通过 "ttw_w" 调用, 在 UI 线程关闭当前页面.
 */
public class CloseWindowJavaScriptInterface {
    public Activity ctx;

    @JavascriptInterface
    public void closeWindow() {
        // Called on the JavaBridge thread; the page's WebView may only be used on the UI thread.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ctx.finish();
            }
        });
    }
}
