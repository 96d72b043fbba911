/*
 * Checks how MainThreadCallback.request hands a server reply to an HttpCallback. A parsed Result
 * must reach onSuccess on the main looper, while an empty body or an unknown path must reach
 * onFailure with an exception. ask sends one "orderid" parameter and waits on the callback's got
 * field, which either callback method fills.
 */
package com.selrelor.sdk.util;

import static org.junit.Assert.*;

import android.os.Looper;

import com.selrelor.sdk.TestBase;
import com.selrelor.sdk.domain.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class MainThreadCallbackTest extends TestBase {
    /**
     * Records whatever arrives. main is set only in onSuccess, so it means something only when got
     * holds a Result.
     */
    static class Cb extends HttpCallback<Result> {
        Object got;
        boolean main;

        @Override
        public void onSuccess(Result r) {
            got = r;
            main = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(Exception e) {
            got = e;
        }
    }

    Object ask(String url) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("orderid", "o1");
        Cb cb = new Cb();
        MainThreadCallback.getInstance().request(url, p, cb);
        // Waits until one of the two callback methods has stored its argument, so the test never
        // reads got before delivery.
        waitFor(() -> cb.got != null);
        // Only a success is checked for the thread it ran on; failures are not asserted about
        // their thread.
        if (cb.got instanceof Result) assertTrue(cb.main);
        return cb.got;
    }

    @Test
    public void deliversParsedReplyOnMainThread() throws Exception {
        // Marking o1 paid makes queryorder answer with a result whose z is 1.
        server.markPaid("o1");
        Result r = (Result) ask(server.baseUrl() + "queryorder");
        assertEquals(1, r.getZ());
        assertEquals("支付成功", r.getC());
    }

    @Test
    public void emptyOrFailedReplyReachesOnFailure() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() below.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> {
            // A length of -1 tells HttpServer to send the 200 with no body at all.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        empty.start();
        try {
            assertTrue(ask("http://127.0.0.1:" + empty.getAddress().getPort() + "/") instanceof Exception);
        } finally {
            // Stopping in finally frees the port and server thread even when the assertion fails.
            empty.stop(0);
        }
        // A path the shared server does not route must also end in onFailure.
        assertTrue(ask(server.baseUrl() + "nothing") instanceof Exception);
    }
}
