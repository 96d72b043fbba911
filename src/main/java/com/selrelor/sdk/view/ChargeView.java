/*
 * Builds and runs the in-game payment screen. It inflates the charge layout, reads the order from
 * the host activity's Intent, fetches the pay channels in the background and lists them. It
 * reprices the order whenever the channel or coupon changes. Prices flow through the shared fields
 * money, discount and deductionMoney into payMoney, which is in yuan for most channels and a coin
 * count for channels 1 and 9. The pay button hands payMoney and the selected channel to a payment
 * class or to ZeroPayActivity, and the confirm dialog starts a poll that ends in onPaymentResult,
 * which finishes the activity.
 */
package com.selrelor.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.dialog.PaymentInfoHolder;
import com.selrelor.sdk.domain.ChannelMessage;
import com.selrelor.sdk.domain.DeductionInfo;
import com.selrelor.sdk.domain.PaymentCallbackInfo;
import com.selrelor.sdk.domain.PaymentErrorMsg;
import com.selrelor.sdk.domain.SetOnSelectDeduction;
import com.selrelor.sdk.ui.AliPayWebPayment;
import com.selrelor.sdk.ui.BalancePayment;
import com.selrelor.sdk.ui.BaseDialog;
import com.selrelor.sdk.ui.BaseDialog.DialogClickListener;
import com.selrelor.sdk.ui.ChargeActivity;
import com.selrelor.sdk.ui.DeductionDialog;
import com.selrelor.sdk.ui.PayMethodDialog;
import com.selrelor.sdk.ui.PtbPayment;
import com.selrelor.sdk.ui.QrPayment;
import com.selrelor.sdk.ui.UnionPayment;
import com.selrelor.sdk.ui.VoucherPayment;
import com.selrelor.sdk.ui.WalletPayment;
import com.selrelor.sdk.ui.ZeroPayActivity;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.ImageUtils;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.MResource;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class ChargeView extends BasePayView implements SetOnSelectDeduction {
    public static boolean payFlag = false;
    /**
     * Pay channels from the server, shared by every ChargeView because the field is static. It is
     * replaced in loadChannels and is null until then, which getCount treats as an empty list.
     */
    public static List<ChannelMessage> channels;
    public DeductionInfo deductionInfo;
    public String orderId;
    public Runnable pollRunnable;
    /**
     * Undiscounted order price in yuan, read from the Intent; it defaults to 1 when the extra is
     * missing.
     */
    public double money;
    public String serverId;
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String roleId;
    public String attach;
    public PayChannelAdapter adapter;
    /**
     * Price multiplier where 1.0 means no discount; labels show it times ten with 折, so 0.8
     * appears as (8.0折).
     */
    public double discount;
    /**
     * Amount to charge after coupon and discount: yuan for most channels but a whole coin count
     * for channels 1 and 9. The pay button, PaymentInfoHolder and onPaymentResult all read it.
     */
    public double payMoney;
    /**
     * Id of the chosen coupon; it stays "0" until getDeduction stores one.
     */
    public String couponId;
    public double deductionMoney;
    public String remark;
    /**
     * Position in channels of the chosen row; it starts at 0 to match the mark getView draws on
     * row 0.
     */
    public int selectedIndex;
    public DecimalFormat moneyFormat;
    public int pollCount;
    /**
     * Bound to the main looper, so poll runnables posted here run on the UI thread.
     */
    public Handler handler;
    public InputMethodManager inputMethodManager;
    public FragmentActivity activity;
    public Context context;
    public boolean portrait;
    public ListView payListView;
    public RelativeLayout deductionLayout;
    public TextView fanliText;
    public TextView priceText;
    public TextView propNameText;
    public TextView valuesText;
    public TextView discountText;
    public ImageView clearView;
    public Button payButton;
    public TextView deductionText;

    /**
     * 减法运算
     */
    public static double subtract(double v1, double v2) {
        // Builds each operand from its decimal string rather than its binary value, so
        // subtract(0.3, 0.1) gives 0.2 instead of 0.19999999999999998. The result is rounded
        // half-up to two places.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(v1));
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v2));
        return bigDecimal.subtract(bigDecimal1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取圆整后的值
     */
    public static Double roundToCents(double value) {
        // Used only for the balance labels.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Shows the pay-confirm dialog, whose two buttons share one listener. Either tap disables the
     * tapped view, swaps the content for the progress bar and starts polling. A tap on tv_cancel
     * marks the poll as cancelled, so the first unpaid answer ends it with code -111 instead of
     * retrying.
     */
    public void showConfirmDialog() {
        DialogClickListener handler = new DialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View v) {
                v.setEnabled(false);
                dialog.setVisible("pb", true);
                dialog.setVisible("ll", false);
                dialog.setText("tv", "正在查询订单。。");
                startPolling(dialog, v == dialog.findView("tv_cancel"));
            }
        };

        BaseDialog dialog = new BaseDialog(activity);
        dialog.setLayout("wancms_dialog_pay_confirm").create()
                .setOnClick("tv_confirm", handler)
                .setOnClick("tv_cancel", handler)
                .setVisible("pb", false)
                .show();
    }

    /**
     * Feeds the static channels list into the ListView, one row per channel, with the icon and
     * balance label chosen by channelId.
     */
    public class PayChannelAdapter extends BaseAdapter {
        public PayChannelAdapter() {}

        @Override
        public int getCount() {
            return (channels != null) ? channels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position as the id; the row click listener relies on this to tell rows
            // apart by index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder;
            int channelId;
            View adapterView = convertView;
            // Inflates a row and caches its four child views in a ChannelViewHolder tag only when
            // no recycled view is given, so later calls skip the findViewById lookups.
            if (convertView == null) {
                adapterView = inflater.inflate(MResource.getIdByName(context, "layout",
                            "ttw_charge_list"), null);
                holder = new ChannelViewHolder();
                holder.payMethodText = (TextView) adapterView.findViewById(MResource.getIdByName(context, "id", "tv_paymethod"));
                holder.iconView = (ImageView) adapterView.findViewById(MResource.getIdByName(context, "id", "iv_payicon"));
                holder.balanceText = (TextView) adapterView.findViewById(MResource.getIdByName(context, "id", "tv_balance"));
                holder.selectView = (ImageView) adapterView.findViewById(MResource.getIdByName(context, "id", "select"));
                adapterView.setTag(holder);
            } else {
                holder = (ChannelViewHolder) adapterView.getTag();
            }
            channelId = channels.get(position).channelId;
            // Row 0 gets the selected mark because selectedIndex starts at 0; later selection
            // changes are drawn by the click listener, not here.
            if (position == 0) {
                holder.selectView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_crossout2"));
            }
            // Only channels 1, 2, 7, 8 and 9 get a balance label, each showing its
            // WancmsSDKAppService balance through roundToCents, such as (余额:5.0) for a balance of
            // 5. Other ids set only the name and icon, and an id with no case leaves the row as
            // inflated or recycled.
            switch( channelId ) {
                case 1:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.balanceText.setText("(余额:" + roundToCents(WancmsSDKAppService.ptbBalance) + ")");
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_ptb_normal"));
                    break;
                case 2:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.balanceText.setText("(余额:" + roundToCents(WancmsSDKAppService.walletBalance) + ")");
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_djqnormol_btn"));
                    break;
                case 3:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
                case 7:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.balanceText.setText("(余额:" + roundToCents(WancmsSDKAppService.rebateBalance) + ")");
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_flbnormol_btn"));
                    break;
                case 8:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.balanceText.setText("(余额:" + roundToCents(WancmsSDKAppService.voucherBalance) + ")");
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_djqnormol_btn"));
                    break;
                case 9:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.balanceText.setText("(余额:" + roundToCents(WancmsSDKAppService.specialCoinBalance) + ")");
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_no_zyb"));
                    break;
				case 11:
					holder.payMethodText.setText(channels.get(position).channelDes);
					holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
					break;
				// These ids share the icon named wancms_wechat_icon_normal, while 3, 11, 15, 31
				// and 41 all use wancms_pay_alipaynormal_btn.
				case 12:
				case 16:
				case 22:
				case 32:
				case 42:
            		holder.payMethodText.setText(channels.get(position).channelDes);
					holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_wechat_icon_normal"));
					break;
                case 15:
                case 31:
                case 41:
                    holder.payMethodText.setText(channels.get(position).channelDes);
                    holder.iconView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_pay_alipaynormal_btn"));
                    break;
            }

            return adapterView;
        }
    }

    public static class ChannelViewHolder {
        public TextView payMethodText;
        public TextView balanceText;
        public ImageView iconView;
        public ImageView selectView;
    }

    /**
     * Ends the payment. Codes 1 and 11 count as success and every other code as an error; both are
     * reported to ChargeActivity.paymentListener with payMoney, and the activity is finished in
     * either case. For channels 1 and 9, payMoney is a coin count.
     */
    public void onPaymentResult(int code, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        // Casting truncates toward zero for the purchase event, so 8.50 reports 8.
        int paymentAmount = (int) this.payMoney;
        if (code != 1 && code != 11) {
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.code = code;
            errorMsg.msg = msg;
            errorMsg.money = this.payMoney;

            ChargeActivity.paymentListener.paymentError(errorMsg);
        } else {
            PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
            callbackInfo.msg = msg;
            callbackInfo.money = this.payMoney;

            // Reports the purchase through the conversion helper with the selected channel's
            // description, which needs channels to still hold an entry at selectedIndex.
            ConvertReportHelper.onEventPurchase("gift", this.productName, "1", 1, channels.get(selectedIndex).channelDes, "￥", true, paymentAmount);
            ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
        }

        this.activity.finish();
    }

    /**
     * 开始查询订单支付状态
     */
    public void startPolling(BaseDialog dialog, boolean cancelClicked) {
        Logger.msg("orderId:" + this.orderId);
        // While pollRunnable is set, later calls do nothing, so repeated taps cannot start a
        // second polling loop. The first PayPollRunnable is posted to the main-thread handler at
        // once.
        if (this.pollRunnable == null) {
            this.pollRunnable = new PayPollRunnable(this, cancelClicked, dialog);
            this.handler.post(this.pollRunnable);
        }
    }

    /**
     * Sets the pricing defaults, then inflates ttw_charge and wires its views. loadChannels starts
     * the fetch before the text views are found; when this constructor runs on the UI thread, that
     * works because onPostExecute is queued there and runs after the constructor returns.
     * readIntentExtras must come last because it writes to those views.
     */
    public ChargeView(FragmentActivity activity) {
        this.payMoney = 0.0;
        this.couponId = "0";
        this.remark = " ";
        this.discount = 1.0;
        this.deductionMoney = 0.0;
        this.selectedIndex = 0;
        this.moneyFormat = new DecimalFormat("#0.00");
        this.pollCount = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.activity = activity;
        this.context = activity.getApplicationContext();

        Configuration config = activity.getResources().getConfiguration();
        this.portrait = (config.orientation == Configuration.ORIENTATION_PORTRAIT);

        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.contentView = this.inflater.inflate(MResource.getIdByName(this.context, "layout", "ttw_charge"), null);

        this.payListView = ((ListView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "lv_pay")));
        this.deductionLayout = ((RelativeLayout) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "charge_rl_deduction")));
        loadChannels(activity);
        this.fanliText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "charge_text_fanli")));
        this.fanliText.setOnClickListener(new GameBoxClickListener());

        this.priceText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "price")));
        this.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.propNameText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "PropName")));
        this.valuesText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "values")));
        this.discountText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "discount")));
        this.clearView = ((ImageView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "clear")));
        this.payButton = ((Button) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "btn_pay")));
        this.deductionText = ((TextView) this.contentView.findViewById(MResource.getIdByName(this.context, "id", "tv_deduction")));

        this.payButton.setOnClickListener(new PaySubmitListener());
        this.clearView.setOnClickListener(new ClearClickListener());
        this.deductionLayout.setOnClickListener(new ShowDeductionListener());
        this.payListView.setOnItemClickListener(new PayChannelItemClickListener());

        readIntentExtras();
    }

    /**
     * 设置选中的支付渠道索引
     */
    private class PayChannelItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Moves the selection mark from the old row to the tapped one, records the position and
         * reprices the order for the new channel. Any coupon already in deductionMoney is kept in
         * the new price.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView selectImageView = (ImageView) parent.getChildAt(selectedIndex).findViewById(
                    MResource.getIdByName(parent.getContext(), "id", "select"));
            selectImageView.setImageResource(MResource.getIdByName(
                    parent.getContext(), "drawable", "wancms_crossout1"));

            ImageView newSelectedImageView = (ImageView) view.findViewById(
                    MResource.getIdByName(parent.getContext(), "id", "select"));
            newSelectedImageView.setImageResource(MResource.getIdByName(
                    parent.getContext(), "drawable", "wancms_crossout2"));

            selectedIndex = position;

            ChargeView.this.updateChannelDisplay(channels.get(position).channelId);

            // getItemId returns the position, so itemId 5 is the sixth row.
            if (id >= 0) {
                int itemId = (int) id;
                // In portrait, row 5 gets ADJUST_NOTHING and every other row ADJUST_RESIZE. In
                // landscape, rows 0 and 5 get ADJUST_NOTHING and other rows leave the mode as it
                // was.
                if (portrait) {
                    int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    if (itemId == 5) {
                        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                    }
                    activity.getWindow().setSoftInputMode(softInputMode);
                    return;
                } else if (itemId == 5 || itemId == 0) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    return;
                }
            }
        }
    }

    /**
     * 关闭页面
     */
    private class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 显示抵扣券列表
     */
    private class ShowDeductionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the coupon picker for the undiscounted price and passes this view, whose
            // getDeduction applies a chosen coupon.
            DeductionDialog deductionDialog = new DeductionDialog();
            deductionDialog.setup(ChargeView.this, Double.valueOf(money));
            deductionDialog.show(ChargeView.this.activity.getSupportFragmentManager(), DeductionDialog.class.getName());
        }
    }

    /**
     * 支付处理
     */
    private class PaySubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap makes a fresh order id and resets payStatus to 0 before anything is
            // launched.
            ChargeView.this.orderId = ChargeView.this.createOrderId();
            WancmsSDKAppService.payStatus = 0;

            ChargeView.this.payButton.setClickable(false);

            // The order fields go into the activity's own Intent rather than a new one, and the
            // payment objects below receive only the activity. PaymentInfoHolder's static fields
            // carry the channel name, amount and description.
            Intent intent = ChargeView.this.activity.getIntent();

            intent.putExtra("roleid", ChargeView.this.roleId);
            intent.putExtra("serverid", ChargeView.this.serverId);
            intent.putExtra("money", ChargeView.this.money);
            intent.putExtra("paymoney", ChargeView.this.payMoney);
            intent.putExtra("cid", ChargeView.this.couponId);
            intent.putExtra("orderId", ChargeView.this.orderId);

            PaymentInfoHolder.channelName = channels.get(ChargeView.this.selectedIndex).channelDes;
            PaymentInfoHolder.payMoney = ChargeView.this.payMoney;
            PaymentInfoHolder.productDesc = ChargeView.this.productDesc;

            // Anything under 0.001 counts as free and goes to ZeroPayActivity with request code
            // 400 instead of a channel. For example, a 10 yuan coupon on a 10 yuan order gives
            // payMoney 0.
            if (ChargeView.this.payMoney < 0.001D) {
                Intent zeroPayIntent = new Intent(ChargeView.this.context, ZeroPayActivity.class);
                zeroPayIntent.putExtra("discount", ChargeView.this.discount);
                zeroPayIntent.putExtra("roleid", ChargeView.this.roleId);
                zeroPayIntent.putExtra("money", ChargeView.this.money);
                zeroPayIntent.putExtra("serverid", ChargeView.this.serverId);
                zeroPayIntent.putExtra("productname", ChargeView.this.productName);
                zeroPayIntent.putExtra("productdesc", ChargeView.this.productDesc);
                zeroPayIntent.putExtra("fcallbackurl", "");
                zeroPayIntent.putExtra("attach", ChargeView.this.attach);
                zeroPayIntent.putExtra("price", ChargeView.this.payMoney);
                zeroPayIntent.putExtra("paymoney", ChargeView.this.payMoney);
                zeroPayIntent.putExtra("cid", ChargeView.this.couponId);
                zeroPayIntent.putExtra("orderId", ChargeView.this.orderId);
                zeroPayIntent.putExtra("id", channels.get(ChargeView.this.selectedIndex).channelId);

                ChargeView.this.activity.startActivityForResult(zeroPayIntent, 400);
                return;
            }

            // Picks the payment class by channel id. Channels 1 and 9 both use PayMethodDialog,
            // told apart by setPayType("9"), and 31/41 versus 32 differ only in the type extra
            // written before QrPayment runs. Ids with no case, such as 12, 15, 16 and 42 from the
            // adapter's list, launch nothing here.
            switch(channels.get(ChargeView.this.selectedIndex).channelId) {
                case 1:
                    PayMethodDialog payMethodDialog = new PayMethodDialog();
                    payMethodDialog.setPayInfo(ChargeView.this.couponId, ChargeView.this.payMoney);
                    payMethodDialog.setActivity(ChargeView.this.activity);
                    payMethodDialog.pay();
                break;
                case 2:
                    WalletPayment walletPayment = new WalletPayment();
                    walletPayment.setActivity(ChargeView.this.activity);
                    walletPayment.pay();
                    break;
                case 3:
                    AliPayWebPayment aliPayWebPayment = new AliPayWebPayment();

                    aliPayWebPayment.pay(ChargeView.this.activity);
                    break;
                case 7:
                    BalancePayment balancePayment = new BalancePayment();
                    balancePayment.setPayInfo(ChargeView.this.couponId, ChargeView.this.payMoney);
                    balancePayment.setActivity(ChargeView.this.activity);
                    balancePayment.pay();
                    break;
                case 8:
                    VoucherPayment voucherPayment = new VoucherPayment();
                    voucherPayment.setActivity(ChargeView.this.activity);
                    voucherPayment.pay();
                    break;
                case 9:
                    PayMethodDialog specialCoinDialog = new PayMethodDialog();
                    specialCoinDialog.setPayInfo(ChargeView.this.couponId, ChargeView.this.payMoney);
                    specialCoinDialog.setActivity(ChargeView.this.activity);
                    specialCoinDialog.setPayType("9");
                    specialCoinDialog.pay();
                    break;
                case 11:
                    UnionPayment unionPayment = new UnionPayment();
                    unionPayment.setActivity(ChargeView.this.activity);
                    unionPayment.pay();
                    break;
                case 31:
                case 41:
                    intent.putExtra("type", "zfb");
                    QrPayment qrPayment = new QrPayment();
                    qrPayment.setActivity(ChargeView.this.activity);
                    qrPayment.pay();
                    break;
                case 22:
                    PtbPayment ptbPayment = new PtbPayment();
                    ptbPayment.setActivity(ChargeView.this.activity);
                    ptbPayment.pay();
                    break;
                case 32:
                    intent.putExtra("type", "wx");
                    QrPayment qrPayment1 = new QrPayment();

                    qrPayment1.setActivity(ChargeView.this.activity);
                    qrPayment1.pay();
                    break;
            }
        }
    }

    private class GameBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 6);

            ImageUtils.openGameBox(ChargeView.this.context, bundle);
        }
    }

    public View getRootView() {
        return this.contentView;
    }

    /**
     * Copies the order from the activity Intent into fields and fills the name, struck-through
     * price and discount labels. money and discount default to 1, so a missing discount shows no 折
     * label.
     */
    public void readIntentExtras() {
        Intent i = this.activity.getIntent();
        this.roleId = i.getStringExtra("roleid");
        this.serverId = i.getStringExtra("serverid");
        this.money = i.getDoubleExtra("money", 1);
        this.productName = i.getStringExtra("productname");
        this.productDesc = i.getStringExtra("productdesc");
        this.callbackUrl = i.getStringExtra("fcallbackurl");
        this.attach = i.getStringExtra("attach");
        this.discount = i.getDoubleExtra("discount", 1);

        this.propNameText.setText(this.productName);
        this.priceText.setText(this.money + "元");

        // The label text comes from the double's toString, so 0.85 shows as (8.5折) and 1.0 shows
        // nothing.
        if (this.discount * 10 == 10) {
            this.discountText.setText("");
        } else {
            this.discountText.setText("(" + this.discount * 10 + "折)");
        }
    }

    /**
     * 时间戳加四位随机数作为订单号
     */
    public final String createOrderId() {
        // nextInt(9999) gives 0 to 9998, and the modulo by 9000 maps that to 0 to 8999, so num is
        // always a four-digit value from 1000 to 9999. Appended to a 13-digit millisecond time, it
        // makes a 17-digit id.
        Random random = new Random();

            int num = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;

            return "" + System.currentTimeMillis() + num;
    }

    /**
     * Sizes the ListView to the sum of every row's measured height plus one divider between each
     * pair; for example, three 120 px rows with 2 px dividers give 364. measure(0, 0) passes
     * UNSPECIFIED specs, so each row reports its natural height. A missing adapter returns early,
     * and any exception, such as a cast failure for another adapter type, leaves the height
     * untouched.
     */
    public static void setListViewHeight(ListView listView) {
        try {
            PayChannelAdapter adapter = (PayChannelAdapter) listView.getAdapter();
            if (adapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                // Passing null forces a fresh row for each position, so the measurement uses real
                // content rather than a recycled view.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
            listView.setLayoutParams(params);
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Prices the order in the unit of the given channel.
     */
    public void updateChannelDisplay(int channelId) {
        // Channel 1 prices in platform coins and 9 in the special coin. Channel 2 and every other
        // id, including 0 from an empty list, price in yuan.
        if (channelId == 2) {
            updateAmountDisplay();
        } else if (channelId == 1) {
            updatePlatformCoinDisplay();
        } else if (channelId == 9) {
            updateSpecialCoinDisplay();
        } else {
            updateAmountDisplay();
        }
    }

    /**
     * Prices in yuan as (money - deductionMoney) × discount, rounded up to the cent and floored at
     * zero. For 9.99 at 0.85, the product 8.4915 becomes 8.50; a 20 yuan coupon on a 10 yuan order
     * gives -10 and so 0.
     */
    public void updateAmountDisplay() {
        this.propNameText.setText(this.productName);
        this.priceText.setText(this.money + "元");

        // Each operand is built from its decimal string so that binary tails cannot push ROUND_UP
        // past the next cent.
        double price = new BigDecimal("" + this.money).subtract(new BigDecimal("" + this.deductionMoney))
                                                  .multiply(new BigDecimal("" + this.discount))
                                                  .setScale(2, BigDecimal.ROUND_UP)
                                                  .doubleValue();

        this.payMoney = Math.max( 0.0D, price);

        this.valuesText.setText(this.moneyFormat.format(this.payMoney) + "元");

        if (this.discount * 10 == 10) {
            this.discountText.setText("");
        } else {
            this.discountText.setText("(" + this.discount * 10 + "折)");
        }

        if (this.deductionMoney > 0.0) {
            this.deductionText.setText(this.deductionMoney + "元抵扣券");
        } else {
            this.deductionText.setText("请选择抵扣券");
        }
    }

    /**
     * Applies a chosen coupon by storing its id and amount and repricing for the selected channel.
     * Channel 1 prices in coins right here and returns, and channel 9 hands off to
     * updateSpecialCoinDisplay. Any other channel, 8 included, ends in updateAmountDisplay, which
     * recomputes payMoney from deductionMoney with the discount. parseDouble throws
     * NumberFormatException if the coupon amount is not numeric.
     */
    @Override
    public void getDeduction(DeductionInfo deductionInfo) {
        this.deductionInfo = deductionInfo;
        if (channels.get(selectedIndex).channelId == 1) {
            this.deductionMoney = Double.parseDouble(deductionInfo.getCoupon_money());

            this.propNameText.setText(this.productName);
            this.priceText.setText(this.money * 10 + "平台币");

            // Math.round rounds half-up to a whole coin, unlike the round-up in
            // updatePlatformCoinDisplay. For example, 30 yuan less a 5 yuan coupon at 0.8 gives 25
            // × 0.8 × 10 = 200 coins.
            this.payMoney = Math.round(subtract(this.money, this.deductionMoney) * this.discount * 10);

            this.valuesText.setText(this.payMoney + "平台币");
            this.deductionText.setText(deductionInfo.getCoupon_money() + "元抵扣券");
            if (this.discount * 10 == 10) {
                this.discountText.setText("");
            } else {
                this.discountText.setText("(" + this.discount * 10 + "折)");
            }
            this.couponId = deductionInfo.getId();
            return;
        } else if (channels.get(selectedIndex).channelId == 8) {
            this.deductionMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            this.propNameText.setText(this.productName);
            this.priceText.setText(this.money + "元");
            this.payMoney = subtract(this.money, this.deductionMoney);
            this.valuesText.setText(this.payMoney + "元");
            this.deductionText.setText(this.deductionMoney + "元抵扣券");
            this.couponId = this.deductionInfo.getId();
            this.discountText.setText("");
            this.couponId = deductionInfo.getId();
        }

        // Channel 9 returns after updateSpecialCoinDisplay, which uses the deductionMoney just
        // set.
        if (channels.get(selectedIndex).channelId == 9) {
            this.couponId = deductionInfo.getId();
            this.deductionMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            this.propNameText.setText(this.productName);
            updateSpecialCoinDisplay();
            return;
        } else {
            this.deductionMoney = Double.parseDouble(deductionInfo.getCoupon_money());
            this.propNameText.setText(this.productName);
            this.priceText.setText(this.money + "元");
            this.payMoney = subtract(this.money, this.deductionMoney);
            this.valuesText.setText(this.payMoney + "元");
            this.deductionText.setText(this.deductionMoney + "元抵扣券");
            this.couponId = this.deductionInfo.getId();
            this.discountText.setText("");
            this.couponId = deductionInfo.getId();
        }

        updateAmountDisplay();
    }

    /**
     * Prices in platform coins at ten per yuan: (money - deductionMoney) × discount × 10, rounded
     * half-up to three places and then up to a whole coin. BigDecimal(double) keeps the exact
     * binary value, so without the three-place step, 2.2 (stored slightly above 2.2) would give
     * 22.0000000000000018 and round up to 23.
     */
    public void updatePlatformCoinDisplay() {
        this.propNameText.setText(this.productName);
        this.priceText.setText(this.money * 10 + "平台币");

        int roundedPrice = new BigDecimal(this.money)
                               .subtract(new BigDecimal(this.deductionMoney))
                               .multiply(new BigDecimal(this.discount * 10))
                               .setScale(3, BigDecimal.ROUND_HALF_UP)
                               .setScale(0, BigDecimal.ROUND_UP)
                               .intValue();
        // payMoney holds a whole coin count here, not yuan, and onPaymentResult passes it on
        // unchanged.
        this.payMoney = roundedPrice;

        this.valuesText.setText(this.payMoney + "平台币");
        if (this.discount * 10 == 10) {
            this.discountText.setText("");
        } else {
            this.discountText.setText("(" + this.discount * 10 + "折)");
        }

        if (this.deductionMoney > 0.0) {
            this.deductionText.setText(this.deductionMoney + "元抵扣券");
        } else {
            this.deductionText.setText("请选择抵扣券");
        }
    }

    /**
     * Same steps as updatePlatformCoinDisplay, but labelled 专用币; getDeduction also calls it for
     * channel 9 after storing the coupon.
     */
    public void updateSpecialCoinDisplay() {
        this.propNameText.setText(this.productName);
        this.priceText.setText(this.money * 10 + "专用币");

        // Same coin price as updatePlatformCoinDisplay. For example, 9.99 at a discount of 0.85
        // gives 85, and 2.2 gives 22.
        int roundedPrice = new BigDecimal(this.money)
                               .subtract(new BigDecimal(this.deductionMoney))
                               .multiply(new BigDecimal(this.discount * 10))
                               .setScale(3, BigDecimal.ROUND_HALF_UP)
                               .setScale(0, BigDecimal.ROUND_UP)
                               .intValue();

        this.payMoney = roundedPrice;

        this.valuesText.setText(this.payMoney + "专用币");
        if (this.discount * 10 == 10) {
            this.discountText.setText("");
        } else {
            this.discountText.setText("(" + this.discount * 10 + "折)");
        }

        if (this.deductionMoney > 0.0) {
            this.deductionText.setText(this.deductionMoney + "元抵扣券");
        } else {
            this.deductionText.setText("请选择抵扣券");
        }
    }

    /**
     * Keeps the layout from resizing for the keyboard when tv_moblieCard is tapped, and lets it
     * resize for any other view routed here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(context, "id", "tv_moblieCard")) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Fetches the channel list for WancmsSDKAppService.appId on a background thread. Then, on the
     * UI thread, it stores the list in the static channels field, builds a fresh adapter, sizes
     * the list to fit every row and prices row 0.
     */
    public final void loadChannels(FragmentActivity activity) {
        new AsyncTask<Void, Void, List<ChannelMessage>>() {

            @Override
            public List<ChannelMessage> doInBackground(Void... params) {
                return ApiService.getInstance(ChargeView.this.activity).getPayChannels(WancmsSDKAppService.appId);
            }

            @Override
            public void onPostExecute(List<ChannelMessage> result) {
                super.onPostExecute(result);
                channels = result;
                adapter = new PayChannelAdapter();
                ChargeView.this.payListView.setAdapter(ChargeView.this.adapter);

                setListViewHeight(ChargeView.this.payListView);

                // Prices row 0 once the channels are known, as a tap on it does.
                updateChannelDisplay(result == null || result.isEmpty() ? 0 : result.get(0).channelId);
            }
        }.execute();
    }
}
