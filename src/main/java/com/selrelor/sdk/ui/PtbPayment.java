/*
 * Pays by sending the balance request at once, with no confirmation step.
 */
package com.selrelor.sdk.ui;

/**
 * 平台币支付 (渠道 22): 服务器直接扣款, 结果交给收银台.
 */
public class PtbPayment extends PaymentBase {
    public void pay() {
        payBalance();
    }
}
