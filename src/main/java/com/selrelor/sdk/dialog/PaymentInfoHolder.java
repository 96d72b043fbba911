/*
 * Static holder for the current order's channel, amount and product text, shared between screens.
 */
package com.selrelor.sdk.dialog;

/**
 * 当前订单的支付信息, 提交支付时由 ChargeView 设置.
 */
public class PaymentInfoHolder {
    public static String channelName;
    public static double payMoney;
    public static String productDesc;
}
