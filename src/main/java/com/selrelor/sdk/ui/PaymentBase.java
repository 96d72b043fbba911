/*
 * Shared flow for the cashier's pay methods: subclasses call payBalance or payWeb, which build the
 * request from the hosting activity's intent and PaymentInfoHolder, take the channel id of the
 * cashier's selected entry, and post it through MainThreadCallback. Every outcome ends in
 * ChargeView, either as a direct result through onPaymentResult or, for web channels, as a page
 * followed by the order-query dialog. setActivity must be called first, and the activity must be a
 * ChargeActivity because getChargeView casts it.
 */
package com.selrelor.sdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.selrelor.sdk.dialog.PaymentInfoHolder;
import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.floatwindow.FloatWebActivity;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.HttpCallback;
import com.selrelor.sdk.util.MainThreadCallback;
import com.selrelor.sdk.util.UConstants;
import com.selrelor.sdk.view.ChargeView;

import java.util.Map;

/**
 * 各支付方式的公共部分: 从收银台页面的 intent 读取订单, 发送支付请求.
 * 余额类渠道把服务器的结果交给 ChargeView.onPaymentResult; 网页类渠道打开返回的页面后查询订单.
 */
public abstract class PaymentBase {
    public FragmentActivity activity;
    public double payMoney;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 抵扣券 id 随 intent 的 cid 发送, 这里只记下实付金额用于确认框.
     */
    public void setPayInfo(String couponId, double payMoney) {
        this.payMoney = payMoney;
    }

    public ChargeView getChargeView() {
        // Throws ClassCastException when activity is not a ChargeActivity, and
        // NullPointerException when setActivity was never called.
        return ((ChargeActivity) activity).chargeView;
    }

    /**
     * 支付请求的参数, 取自 intent 的 extras 和 PaymentInfoHolder.
     */
    public static Map<String, Object> buildParams(Intent intent, int payType) {
        // Missing string extras go in as null and ApiService.params turns them into empty values;
        // missing money and paymoney default to 0.
        return ApiService.params("paytype", payType, "orderid", intent.getStringExtra("orderId"),
                "roleid", intent.getStringExtra("roleid"), "serverid", intent.getStringExtra("serverid"),
                "money", intent.getDoubleExtra("money", 0), "paymoney", intent.getDoubleExtra("paymoney", 0),
                "cid", intent.getStringExtra("cid"), "type", intent.getStringExtra("type"),
                "productname", intent.getStringExtra("productname"), "productdesc", PaymentInfoHolder.productDesc,
                "attach", intent.getStringExtra("attach"), "channelname", PaymentInfoHolder.channelName);
    }

    /**
     * 发送支付请求 (渠道为收银台选中的渠道). isWeb 为 true 时返回的 data 为网页或二维码地址.
     */
    public static void sendPay(Intent intent, int payType, boolean isWeb, HttpCallback<ResultCode> callback) {
        MainThreadCallback.getInstance().execute(true, isWeb, UConstants.url(UConstants.URL_PAY),
                buildParams(intent, payType), false, callback);
    }

    public void sendPay(boolean isWeb, HttpCallback<ResultCode> callback) {
        ChargeView chargeView = getChargeView();
        // Reads the static channels list at the cashier's selectedIndex, so the list must already
        // be loaded and the index in range, or get throws.
        sendPay(activity.getIntent(), ChargeView.channels.get(chargeView.selectedIndex).channelId, isWeb, callback);
    }

    /**
     * 余额类渠道: 服务器直接扣款, 结果交给收银台.
     */
    public void payBalance() {
        sendPay(false, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                getChargeView().onPaymentResult(result.code, result.msg);
            }

            @Override
            public void onFailure(Exception e) {
                // Network or parse failures always report the fixed code -11 with a generic
                // failure message, the same pair ZeroPayActivity returns.
                getChargeView().onPaymentResult(-11, "支付失败");
            }
        });
    }

    /**
     * 网页类渠道: 显示返回的页面, 然后显示确认框以查询订单.
     */
    public void payWeb() {
        sendPay(true, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                // Only code 1 counts as a created order; any other code goes straight to the
                // cashier, just like a balance result.
                if (result.code == 1) {
                    showPage(result.data);
                    getChargeView().showConfirmDialog();
                } else {
                    getChargeView().onPaymentResult(result.code, result.msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getChargeView().onPaymentResult(-11, "支付失败");
            }
        });
    }

    public void showPage(String url) {
        Intent intent = new Intent(activity, FloatWebActivity.class);
        intent.putExtra("url", url);
        // The page title is the channel name from PaymentInfoHolder; QrPayment overrides this
        // method and shows an image dialog instead.
        intent.putExtra("title", PaymentInfoHolder.channelName);
        activity.startActivity(intent);
    }
}
