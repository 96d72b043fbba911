/*
 * Drives the channel adapter's start-up path under Robolectric. start() registers an init listener
 * that counts successes in inits, then calls the SDK adapter's init and the activity adapter's
 * onResume on the same activity. The privacy dialog or the init result only appears after that
 * pair of calls. The tests check the application-init tag and resource lookup, the first-run
 * consent dialog, that a run with stored consent skips it, and both buttons of the exit dialog.
 */
package com.selrelor.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.lihuogamenew.ActivityAdapter;
import com.quicksdk.apiadapter.lihuogamenew.AdapterFactory;
import com.quicksdk.apiadapter.lihuogamenew.SdkAdapter;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends TestBase {
    /**
     * A one-element array so the anonymous notifier can increment it; each test checks that it
     * reaches exactly 1.
     */
    final int[] inits = {0};
    final AdapterFactory f = new AdapterFactory();
    final Activity a = game();

    void start() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { inits[0]++; }
            public void onFailed(String m, String t) {}
        });
        f.adtSdk().init(a);
        f.adtActivity().onResume(a);
    }

    @Test
    public void applicationInitSetsTagAndFindsResources() {
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "lihuo");
        f.adtActivity().onApplicationInit(app());
        // The tag is derived from the configured channel name, so "lihuo" gives "channel.lihuo".
        assertEquals("channel.lihuo", ActivityAdapter.TAG);
        assertNotEquals(0, ActivityAdapter.getResId("privacy_dialog", "layout"));
        assertEquals(id("layout", "privacy_dialog"), ActivityAdapter.getResId("privacy_dialog", "layout"));
        // An unknown name gives 0, the same value getIdentifier uses for "not found".
        assertEquals(0, ActivityAdapter.getResId("no_such_layout", "layout"));
    }

    @Test
    public void firstRunNeedsReadConsentThenInitsOnce() throws Exception {
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView(), close = view(root, "close");
        TextView jump = view(root, "jump");
        // Closing before the agreement has been read only shows a toast and leaves the dialog
        // open.
        close.performClick();
        assertEquals("请先阅读用户隐私协议。", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // After jump is clicked, the agreement text is shown in detailes and the same button's
        // label changes to the decline text.
        jump.performClick();
        assertEquals("不同意", jump.getText().toString());
        assertTrue(((TextView) view(root, "detailes")).getText().toString().contains("《用户隐私协议》"));
        // The second close, after reading, dismisses the dialog and lets init run in the
        // background.
        close.performClick();
        assertFalse(d.isShowing());
        waitFor(() -> inits[0] == 1);
        // A further resume must not start init again, so the count stays at 1 after idling.
        f.adtActivity().onResume(a);
        idle();
        assertEquals(1, inits[0]);
        // Consent is stored as isprivacy=false; the default of true makes a missing key fail this
        // check.
        assertFalse(app().getSharedPreferences("user_setting", 0).getBoolean("isprivacy", true));
    }

    @Test
    public void laterRunInitsWithoutDialog() throws Exception {
        consent();
        start();
        // With consent already stored, no dialog is ever created, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> inits[0] == 1);
    }

    @Test
    public void exitDialogCancelsOrFinishes() throws Exception {
        consent();
        start();
        waitFor(() -> inits[0] == 1);
        f.adtSdk().exit(a);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog and leaves the game activity running.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        f.adtSdk().exit(a);
        // The positive button finishes the activity and also kills the current process, which the
        // shadow records instead of doing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
