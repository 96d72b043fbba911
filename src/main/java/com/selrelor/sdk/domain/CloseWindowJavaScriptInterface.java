package com.selrelor.sdk.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页通过 "ttw_w" 调用, 关闭当前页面.
 */
public class CloseWindowJavaScriptInterface {
    public Activity ctx;

    @JavascriptInterface
    public void closeWindow() {
        ctx.finish();
    }
}
