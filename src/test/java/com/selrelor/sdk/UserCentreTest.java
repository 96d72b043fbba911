/*
 * Exercises the floating icons, the side panel and the user dialogs that appear once a user is
 * logged in. login(speed) sets the server's gaimijiasu value, stores consent, runs init and waits
 * for it, then adds user u on the server. It sets WancmsSDKAppService.userinfo directly instead of
 * using the login screen, and resumes so the icons get attached. openPanel taps the float icon and
 * returns the panel the SideViewManager now holds. touch dispatches raw MotionEvents at the icon.
 */
package com.selrelor.sdk;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.lihuogamenew.AdapterFactory;
import com.quicksdk.apiadapter.lihuogamenew.SdkAdapter;
import com.quicksdk.notifier.LogoutNotifier;
import com.selrelor.sdk.dialog.ChangePasswordDialog;
import com.selrelor.sdk.dialog.NicknameDialog;
import com.selrelor.sdk.domain.WancmsUserInfo;
import com.selrelor.sdk.floatwindow.FloatWindow;
import com.selrelor.sdk.floatwindow.SpeedFloatWindow;
import com.selrelor.sdk.sideview.SideViewManager;
import com.selrelor.sdk.sideview.SideViewPanel;
import com.selrelor.sdk.util.ApiService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class UserCentreTest extends TestBase {
    final Activity a = game();
    final AdapterFactory f = new AdapterFactory();
    final IActivityAdapter act = f.adtActivity();

    void login(int speed) throws Exception {
        // The server returns this value in its config; 0 gives no speed icon, and other values
        // choose which features the speed icon opens.
        server.gaimijiasu = speed;
        consent();
        f.adtSdk().init(a);
        act.onResume(a);
        // Polls until SdkAdapter.isCalledInit reads false.
        waitFor(() -> !SdkAdapter.isCalledInit);
        server.addUser("u", "p", 0, "");
        WancmsSDKAppService.userinfo = new WancmsUserInfo();
        WancmsSDKAppService.userinfo.username = "u";
        // The second resume finds a user and attaches the float icon, plus the speed icon when the
        // config allows it.
        act.onResume(a);
        idle();
    }

    SideViewPanel openPanel() {
        FloatWindow.getFloatIcon().performClick();
        idle();
        return SideViewManager.instance.panel;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void touch(View v, int action, int x, int y) {
        // Arguments are downTime, eventTime, action, x, y and metaState; the coordinates are
        // passed straight to the icon's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void lifecycleShowsAndHidesIcons() throws Exception {
        login(3);
        View icon = FloatWindow.getRootLayout(), speed = SpeedFloatWindow.getRootLayout();
        assertEquals(VISIBLE, icon.getVisibility());
        assertEquals(VISIBLE, speed.getVisibility());
        FloatWindow.hide();
        // After hide(), a restart of the game activity makes the icon visible again.
        act.onRestart(a);
        assertEquals(VISIBLE, icon.getVisibility());
        act.onDestroy(a);
        idle();
        // onDestroy removes both icon roots from the window and clears the logged-in user.
        assertNull(icon.getParent());
        assertNull(speed.getParent());
        assertNull(WancmsSDKAppService.userinfo);
        // The next game activity gets icons of its own once a user is in.
        Activity b = game();
        WancmsSDKAppService.userinfo = new WancmsUserInfo();
        act.onResume(b);
        // assertSame checks that new layouts were built on activity b, not that the old ones were
        // reattached.
        assertSame(b, FloatWindow.getRootLayout().getContext());
        assertSame(b, SpeedFloatWindow.getRootLayout().getContext());
    }

    @Test
    public void noSpeedIconWhenConfigZero() throws Exception {
        login(0);
        assertEquals(VISIBLE, FloatWindow.getRootLayout().getVisibility());
        assertNull(SpeedFloatWindow.getRootLayout());
    }

    @Test
    public void dragThenReleaseSnapsToNearerEdge() throws Exception {
        login(0);
        ImageView v = FloatWindow.getFloatIcon();
        WindowManager.LayoutParams p = FloatWindow.getLayoutParams();
        int w = app().getResources().getDisplayMetrics().widthPixels;
        int h = app().getResources().getDisplayMetrics().heightPixels;
        // The icon is centred on the touch point, so positions are offset by half its size; a zero
        // width would make every check below meaningless.
        int half = v.getWidth() / 2;
        assertTrue(half > 0);
        touch(v, MotionEvent.ACTION_MOVE, 200, 150);
        // While moving, p.x is the touch x minus half the width, e.g. 200 - half; p.y is 150 minus
        // half the height.
        assertEquals(200 - half, p.x);
        assertEquals(150 - v.getHeight() / 2, p.y);
        touch(v, MotionEvent.ACTION_UP, 200, 150);
        // On release x snaps to the nearer side. Here that is the right edge at w - half, so half
        // the icon hangs off screen, and y is unchanged.
        assertEquals(w - half, p.x);
        assertEquals(150 - v.getHeight() / 2, p.y);
        touch(v, MotionEvent.ACTION_MOVE, 10, h + 100);
        touch(v, MotionEvent.ACTION_UP, 10, h + 100);
        // Released near the left edge and below the screen: x becomes -half and y is clamped to h
        // - height.
        assertEquals(-half, p.x);
        assertEquals(h - v.getHeight(), p.y);
        touch(v, MotionEvent.ACTION_MOVE, 10, -50);
        touch(v, MotionEvent.ACTION_UP, 10, -50);
        // A release above the screen clamps y to 0.
        assertEquals(0, p.y);
    }

    @Test
    public void tapOpensPanelWhoseCloseAndLogoutWork() throws Exception {
        int[] logouts = {0};
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { logouts[0]++; }
            public void onFailed(String m, String t) {}
        });
        login(0);
        View root = FloatWindow.getRootLayout();
        SideViewPanel panel = openPanel();
        assertTrue(panel.isShowing());
        // While the panel is shown, the icon root is detached from the window; closing the panel
        // reattaches it.
        assertNull(root.getParent());
        panel.find("btn_close").performClick();
        idle();
        assertFalse(panel.isShowing());
        assertNotNull(root.getParent());
        openPanel().find("btn_logout").performClick();
        idle();
        assertNull(WancmsSDKAppService.userinfo);
        assertEquals(1, logouts[0]);
        // Logout fires the logout notifier once and hides the icon with GONE rather than detaching
        // it.
        assertEquals(GONE, root.getVisibility());
    }

    @Test
    public void speedIconOpensFeaturesNamedByConfig() throws Exception {
        login(1);
        // Expected GmtFeature ordinals for config i % 8 with i from 1 to 8. For example, 1 gives
        // "0123", 5 gives "23", and both 7 and 0 (when i = 8) give "03".
        String[] want = {"0123", "123", "023", "013", "23", "13", "03", "03"};
        for (int i = 1; i <= 8; i++) {
            WancmsSDKAppService.config.gaimijiasu = i % 8;
            SpeedFloatWindow.getFloatIcon().performClick();
            String got = "";
            // Ordinals are concatenated in the order GMTBOX received them, so features 0, 2 and 3
            // give "023".
            for (GmtFeature g : GMTBOX.lastFeatures()) got += g.ordinal();
            assertEquals(want[i - 1], got);
        }
    }

    @Test
    public void nicknameDialogFromPanel() throws Exception {
        login(0);
        SideViewPanel panel = openPanel();
        panel.find("btn_nickname").performClick();
        NicknameDialog d = (NicknameDialog) ShadowDialog.getLatestDialog();
        d.confirmButton.performClick();
        // An empty nickname only shows a toast; the request is sent only after text is entered.
        assertEquals("请输入昵称", toast());
        d.nickField.setText("Neo");
        d.confirmButton.performClick();
        waitFor(() -> "Neo".equals(panel.nicknameText.getText().toString()));
        // The new name must show in the panel and also be stored in the server's record for u.
        assertEquals("Neo", server.users.get("u").nickname);
    }

    @Test
    public void changePasswordDialogFromPanel() throws Exception {
        login(0);
        openPanel().find("btn_password").performClick();
        ChangePasswordDialog d = (ChangePasswordDialog) ShadowDialog.getLatestDialog();
        d.getCodeButton.performClick();
        assertEquals("请输入手机号", toast());
        d.phoneField.setText("138");
        d.getCodeButton.performClick();
        waitFor(() -> !d.getCodeButton.isEnabled());
        // Once the code is requested, the button is disabled and starts its countdown at 60
        // seconds.
        assertEquals("60秒", d.getCodeButton.getText().toString());
        // Advancing the shadow clock past the 60-second countdown and idling re-enables the
        // button.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        idle();
        assertTrue(d.getCodeButton.isEnabled());
        // Phone is cleared so the order of the submit checks shows: code first, then new password,
        // then phone.
        d.phoneField.setText("");
        d.submitButton.performClick();
        assertEquals("请输入手机的验证码", toast());
        d.codeField.setText(server.smsCodes.get("138"));
        d.submitButton.performClick();
        assertEquals("请输入新的手机密码", toast());
        d.passwordField.setText("new");
        d.submitButton.performClick();
        assertEquals("请填写手机号", toast());
        d.phoneField.setText("138");
        d.submitButton.performClick();
        waitFor(() -> !d.isShowing());
        // Code 1 from a fresh login with the new password shows that the change reached the
        // server.
        assertEquals(1, ApiService.getInstance(app()).login("u", "new").code);
    }
}
