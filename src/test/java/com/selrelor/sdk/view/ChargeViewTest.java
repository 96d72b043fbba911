/*
 * Drives the cashier end to end under Robolectric against the TestBase server. open starts a
 * payment through the adapter's pay, takes the intent that pay launched, builds ChargeActivity
 * from it and waits until the channel list has loaded. The tests click views looked up by resource
 * name, pick list rows and apply coupons from DeductionDialog. They then assert on the shown
 * prices, the requests the server recorded and the strings the PayNotifier appends to got. open
 * resets the server's channel list and got, but coupons and paid flags stay as a test sets them.
 */
package com.selrelor.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.lihuogamenew.AdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;
import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.ui.ChargeActivity;
import com.selrelor.sdk.ui.DeductionDialog;
import com.selrelor.sdk.ui.ZeroPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeViewTest extends TestBase {
    /**
     * Each success appends "ok <order id passed to pay> <cp order id>" and each failure appends
     * "fail <cp order id> <message>". A cancel adds nothing, so an empty list means the host heard
     * nothing.
     */
    final List<String> got = new ArrayList<>();
    /**
     * The game activity that pay is called on; its next started activity is the cashier intent.
     */
    Activity g;

    /**
     * Each value in rows becomes a server channel [id, "c" + id] in the given order, so row p is
     * labelled "c" plus the p-th id. A discount of 1 adds no extra, so the cashier shows no
     * discount label.
     */
    ChargeActivity open(double amount, double discount, Object... rows) throws Exception {
        consent();
        got.clear();
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String s, String cp, String e) { got.add("ok " + s + " " + cp); }
            public void onFailed(String cp, String m, String t) { got.add("fail " + cp + " " + m); }
            public void onCancel(String cp) { }
        });
        server.channels.clear();
        for (Object id : rows) server.channels.add(new Object[]{id, "c" + id});
        OrderInfo o = new OrderInfo();
        o.setCpOrderID("cp1");
        o.setGoodsName("元宝");
        o.setAmount(amount);
        GameRoleInfo r = new GameRoleInfo();
        r.setGameRoleID("r1");
        r.setServerID("s1");
        g = game();
        // "sdk1" is the order id later echoed in "ok sdk1 cp1". The amount is passed as the
        // double's text, so 6 becomes "6.0".
        new AdapterFactory().adtPay().pay(g, "sdk1", "" + amount, o, r);
        Intent i = shadowOf(g).getNextStartedActivity();
        if (discount != 1) i.putExtra("discount", discount);
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class, i).setup().get();
        // The adapter is set only after the channel list arrives, so reading rows before this wait
        // would see an empty list.
        waitFor(() -> a.chargeView.adapter != null);
        return a;
    }

    static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /**
     * For a Dialog the id is looked up inside the dialog; any other root is taken to be a
     * ChargeActivity and searched in chargeView.contentView. idle() then runs the work the click
     * posted.
     */
    static void click(Object root, String name) {
        (root instanceof Dialog ? ((Dialog) root).findViewById(id("id", name)) : view(((ChargeActivity) root).chargeView.contentView, name)).performClick();
        idle();
    }

    static void row(ChargeActivity a, int p) {
        ListView lv = a.chargeView.payListView;
        // Position and id are both p. The child must already be laid out, so p must be below
        // getChildCount().
        lv.performItemClick(lv.getChildAt(p), p, p);
    }

    static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * Clicks the deduction row, finds DeductionDialog by its class-name tag, waits until its
     * coupon list has loaded and picks the first coupon.
     */
    void coupon(ChargeActivity a) throws Exception {
        click(a, "charge_rl_deduction");
        DeductionDialog d = (DeductionDialog) a.getSupportFragmentManager().findFragmentByTag(DeductionDialog.class.getName());
        waitFor(() -> d.adapter.getCount() > 0);
        d.listView.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void cashierShowsOrderAndChannels() throws Exception {
        // Amount 6 with channels 1, 2, 3, 7, 8, 9 and 32 gives seven rows. The price shows as 60.0
        // platform coins, ten per unit of money.
        ChargeActivity a = open(6, 1, 1, 2, 3, 7, 8, 9, 32);
        View root = a.chargeView.contentView;
        assertEquals("元宝", text(root, "PropName"));
        assertEquals("60.0平台币", text(root, "price"));
        String[] balance = {"100.0", "50.0", null, "20.0", "10.0", "30.0", null};
        String[] icon = {"wancms_pay_ptb_normal", "wancms_djqnormol_btn", "wancms_pay_alipaynormal_btn", "wancms_flbnormol_btn", "wancms_djqnormol_btn", "wancms_no_zyb", "wancms_wechat_icon_normal"};
        ListView lv = a.chargeView.payListView;
        assertEquals(7, lv.getChildCount());
        for (int p = 0; p < 7; p++) {
            View v = lv.getChildAt(p);
            assertEquals("c" + server.channels.get(p)[0], text(v, "tv_paymethod"));
            // Rows for channels 3 and 32 show no balance text; the others show the balance in
            // brackets.
            assertEquals(balance[p] == null ? "" : "(余额:" + balance[p] + ")", text(v, "tv_balance"));
            assertEquals(id("drawable", icon[p]), shadowOf(((ImageView) view(v, "iv_payicon")).getDrawable()).getCreatedFromResId());
        }
        g = game();
        // A null OrderInfo must be refused through onFailed before any activity starts.
        new AdapterFactory().adtPay().pay(g, "sdk2", "6", null, null);
        assertTrue(got.get(0).endsWith("没有订单信息"));
        assertNull(shadowOf(g).getNextStartedActivity());
        OrderInfo o = new OrderInfo();
        o.setCpOrderID("cp2");
        // Both a null role and a role lacking its role id and server id are refused, each with its
        // own message, and no cashier opens.
        for (GameRoleInfo bad : new GameRoleInfo[]{null, new GameRoleInfo()}) {
            got.clear();
            new AdapterFactory().adtPay().pay(g, "sdk2", "6", o, bad);
            assertEquals("[fail cp2 " + (bad == null ? "角色信息为空" : "角色id或区服id为空") + "]", got.toString());
            assertNull(shadowOf(g).getNextStartedActivity());
        }
    }

    @Test
    public void pricesPerChannelDiscountAndCoupon() throws Exception {
        server.coupons.add(new Object[]{"k2", "券", 2, 0});
        // Rows are channels 3, 1 and 9: money with two decimals, platform coins and special coins.
        // 9.99 gives 99.9 coins, shown as 100.0. At 0.85 this is 85.0 coins or 8.50. With the 2
        // coupon, (100 − 20) × 0.85 = 68.0 coins or 6.80.
        String[][] want = {{"9.99元", "100.0平台币", "100.0专用币"}, {"8.50元", "85.0平台币", "85.0专用币"}, {"6.80元", "68.0平台币", "68.0专用币"}};
        for (int d = 0; d < 2; d++) {
            ChargeActivity a = open(9.99, d == 0 ? 1 : 0.85, 3, 1, 9);
            View root = a.chargeView.contentView;
            // Rows are walked from last to first so each click changes the selection. The "(8.5折)"
            // label appears only in the pass where the discount extra was given.
            for (int p = 2; p >= 0; p--) {
                row(a, p);
                assertEquals(want[d][p], text(root, "values"));
                assertEquals(d == 0 ? "" : "(8.5折)", text(root, "discount"));
            }
            // Coupons are applied only in the discounted pass, and couponId must hold the chosen
            // coupon's key "k2".
            for (int p = 2; d == 1 && p >= 0; p--) {
                row(a, p);
                coupon(a);
                assertEquals(want[2][p], text(root, "values"));
                assertEquals("k2", a.chargeView.couponId);
            }
        }
    }

    @Test
    public void coinRowFirstIsChargedInCoinsAndSpecialCoinsRoundAsPlatformCoins() throws Exception {
        // The first row, channel 9, is preselected, so 2.2 shows as 22.0 special coins. Row 1,
        // channel 1, shows the same 22.0 in platform coins.
        ChargeActivity a = open(2.2, 1, 9, 1);
        assertEquals("22.0专用币", text(a.chargeView.contentView, "values"));
        row(a, 1);
        assertEquals("22.0平台币", text(a.chargeView.contentView, "values"));
        a = open(5, 1, 1);
        assertEquals("50.0平台币", text(a.chargeView.contentView, "values"));
        // Paying from a coin row first asks for confirmation. Confirming sends paymoney as the
        // coin amount 50.0, not the money amount 5.
        click(a, "btn_pay");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认使用平台币支付 50.0?", ((TextView) confirm.findViewById(id("id", "tv"))).getText().toString());
        click(confirm, "tv_confirm");
        waitFor(() -> !server.payRequests.isEmpty());
        assertEquals("50.0", server.payRequests.get(0).get("paymoney"));
    }

    @Test
    public void everyChannelSendsItsRequest() throws Exception {
        // Even ids are marked paid, 3 and 11 open a web page, and ids above 30 show a QR code.
        // Channels 1 and 9 pay in coins and need the confirm dialog first.
        for (int id : new int[]{1, 2, 7, 8, 9, 22, 3, 11, 31, 32, 41}) {
            boolean paid = id % 2 == 0, web = id == 3 || id == 11, qr = id > 30;
            server.markAllPaid(paid);
            ChargeActivity a = open(6, 1, id);
            // The server's request list and Robolectric's shown dialogs keep growing across
            // iterations. n and d0 are taken before the click so that only this run's request and
            // dialogs are counted.
            int n = server.payRequests.size(), d0 = dialogs();
            click(a, "btn_pay");
            if (id == 1 || id == 9) click(ShadowDialog.getLatestDialog(), "tv_confirm");
            waitFor(() -> server.payRequests.size() > n);
            Map<String, String> req = server.payRequests.get(n);
            assertEquals("" + id, req.get("paytype"));
            assertEquals(a.chargeView.orderId, req.get("orderid"));
            if (web || qr) {
                // A web channel adds one dialog. A QR channel adds two, the one at index d0
                // holding iv_qr.
                waitFor(() -> dialogs() == d0 + (qr ? 2 : 1));
                if (web) {
                    assertEquals(server.baseUrl() + "page/" + a.chargeView.orderId, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
                } else {
                    assertEquals(id == 32 ? "wx" : "zfb", req.get("type"));
                    ImageView iv = ShadowDialog.getShownDialogs().get(d0).findViewById(id("id", "iv_qr"));
                    waitFor(() -> iv.getDrawable() != null);
                }
                // Cancelling the last dialog makes the cashier decide. The host hears ok if the
                // order was paid and a failure otherwise, and the cashier finishes either way.
                click(ShadowDialog.getLatestDialog(), "tv_cancel");
            }
            waitFor(() -> !got.isEmpty());
            assertEquals(paid ? "ok sdk1 cp1" : "fail cp1 支付失败，msg: " + (web || qr ? "未完成支付" : "未支付"), got.get(0));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void confirmPollsEveryTwoSecondsUntilGivingUp() throws Exception {
        ChargeActivity a = open(6, 1, 3);
        click(a, "btn_pay");
        // Channel 3 opens a page and a dialog. The order is marked paid before confirming, so the
        // check succeeds and the dialog is dismissed.
        waitFor(() -> dialogs() == 1);
        server.markPaid(a.chargeView.orderId);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, "tv_confirm");
        waitFor(() -> !got.isEmpty());
        assertEquals("ok sdk1 cp1", got.get(0));
        assertFalse(confirm.isShowing());

        ChargeActivity b = open(6, 1, 11);
        click(b, "btn_pay");
        // getShownDialogs still lists the first cashier's dialog, so b's dialog makes the count
        // two.
        waitFor(() -> dialogs() == 2);
        click(ShadowDialog.getLatestDialog(), "tv_confirm");
        // Channel 11 is never paid. After pollCount reaches k the server has seen k + 1 queries,
        // and each two-second advance of the main looper releases the next poll.
        for (int k = 1; k < 4; k++) {
            int n = k;
            waitFor(() -> b.chargeView.pollCount == n);
            assertEquals(n + 1, server.orderQueries.size());
            assertTrue(got.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        waitFor(() -> !got.isEmpty());
        // The fifth query is the last; the cashier then gives up, reports "未支付" and finishes.
        assertEquals(5, server.orderQueries.size());
        assertEquals("fail cp1 支付失败，msg: 未支付", got.get(0));
        assertTrue(b.isFinishing());
    }

    @Test
    public void freeOrderGoesThroughZeroPay() throws Exception {
        // The k6 coupon is worth the whole order of 6, so the price drops to 0.00. Pay then starts
        // ZeroPayActivity for a result instead of sending a channel request.
        server.coupons.add(new Object[]{"k6", "券", 6, 0});
        for (int round = 0; round < 3; round++) {
            // Round 0 is cancelled, round 1 stays unpaid and round 2 is paid.
            server.markAllPaid(round == 2);
            ChargeActivity a = open(6, 1, 3);
            coupon(a);
            assertEquals("0.00元", text(a.chargeView.contentView, "values"));
            click(a, "btn_pay");
            ShadowActivity.IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
            if (round == 0) {
                // Backed out before an answer: no result, the cashier stays open and the host hears nothing.
                shadowOf(a).receiveResult(f.intent, Activity.RESULT_CANCELED, null);
                assertFalse(a.isFinishing());
                assertTrue(got.isEmpty());
                click(a, "clear");
                assertTrue(a.isFinishing());
                continue;
            }
            // ZeroPayActivity sends the request carrying orderid and the coupon id, then finishes
            // itself.
            ZeroPayActivity z = Robolectric.buildActivity(ZeroPayActivity.class, f.intent).setup().get();
            waitFor(z::isFinishing);
            Map<String, String> req = server.payRequests.get(server.payRequests.size() - 1);
            assertEquals(a.chargeView.orderId, req.get("orderid"));
            assertEquals("k6", req.get("cid"));
            // The zero-pay activity's result code and intent are handed back to the cashier, which
            // reports to the host and finishes.
            shadowOf(a).receiveResult(f.intent, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
            assertEquals(round == 2 ? "ok sdk1 cp1" : "fail cp1 支付失败，msg: 未支付", got.get(0));
            assertTrue(a.isFinishing());
        }
    }
}
