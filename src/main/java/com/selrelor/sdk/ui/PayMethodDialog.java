/*
 * Asks the player to confirm a balance payment before anything is sent. Confirm closes the dialog
 * and runs payBalance, whose result goes to the cashier view. Cancel closes it and makes the
 * cashier's pay button clickable again. payType only changes the coin name in the prompt; the
 * channel sent is always the cashier's selected entry.
 */
package com.selrelor.sdk.ui;

import android.view.View;

/**
 * 平台币 (渠道 1) 和专用币 (渠道 9, setPayType("9")) 支付: 先确认, 再由服务器扣款,
 * 结果交给收银台.
 */
public class PayMethodDialog extends PaymentBase {
    public String payType = "1";

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void pay() {
        // Any value other than "9", null included, shows the platform coin name.
        String coin = "9".equals(payType) ? "专用币" : "平台币";
        new BaseDialog(activity).setLayout("wancms_dialog_pay_confirm").create()
                .setText("tv", "确认使用" + coin + "支付 " + payMoney + "?")
                .setVisible("pb", false)
                .setOnClick("tv_confirm", new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View v) {
                        dialog.dismiss();
                        payBalance();
                    }
                })
                .setOnClick("tv_cancel", new BaseDialog.DialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View v) {
                        dialog.dismiss();
                        getChargeView().payButton.setClickable(true);
                    }
                })
                .show();
    }
}
