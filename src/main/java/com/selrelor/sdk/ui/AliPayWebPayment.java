/*
 * Web-page Alipay flow: stores the activity in PaymentBase, then hands off to its payWeb.
 */
package com.selrelor.sdk.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 支付宝网页支付 (渠道 3): 打开服务器返回的支付页面, 然后查询订单.
 */
public class AliPayWebPayment extends PaymentBase {
    public void pay(FragmentActivity activity) {
        setActivity(activity);
        payWeb();
    }
}
