/*
 * Sends the balance request at once, with no confirmation dialog.
 */
package com.selrelor.sdk.ui;

/**
 * 代金券支付 (渠道 8): 服务器直接扣款, 结果交给收银台.
 */
public class VoucherPayment extends PaymentBase {
    public void pay() {
        payBalance();
    }
}
