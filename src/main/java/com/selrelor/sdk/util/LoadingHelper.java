/*
 * Keeps at most one loading dialog, which cannot be cancelled, in a static field. show first
 * dismisses any previous dialog, and dismiss always clears the field, even when the dialog was
 * already hidden.
 */
package com.selrelor.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingHelper {
    public static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
