/*
 * Carries the cashier view, the dialog and the cancel flag into a single order-status query. run
 * posts the query with the cashier's current orderId and passes itself to PayPollCallback, so the
 * callback holds this same object and can post it again for the next poll.
 */
package com.selrelor.sdk.view;

import com.selrelor.sdk.ui.BaseDialog;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.MainThreadCallback;
import com.selrelor.sdk.util.UConstants;

/**
 * 查询一次订单的支付状态. PayPollCallback 处理结果, 未支付时 2 秒后再次投递本任务.
 */
public class PayPollRunnable implements Runnable {
    public ChargeView chargeView;
    public boolean cancelClicked;
    public BaseDialog dialog;

    public PayPollRunnable(ChargeView chargeView, boolean cancelClicked, BaseDialog dialog) {
        this.chargeView = chargeView;
        this.cancelClicked = cancelClicked;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MainThreadCallback.getInstance().request(UConstants.url(UConstants.URL_QUERY_ORDER),
                ApiService.params("orderid", chargeView.orderId), new PayPollCallback(this));
    }
}
