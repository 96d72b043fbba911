package com.selrelor.sdk.ui;

import android.content.DialogInterface;
import android.view.View;

import com.selrelor.sdk.view.ChargeView;

import java.text.DecimalFormat;

/**
 * 平台币 (渠道 1) 和专用币 (渠道 9, setPayType("9")) 支付: 先确认, 再由服务器扣款,
 * 结果交给收银台.
 */
public class PayMethodDialog extends PaymentBase {
    public String payType = "1";

    public PayMethodDialog() {
        super(1);
    }

    public void setPayType(String payType) {
        this.payType = payType;
        try {
            defaultPayType = Integer.parseInt(payType);
        } catch (NumberFormatException e) {
            defaultPayType = 1;
        }
    }

    public void pay() {
        final ChargeView chargeView = getChargeView();
        double amount = payInfoSet ? payMoney : activity.getIntent().getDoubleExtra("paymoney", 0);
        String coin = "9".equals(payType) ? "专用币" : "平台币";
        String text = "确认使用" + coin + "支付 " + new DecimalFormat("#0.##").format(amount) + "?";

        final BaseDialog confirm = new BaseDialog(activity);
        confirm.setLayout("wancms_dialog_pay_confirm").create()
                .setText("tv", text)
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
                        chargeView.payButton.setClickable(true);
                    }
                });
        // 点返回键或对话框外部关闭时同样重新启用支付按钮.
        confirm.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                chargeView.payButton.setClickable(true);
            }
        });
        confirm.show();
    }
}
