package com.selrelor.sdk.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.util.HttpCallback;
import com.selrelor.sdk.util.ImageUtils;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.view.ChargeView;

/**
 * 扫码支付 (渠道 31, 32, 41; intent 的 type 为 "zfb" 或 "wx"): 显示服务器返回的二维码图片,
 * 然后显示确认框以查询订单.
 */
public class QrPayment extends PaymentBase {
    public BaseDialog qrDialog;

    public QrPayment() {
        super(31);
    }

    public void pay() {
        final ChargeView chargeView = getChargeView();
        sendPay(true, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                if (result.code == 1 && !TextUtils.isEmpty(result.data)) {
                    qrDialog = new BaseDialog(activity).setLayout("wancms_dialog_qr").create();
                    ImageView imageView = (ImageView) qrDialog.findView("iv_qr");
                    ImageUtils.loadImage(result.data, imageView, 0);
                    qrDialog.show();
                    chargeView.showConfirmDialog();
                } else {
                    chargeView.onPaymentResult(result.code == 1 ? -11 : result.code,
                            TextUtils.isEmpty(result.msg) ? PAY_FAILED : result.msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.msg(e.getLocalizedMessage());
                chargeView.onPaymentResult(-11, PAY_FAILED);
            }
        });
    }
}
