/*
 * Shared base for the SDK's Robolectric tests. Before each test it points UConstants.BASE_URL at a
 * fresh ChannelServer, swaps the AndroidKeyStore provider and resets every singleton and static
 * field the SDK holds; after each test it stops the server and restores the default crash handler.
 * The helpers give the application and a set-up game activity, store privacy consent, look up
 * views by resource name and run the main looper. waitFor is how tests wait on work done by
 * background threads.
 */
package com.selrelor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.lihuogamenew.ActivityAdapter;
import com.quicksdk.apiadapter.lihuogamenew.SdkAdapter;
import com.quicksdk.apiadapter.lihuogamenew.UserAdapter;
import com.selrelor.sdk.db.UserLoginDao;
import com.selrelor.sdk.floatwindow.FloatWindow;
import com.selrelor.sdk.floatwindow.SpeedFloatWindow;
import com.selrelor.sdk.sideview.SideViewManager;
import com.selrelor.sdk.ui.ChargeActivity;
import com.selrelor.sdk.ui.LoginActivity;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.MainThreadCallback;
import com.selrelor.sdk.util.UConstants;
import com.selrelor.sdk.view.ChargeView;
import com.selrelor.server.ChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;
import java.util.concurrent.Callable;

/**
 * Starts the channel server stand-in, registers the keystore stand-in and clears the SDK's static
 * state around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    /**
     * Captured once when the class loads, before any test's init can install its own handler, and
     * restored in stopServer so a handler from one test does not affect the next.
     */
    private static final Thread.UncaughtExceptionHandler PLATFORM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    protected ChannelServer server;

    @Before
    public void startServer() throws Exception {
        server = new ChannelServer();
        UConstants.BASE_URL = server.baseUrl();
        // Security.addProvider returns -1 and adds nothing if a provider of the same name is
        // present, so the old one is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
        // Static fields keep their values between tests that share a class loader, so each one the
        // tests touch is reset here; a new static in the SDK needs a line here as well.
        QuickSDK q = QuickSDK.getInstance();
        q.setInitNotifier(null);
        q.setLoginNotifier(null);
        q.setLogoutNotifier(null);
        q.setPayNotifier(null);
        q.setExitNotifier(null);
        q.setSwitchAccountNotifier(null);
        UserAdapter.getInstance().logoutSuccessed();
        WancmsSDKManager.instance = null;
        ApiService.instance = null;
        UserLoginDao.instance = null;
        MainThreadCallback.instance = null;
        FloatWindow.instance = null;
        FloatWindow.rootLayout = null;
        FloatWindow.logoutListener = null;
        SpeedFloatWindow.instance = null;
        SpeedFloatWindow.rootLayout = null;
        SideViewManager.instance = null;
        LoginActivity.listener = null;
        ChargeActivity.paymentListener = null;
        ChargeView.channels = null;
        WancmsSDKAppService.userinfo = null;
        WancmsSDKAppService.nickname = null;
        // A fresh Config object rather than null, because tests write its fields directly.
        WancmsSDKAppService.config = new WancmsSDKAppService.Config();
        ActivityAdapter.isInitSucc = false;
        SdkAdapter.isCalledInit = false;
    }

    @After
    public void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(PLATFORM_HANDLER);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Marks the privacy agreement as accepted, as a later run finds it. */
    protected static void consent() {
        // false means accepted. commit() writes synchronously, so the value is there before the
        // caller's next step reads it.
        app().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit().putBoolean("isprivacy", false).commit();
    }

    protected static int id(String type, String name) {
        // Returns 0 for an unknown name; view() then passes 0 to findViewById, which finds nothing
        // and returns null.
        return app().getResources().getIdentifier(name, type, app().getPackageName());
    }

    protected static <T extends View> T view(View root, String name) {
        return root.findViewById(id("id", name));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background requests complete. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second wall-clock deadline. Idling only runs tasks already posted, while network
        // threads run in real time, so the loop sleeps 20 ms between checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Thrown as an AssertionError so JUnit reports a failed test rather than an error.
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
