/*
 * Runs the user adapter against the test server from TestBase. Logout clears the user, role
 * reports reach the server and reject missing ids, the real-name query maps the host's verdict
 * into age and status, and account switching reports each outcome to the notifier in order.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LogoutNotifier;
import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.ui.LoginActivityTest;
import com.selrelor.sdk.ui.LoginActivityTest.Rec;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAdapterTest extends TestBase {
    private final UserAdapter user = UserAdapter.getInstance();

    private static GameRoleInfo role(String roleId, String serverId) {
        GameRoleInfo r = new GameRoleInfo();
        r.setGameRoleID(roleId);
        r.setGameRoleName("hero");
        r.setGameRoleLevel("9");
        r.setServerID(serverId);
        r.setServerName("s");
        return r;
    }

    @Test
    public void logout() throws Exception {
        LoginActivityTest.loggedIn(server, "alice");
        List<String> got = new ArrayList<>();
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { got.add("ok"); }
            public void onFailed(String msg, String trace) { got.add(msg); }
        });
        user.logout(game());
        // Logout reports success once and clears both the adapter's user info and the shared
        // WancmsSDKAppService user.
        assertEquals("[ok]", got.toString());
        assertNull(user.getUserInfo(null));
        assertNull(WancmsSDKAppService.userinfo);
    }

    @Test
    public void roleReport() throws Exception {
        LoginActivityTest.loggedIn(server, "alice");
        Activity g = game();
        user.setGameRoleInfo(g, role("r1", "s1"), false);
        // The report arrives asynchronously, so the test waits until the server has recorded it.
        waitFor(() -> server.roles.containsKey("alice"));
        Map<String, String> sent = server.roles.get("alice");
        assertEquals("r1", sent.get("roleid"));
        assertEquals("hero", sent.get("rolename"));
        assertEquals("9", sent.get("rolelevel"));
        assertEquals("s1", sent.get("serverid"));
        // An empty role id and a null server id both throw IllegalArgumentException.
        for (GameRoleInfo bad : new GameRoleInfo[]{role("", "s1"), role("r2", null)}) {
            assertThrows(IllegalArgumentException.class, () -> user.setGameRoleInfo(g, bad, false));
        }
        // The rejected roles do not replace the last accepted role info.
        assertEquals("r1", CheckGameRoleInfo.gameRoleInfo.getGameRoleID());
    }

    @Test
    public void realNameQuery() throws Exception {
        ExtendAdapter ext = ExtendAdapter.getInstance();
        Activity g = game();
        List<JSONObject> got = new ArrayList<>();
        Extend.getInstance().clearLastCall();
        // Before any login, function 105 gives no callback and calls no plugin.
        ext.callFunctionWithParamsCallBack(g, 105, got::add);
        assertTrue(got.isEmpty());
        assertEquals(Extend.NO_CALL, Extend.getInstance().getLastPluginId());
        assertTrue(ext.isFunctionSupported(105));
        assertFalse(ext.isFunctionSupported(104));
        // The host's token check holds the verdict; the channel's own mapping is overwritten by it.
        Connect.getInstance().setVerdict("adult", "1", "25");
        Connect.getInstance().setVerdict("minor", "1", "15");
        // Each entry in want lists realName and age from the JSON, then the user info's real-name
        // flag and age. An adult of 25 is stored as 18, a minor of 15 as 0, and a user with no
        // verdict gets false and zeros.
        String[] names = {"adult", "minor", "nobody"}, want = {"true 25 1 18", "true 15 1 0", "false 0 0 0"};
        for (int k = 0; k < 3; k++) {
            LoginActivityTest.loggedIn(server, names[k]);
            ext.callFunctionWithParamsCallBack(g, 105, got::add);
            // got grows by one reply per loop, so index k holds this user's reply.
            JSONObject j = got.get(k);
            UserInfo u = user.getUserInfo(g);
            assertEquals(names[k], j.getString("uid"));
            assertEquals(want[k], j.getBoolean("realName") + " " + j.getInt("age") + " " + u.getRealName() + " " + u.getAge());
            assertEquals(10086, Extend.getInstance().getLastPluginId());
            // The plugin call receives the same UserInfo object that the adapter returns.
            assertSame(u, Extend.getInstance().getLastArgs()[0]);
        }
    }

    @Test
    public void switchAccount() {
        Rec r = new Rec();
        QuickSDK.getInstance().setSwitchAccountNotifier(r);
        Activity g = game();
        user.switchAccountSuccessed(g, "u2", "u2", "t2");
        assertEquals("u2", user.getUserInfo(g).getUID());
        // An empty token is reported as a failure with a fixed message instead of switching the
        // account.
        user.switchAccountSuccessed(g, "u3", "u3", "");
        user.switchAccountFailed("bad");
        user.switchAccountCanceled();
        // The notifier sees the events in call order: one success, two failures, then one cancel.
        assertEquals("[ok:u2, fail:uid or token is empty, fail:bad, cancel]", r.got.toString());
    }
}
