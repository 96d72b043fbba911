package com.selrelor.sdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.dialog.PaymentInfoHolder;
import com.selrelor.sdk.domain.ChannelMessage;
import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.floatwindow.FloatWebActivity;
import com.selrelor.sdk.util.HttpCallback;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.MainThreadCallback;
import com.selrelor.sdk.util.UConstants;
import com.selrelor.sdk.view.ChargeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各支付方式的公共部分: 从收银台页面的 intent 读取订单, 发送支付请求.
 * 余额类渠道直接把结果交给 ChargeView.onPaymentResult; 网页类渠道打开返回的页面后查询订单.
 */
public abstract class PaymentBase {
    public static final String PAY_FAILED = "支付失败";

    public FragmentActivity activity;
    /** 渠道选不到时使用的渠道号. */
    public int defaultPayType;
    /** setPayInfo 设置的抵扣券和实付金额; 未设置时使用 intent 中的 cid 和 paymoney. */
    public String couponId;
    public double payMoney;
    public boolean payInfoSet;

    protected PaymentBase(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPayInfo(String couponId, double payMoney) {
        this.couponId = couponId;
        this.payMoney = payMoney;
        this.payInfoSet = true;
    }

    public ChargeView getChargeView() {
        return ((ChargeActivity) activity).chargeView;
    }

    /**
     * 当前选中的渠道号, 渠道列表不可用时为 defaultPayType.
     */
    public int getPayType() {
        List<ChannelMessage> channels = ChargeView.channels;
        if (activity instanceof ChargeActivity && channels != null) {
            ChargeView chargeView = getChargeView();
            if (chargeView != null && chargeView.selectedIndex >= 0
                    && chargeView.selectedIndex < channels.size()) {
                return channels.get(chargeView.selectedIndex).channelId;
            }
        }
        return defaultPayType;
    }

    /**
     * 支付请求的参数, 取自 intent 的 extras (roleid, serverid, money, paymoney, cid, orderId, type,
     * productname, productdesc, attach), PaymentInfoHolder 和当前用户.
     */
    public static Map<String, Object> buildParams(Intent intent, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameid", WancmsSDKAppService.gameId);
        params.put("appid", WancmsSDKAppService.appId);
        params.put("channel", WancmsSDKAppService.channel);
        if (WancmsSDKAppService.userinfo != null) {
            params.put("username", WancmsSDKAppService.userinfo.username);
        }
        params.put("paytype", payType);
        params.put("orderid", intent.getStringExtra("orderId"));
        params.put("roleid", intent.getStringExtra("roleid"));
        params.put("serverid", intent.getStringExtra("serverid"));
        params.put("money", intent.getDoubleExtra("money", 0));
        params.put("paymoney", intent.getDoubleExtra("paymoney", 0));
        params.put("cid", intent.getStringExtra("cid"));
        params.put("type", intent.getStringExtra("type"));
        params.put("productname", intent.getStringExtra("productname"));
        String productDesc = intent.getStringExtra("productdesc");
        params.put("productdesc", TextUtils.isEmpty(productDesc) ? PaymentInfoHolder.productDesc : productDesc);
        params.put("attach", intent.getStringExtra("attach"));
        params.put("channelname", PaymentInfoHolder.channelName);
        return params;
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = buildParams(activity.getIntent(), getPayType());
        if (payInfoSet) {
            params.put("cid", couponId);
            params.put("paymoney", payMoney);
        }
        return params;
    }

    /**
     * 发送支付请求. isWeb 为 true 时返回的 data 为网页或二维码地址.
     */
    public void sendPay(boolean isWeb, HttpCallback<ResultCode> callback) {
        MainThreadCallback.getInstance().execute(true, isWeb, UConstants.url(UConstants.URL_PAY),
                buildParams(), false, callback);
    }

    /**
     * 余额类渠道: 服务器直接扣款, 结果交给收银台.
     */
    public void payBalance() {
        final ChargeView chargeView = getChargeView();
        sendPay(false, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                chargeView.onPaymentResult(result.code, result.msg);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.msg(e.getLocalizedMessage());
                chargeView.onPaymentResult(-11, PAY_FAILED);
            }
        });
    }

    /**
     * 网页类渠道: 在 FloatWebActivity 中打开返回的页面, 然后显示确认框以查询订单.
     */
    public void payWeb() {
        final ChargeView chargeView = getChargeView();
        sendPay(true, new HttpCallback<ResultCode>() {
            @Override
            public void onSuccess(ResultCode result) {
                if (result.code == 1 && !TextUtils.isEmpty(result.data)) {
                    Intent intent = new Intent(activity, FloatWebActivity.class);
                    intent.putExtra("url", result.data);
                    intent.putExtra("title", PaymentInfoHolder.channelName);
                    activity.startActivity(intent);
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
