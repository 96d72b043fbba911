/*
 * Cashier screen whose whole content is a ChargeView built in onCreate; the payment listener
 * arrives through a static field that WancmsSDKManager.showPay sets before starting it.
 */
package com.selrelor.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selrelor.sdk.domain.OnPaymentListener;
import com.selrelor.sdk.view.ChargeView;

/**
 * 收银台页面: 显示 ChargeView, 并把免费订单 (ZeroPayActivity, 请求码 400) 的结果交给它.
 */
public class ChargeActivity extends FragmentActivity {
    public static OnPaymentListener paymentListener;
    public ChargeView chargeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chargeView = new ChargeView(this);
        setContentView(chargeView.getRootView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-pay screen closed without a result (backed out) leaves the cashier open.
        if (requestCode == 400 && data != null) {
            // A result without a code extra falls back to -11, and the message may be null.
            chargeView.onPaymentResult(data.getIntExtra("code", -11), data.getStringExtra("msg"));
        }
    }
}
