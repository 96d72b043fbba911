/*
 * Uses the shared web flow, but overrides showPage to display the returned address as an image in
 * a dialog instead of opening a page.
 */
package com.selrelor.sdk.ui;

import android.widget.ImageView;

import com.selrelor.sdk.util.ImageUtils;

/**
 * 扫码支付 (渠道 31, 32, 41; intent 的 type 为 "zfb" 或 "wx"): 显示服务器返回的二维码图片,
 * 然后查询订单.
 */
public class QrPayment extends PaymentBase {
    public void pay() {
        payWeb();
    }

    @Override
    public void showPage(String url) {
        BaseDialog qrDialog = new BaseDialog(activity).setLayout("wancms_dialog_qr").create();
        ImageUtils.loadImage(url, (ImageView) qrDialog.findView("iv_qr"), 0);
        qrDialog.show();
    }
}
