/*
 * Checks that a completed init leaves a CrashHandler installed as the default uncaught-exception
 * handler. handleException must send the server a report made of the message followed by frames
 * marked "CLASSNAME:", and must refuse null. TestBase restores the earlier handler after the test.
 */
package com.selrelor.sdk.util;

import static org.junit.Assert.*;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.lihuogamenew.AdapterFactory;
import com.quicksdk.notifier.InitNotifier;
import com.selrelor.sdk.TestBase;

import org.junit.Test;

public class CrashHandlerTest extends TestBase {
    @Test
    public void hostStartInstallsHandlerThatSendsMessageAndTenFrames() throws Exception {
        boolean[] inited = {false};
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { inited[0] = true; }
            public void onFailed(String m, String t) {}
        });
        consent();
        AdapterFactory f = new AdapterFactory();
        Activity g = game();
        f.adtSdk().init(g);
        f.adtActivity().onResume(g);
        waitFor(() -> inited[0]);
        // The handler's own dispatch ends the process, so the crash is handed to its report step.
        CrashHandler h = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        Exception e = new RuntimeException("boom");
        // More than ten frames, so any cut-off after ten frames shows in the report.
        assertTrue(e.getStackTrace().length > 10);
        assertTrue(h.handleException(e));
        waitFor(() -> !server.crashLogs.isEmpty());
        String log = server.crashLogs.get(0);
        // The first frame is this test class, since the exception is created here.
        assertTrue(log.startsWith("boomCLASSNAME:" + getClass().getName()));
        // Splitting on the marker gives 11 parts: the message before the first marker plus ten
        // frames.
        assertEquals(11, log.split("CLASSNAME:").length);
        // null is rejected with false.
        assertFalse(h.handleException(null));
    }
}
