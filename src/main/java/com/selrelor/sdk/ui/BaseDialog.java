/*
 * Wraps a Dialog styled customDialog, whose layout and views are found by resource name through
 * MResource. Call setLayout then create, or setContentLayout, before findView, setOnClick,
 * setVisible or setText, since those look ids up in the content view. Each setter returns this so
 * calls chain.
 */
package com.selrelor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.sdk.util.MResource;

/**
 * 按名称查找布局和控件的对话框, 各 set 方法可链式调用.
 */
public class BaseDialog {
    public Context context;
    public Dialog dialog;
    public String layoutName;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, MResource.getIdByName(context, "style", "customDialog"));
    }

    public BaseDialog setLayout(String name) {
        layoutName = name;
        return this;
    }

    public BaseDialog create() {
        dialog.setContentView(MResource.getIdByName(context, "layout", layoutName));
        return this;
    }

    public BaseDialog setContentLayout(String name) {
        return setLayout(name).create();
    }

    public View findView(String idName) {
        return dialog.findViewById(MResource.getIdByName(context, "id", idName));
    }

    public View findViewByName(String idName) {
        return findView(idName);
    }

    public BaseDialog setOnClick(String idName, final DialogClickListener listener) {
        // The listener also receives this BaseDialog, so it can dismiss it or read other views.
        findView(idName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(BaseDialog.this, v);
            }
        });
        return this;
    }

    public BaseDialog setVisible(String idName, boolean visible) {
        // false uses GONE rather than INVISIBLE, so the hidden view also gives up its space in the
        // layout.
        findView(idName).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseDialog setText(String idName, CharSequence text) {
        ((TextView) findView(idName)).setText(text);
        return this;
    }

    public BaseDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DialogClickListener {
        void onClick(BaseDialog dialog, View v);
    }
}
