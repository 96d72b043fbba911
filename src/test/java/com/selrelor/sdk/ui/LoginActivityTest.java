/*
 * Covers LoginActivity: username and password login, quick registration, the saved-login history
 * in UserLoginDao, and the real-name settings applied after login. open() stores consent, asks
 * UserAdapter to log in from a new game activity and builds LoginActivity from the intent that
 * call started. signIn fills both fields, clicks login and waits for the screen to finish;
 * loggedIn creates a server user and signs it in. Rec serves as the login notifier and records
 * every callback.
 */
package com.selrelor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.lihuogamenew.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.db.UserLoginDao;
import com.selrelor.sdk.view.RegisterView;
import com.selrelor.server.ChannelServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityTest extends TestBase {
    /**
     * Records each callback as a string in arrival order, so a test can compare the whole list at
     * once.
     */
    public static class Rec implements SwitchAccountNotifier {
        public final List<String> got = new ArrayList<>();
        public void onSuccess(UserInfo u) { got.add("ok:" + u.getUID()); }
        public void onFailed(String msg, String trace) { got.add("fail:" + msg); }
        public void onCancel() { got.add("cancel"); }
    }

    /** The game asks the adapter to log in; returns the login screen it opened. */
    public static LoginActivity open() {
        consent();
        Activity g = game();
        UserAdapter.getInstance().login(g);
        // Takes the intent the adapter's login call started; if none was started, the builder gets
        // null.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
    }

    public static void signIn(LoginActivity a, String name, String pwd) throws Exception {
        a.usernameEdit.setText(name);
        a.passwordEdit.setText(pwd);
        a.loginButton.performClick();
        waitFor(a::isFinishing);
    }

    public static void loggedIn(ChannelServer server, String name) throws Exception {
        // The third argument is the real-name type that realNameTypeSetsExtendAdapter varies from
        // 0 to 2.
        server.addUser(name, "pw", 1, "");
        signIn(open(), name, "pw");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void login() throws Exception {
        server.addUser("alice", "pw1", 1, "");
        Rec r = new Rec();
        QuickSDK.getInstance().setLoginNotifier(r);
        LoginActivity a = open();
        a.passwordEdit.setText("pw1");
        a.loginButton.performClick();
        // The password is filled but the username is empty, so the username check shows its toast
        // first.
        assertEquals("请输入用户名", toast());
        a.usernameEdit.setText("alice");
        a.passwordEdit.setText("bad");
        a.loginButton.performClick();
        waitFor(() -> !r.got.isEmpty());
        // The server's failure message reaches the notifier with a prefix and is also shown as a
        // toast; the screen stays open.
        assertEquals("[fail:登录失败，msg： 用户名或密码错误]", r.got.toString());
        assertEquals("用户名或密码错误", toast());
        assertFalse(a.isFinishing());
        signIn(a, "alice", "pw1");
        // Index 1 because index 0 holds the earlier failure.
        assertEquals("ok:alice", r.got.get(1));
        UserInfo u = UserAdapter.getInstance().getUserInfo(a);
        assertEquals("alice", u.getUID());
        assertFalse(u.getToken().isEmpty());
    }

    @Test
    public void quickRegister() throws Exception {
        server.addUser("taken", "x", 0, "");
        Rec r = new Rec();
        QuickSDK.getInstance().setLoginNotifier(r);
        LoginActivity a = open();
        a.registerText.performClick();
        RegisterView v = a.registerView;
        v.submitButton.performClick();
        // The agreement must be ticked first, then the password and then the username are checked,
        // in that order.
        assertEquals("请先同意用户隐私协议", toast());
        v.agreeIcon.performClick();
        v.submitButton.performClick();
        assertEquals("请输入密码", toast());
        v.passwordEdit.setText("pw");
        v.submitButton.performClick();
        assertEquals("请输入用户名", toast());
        v.usernameEdit.setText("taken");
        v.submitButton.performClick();
        // An existing name is rejected with a toast, and the screen does not finish.
        waitFor(() -> "用户名已存在".equals(toast()));
        v.usernameEdit.setText("newbie");
        v.submitButton.performClick();
        waitFor(a::isFinishing);
        assertEquals("pw", server.users.get("newbie").password);
        assertEquals("[ok:newbie]", r.got.toString());
    }

    @Test
    public void loginHistory() throws Exception {
        loggedIn(server, "alice");
        Cursor c = UserLoginDao.getInstance(app()).dbHelper.getReadableDatabase().rawQuery("select password from userlogin", null);
        assertTrue(c.moveToFirst());
        // The stored column is not the typed password, yet the next open fills "pw" back in, so
        // the DAO turns it back when reading.
        assertNotEquals("pw", c.getString(0));
        c.close();
        LoginActivity b = open();
        assertEquals("alice", b.usernameEdit.getText().toString());
        assertEquals("pw", b.passwordEdit.getText().toString());
        b.loginButton.performClick();
        waitFor(b::isFinishing);
        UserLoginDao d = UserLoginDao.getInstance(app());
        d.insertUser("bob", "p", "2");
        List<String> names = new ArrayList<>();
        d.getAllUsers().forEach(u -> names.add(u.username));
        // The newest insert comes first, so bob is listed before alice.
        assertEquals("[bob, alice]", names.toString());
        assertTrue(d.hasUser("alice"));
        d.deleteUser("alice");
        assertFalse(d.hasUser("alice"));
        assertEquals(1, d.getAllUsers().size());
    }

    @Test
    public void realNameTypeSetsExtendAdapter() throws Exception {
        // Expected first two values for types 0, 1 and 2: type 0 gives "false -1", type 1 gives
        // "true 18" and type 2 gives "true 17".
        String[] expected = {"false -1", "true 18", "true 17"};
        for (int type = 0; type < 3; type++) {
            server.addUser("u" + type, "pw", type, "");
            ShadowLog.clear();
            signIn(open(), "u" + type, "pw");
            List<String> set = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Keeps log lines starting with adultChannel= or ageChannel=; replaceAll drops
                // everything through the last '=', leaving only the value.
                if (item.msg.matches("(adult|age)Channel=+.*")) set.add(item.msg.replaceAll(".*=", ""));
            }
            // The channel's mapping comes first; the token check's answer is applied after it.
            assertEquals(expected[type], set.get(0) + " " + set.get(1));
        }
    }
}
