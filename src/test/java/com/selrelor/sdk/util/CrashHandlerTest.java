package com.selrelor.sdk.util;

import static org.junit.Assert.*;

import com.selrelor.sdk.TestBase;

import org.junit.Test;

public class CrashHandlerTest extends TestBase {
    @Test
    public void sendsMessageAndTenFrames() throws Exception {
        CrashHandler h = CrashHandler.getInstance();
        h.context = app();
        Exception e = new RuntimeException("boom");
        assertTrue(e.getStackTrace().length > 10);
        assertTrue(h.handleException(e));
        waitFor(() -> !server.crashLogs.isEmpty());
        String log = server.crashLogs.get(0);
        assertTrue(log.startsWith("boomCLASSNAME:" + getClass().getName()));
        assertEquals(11, log.split("CLASSNAME:").length);
        assertFalse(h.handleException(null));
    }
}
