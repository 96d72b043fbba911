/*
 * Payment result callback, handed to ChargeActivity through a static field by showPay.
 */
package com.selrelor.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
