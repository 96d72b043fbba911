package com.selrelor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.util.HttpCallback;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.MainThreadCallback;
import com.selrelor.sdk.util.UConstants;

import java.util.Map;

/**
 * 免费订单 (实付为 0): 把订单发给服务器, 以 code 和 msg 作为结果返回收银台, 然后关闭.
 */
public class ZeroPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, Object> params = PaymentBase.buildParams(intent, intent.getIntExtra("id", 0));
        MainThreadCallback.getInstance().execute(true, false, UConstants.url(UConstants.URL_PAY), params,
                false, new HttpCallback<ResultCode>() {
                    @Override
                    public void onSuccess(ResultCode result) {
                        finishWith(result.code, result.msg);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.msg(e.getLocalizedMessage());
                        finishWith(-11, PaymentBase.PAY_FAILED);
                    }
                });
    }

    public void finishWith(int code, String msg) {
        setResult(RESULT_OK, new Intent().putExtra("code", code).putExtra("msg", msg));
        finish();
    }
}
