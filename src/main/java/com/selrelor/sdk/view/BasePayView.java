/*
 * Subclasses inherit the root view and inflater fields, and they must implement onClick because
 * the class implements View.OnClickListener.
 */
package com.selrelor.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 支付页面的基类: 持有页面的根视图和用于加载布局的 inflater.
 */
public abstract class BasePayView implements View.OnClickListener {
    public View contentView;
    public LayoutInflater inflater;
}
