/*
 * Drives a verification-code button from a CountDownTimer: each tick disables the button and shows
 * the whole seconds left, and onFinish enables it again and restores its label.
 */
package com.selrelor.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时: 倒计时期间按钮不可用, 结束后恢复.
 */
public class SmsCountDownTimer extends CountDownTimer {
    public Context context;
    public Button button;

    public SmsCountDownTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows as 59 seconds.
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
