// Stand-in for the channel maker's HTTP helper (its tool library is not served); not part of the
// library. A plain form POST with HttpURLConnection; it keeps no cache of its own.
package com.wancms.tools.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final int TIMEOUT_MILLIS = 10000;

    private static volatile boolean debug;

    private HttpManager() {
    }

    /** When on, each request and its answer are logged. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    /**
     * POSTs params as application/x-www-form-urlencoded (UTF-8; a null value is sent as "") to url,
     * with headers when non-null, and returns the response body. cache goes to setUseCaches.
     * Throws IOException on a connection error or a status outside 200-299.
     */
    public static String getRequestResult(String url, Map<String, Object> params,
                                          Map<String, String> headers, boolean cache)
            throws IOException {
        String form = formEncode(params);
        byte[] body = form.getBytes("UTF-8");
        if (debug) {
            Log.d(TAG, "POST " + url + " " + form);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(cache);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            String result = readAll(connection.getInputStream());
            if (debug) {
                Log.d(TAG, "answer from " + url + ": " + result);
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String formEncode(Map<String, Object> params) throws IOException {
        if (params == null) {
            return "";
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = param.getValue();
            form.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
