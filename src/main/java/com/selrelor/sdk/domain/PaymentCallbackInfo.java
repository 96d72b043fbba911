/*
 * Success data for a payment: a message and the amount paid.
 */
package com.selrelor.sdk.domain;

public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
