/*
 * Hands off straight to PaymentBase's payBalance, setting no activity here.
 */
package com.selrelor.sdk.ui;

/**
 * 返利币支付 (渠道 7): 服务器直接扣款, 结果交给收银台.
 */
public class BalancePayment extends PaymentBase {
    public void pay() {
        payBalance();
    }
}
