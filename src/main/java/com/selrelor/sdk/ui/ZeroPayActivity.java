/*
 * Has no layout of its own: onCreate sends the pay request at once, with the channel id taken from
 * the "id" extra, and the activity finishes as soon as the outcome arrives. Success and failure
 * both return RESULT_OK, so the caller must read the "code" extra to tell them apart. A missing
 * "id" extra sends channel 0.
 */
package com.selrelor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.util.HttpCallback;

/**
 * 免费订单 (实付为 0): 把订单发给服务器, 以 code 和 msg 作为结果返回收银台, 然后关闭.
 */
public class ZeroPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PaymentBase.sendPay(intent, intent.getIntExtra("id", 0), false, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                finishWith(result.code, result.msg);
            }

            @Override
            public void onFailure(Exception e) {
                finishWith(-11, "支付失败");
            }
        });
    }

    public void finishWith(int code, String msg) {
        setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("msg", msg));
        finish();
    }
}
