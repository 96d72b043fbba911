/*
 * Connects a game's pay request to the channel SDK's pay dialog and reports the outcome to
 * QuickSDK's pay notifier. pay stores the order id and order info in fields of the singleton and
 * checks the role info. It then calls showPay, whose listener routes success to paySuccessed and
 * errors to payFailed(String). The result methods read the stored orderInfo, so they report on
 * whichever order pay stored most recently.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.selrelor.sdk.WancmsSDKManager;
import com.selrelor.sdk.domain.OnPaymentListener;
import com.selrelor.sdk.domain.PaymentCallbackInfo;
import com.selrelor.sdk.domain.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
    private String tag = ActivityAdapter.TAG;
    /**
     * Set by pay. getOrderId falls back to the CP order id when this is null or empty.
     */
    private String orderID;
    private OrderInfo orderInfo;

    @Override
    public void pay(final Activity activity, final String orderID,
                    String amount, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // Returns before the fields are overwritten, so any earlier order stays stored.
        // payFailed(String) reports an empty CP order id when orderInfo is null.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }

        // These are stored before showPay because the listener callbacks read them. A second pay
        // before the first callback overwrites both.
        this.orderID = orderID;
        this.orderInfo = orderInfo;

        // Checked before the pay dialog is requested: missing role info reports a failure through
        // payFailed(Throwable) and no payment starts.
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
            return;
        }

        // The amount sent is String.valueOf(orderInfo.getAmount()), not the amount parameter. The
        // orderID parameter is passed as the order number.
        WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).showPay(activity,gameRoleInfo.getGameRoleID(),String.valueOf(orderInfo.getAmount()),gameRoleInfo.getServerID(),orderInfo.getGoodsName(),orderInfo.getGoodsDesc(),orderID, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                paySuccessed();
            }
            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                // The channel's error message is appended to a fixed failure prefix.
                payFailed("支付失败，msg: "+paymentErrorMsg.msg);
            }
        });
    }

    /**
     * 商品描述
     * 组合规则[购买数量][商品名],如1个元宝记作:元宝
     *
     * @return 商品描述
     */
    public String getGoodsDes() {
        String goodsDes = "";
        int count = orderInfo.getCount();
        // Example: count 3 with goods name 元宝 gives "3元宝", while count 1 gives just "元宝".
        goodsDes += (count == 1) ? "" : count; // 如果数量为1，不显示购买数量
        goodsDes += orderInfo.getGoodsName();
        return goodsDes;
    }

    /**
     * 获取游戏设置设置的订单id,如果没有,返回CP订单id
     *
     * @return 订单id
     */
    public String getOrderId() {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(orderID)) {
            return orderInfo.getCpOrderID();
        }
        return orderID;
    }

    /***
     * 获取服务器回调地址
     *
     * @return 回调地址
     */
    public String getCallbackURL() {
        // Built from a fixed base followed by the channel type and the product code from
        // AppConfig, separated by "/".
        return "http://callback.sdk.quicksdk.net/callback/"
                + AppConfig.getInstance().getChannelType() + "/"
                + AppConfig.getInstance().getProductCode();
    }

    /***
     * 通知游戏支付成功
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Reports the channel order id, the CP order id and the extras params from the stored
            // order.
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable e) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The message comes from e.getMessage(), which may be null.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
    }

    public void payFailed(String msg) {
        Log.e(tag, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A null orderInfo or msg becomes "", so this overload works even before any order is
            // stored.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo != null ? orderInfo.getCpOrderID() : "", msg != null ? msg : "", "");
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }

    /**
     * The instance is created when AdapterHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo info, GameRoleInfo role) {

    }

}
