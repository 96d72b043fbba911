/*
 * Handles each order-status response for a PayPollRunnable. A paid result, a cancel tap or too
 * many tries ends the poll by dismissing the dialog, removing the queued pollRunnable and passing
 * a code to onPaymentResult; otherwise it queues another try.
 */
package com.selrelor.sdk.view;

import com.selrelor.sdk.domain.Result;
import com.selrelor.sdk.util.HttpCallback;
import com.selrelor.sdk.util.Logger;

/**
 * 处理订单查询结果
 */
public class PayPollCallback extends HttpCallback<Result> {
    public final PayPollRunnable ppr;

    public PayPollCallback(PayPollRunnable ppr) {
        this.ppr = ppr;
    }

    @Override
    public void onSuccess(Result result) {
        if (result.getZ() == 1) {
            this.ppr.dialog.dismiss();
            this.ppr.chargeView.handler.removeCallbacks(this.ppr.chargeView.pollRunnable);

            this.ppr.chargeView.onPaymentResult(1, result.getC());
        } else if (this.ppr.cancelClicked) {
            this.ppr.dialog.dismiss();
            this.ppr.chargeView.handler.removeCallbacks(this.ppr.chargeView.pollRunnable);

            this.ppr.chargeView.onPaymentResult(-111, "未完成支付");
        } else if (this.ppr.chargeView.pollCount++ > 2) {
            this.ppr.dialog.dismiss();
            this.ppr.chargeView.handler.removeCallbacks(this.ppr.chargeView.pollRunnable);

            this.ppr.chargeView.onPaymentResult(-11, result.getC());
        } else {
            this.ppr.chargeView.handler.postDelayed(this.ppr.chargeView.pollRunnable, 2000L);
        }
    }

    @Override
    public void onFailure(Exception e) {
        this.ppr.dialog.dismiss();
        this.ppr.chargeView.handler.removeCallbacks(this.ppr.chargeView.pollRunnable);

        Logger.msg(e.getLocalizedMessage());

        this.ppr.chargeView.onPaymentResult(-11, "支付失败");
    }
}
