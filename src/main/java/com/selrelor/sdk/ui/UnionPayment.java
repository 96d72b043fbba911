/*
 * Opens the returned payment page through the shared web flow.
 */
package com.selrelor.sdk.ui;

/**
 * 网页支付 (渠道 11): 打开服务器返回的支付页面, 然后查询订单.
 */
public class UnionPayment extends PaymentBase {
    public void pay() {
        payWeb();
    }
}
