/*
 * Sends the balance request directly; the cashier handles the result.
 */
package com.selrelor.sdk.ui;

/**
 * 钱包支付 (渠道 2): 服务器直接扣款, 结果交给收银台.
 */
public class WalletPayment extends PaymentBase {
    public void pay() {
        payBalance();
    }
}
