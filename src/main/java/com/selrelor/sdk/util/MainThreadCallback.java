/*
 * Runs HTTP requests on ThreadPoolManager's pool and delivers results to an HttpCallback on the
 * main thread through one shared Handler. execute fetches the body with HttpManager and then takes
 * one of three paths. It parses the body into a ResultCode, with a separate parser for the
 * isAliPay case, or converts it with Gson into callback.type, or passes the raw string. Every
 * failure, including an empty body, goes to onError. getInstance must be called before postError
 * or postResult, because only it creates mainHandler.
 */
package com.selrelor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selrelor.sdk.domain.ResultCode;
import com.wancms.tools.gson.Gson;
import com.wancms.tools.network.HttpManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainThreadCallback {
    public static Handler mainHandler;
    public static MainThreadCallback instance;

    public static MainThreadCallback getInstance() {
        if (instance == null) {
            synchronized (MainThreadCallback.class) {
                instance = new MainThreadCallback();
                // The handler is bound to the main Looper whatever thread calls getInstance, so
                // callbacks always run on the UI thread.
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return instance;
    }

    public final <T> void execute(final boolean isJson, final boolean isAliPay, final String url, final Map<String, Object> params,
                                    final boolean cache, final HttpCallback<T> callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestResult = HttpManager.getRequestResult(url, params,null,cache);
                    Object obj = requestResult;
                    // An empty or null body is reported through onError rather than passed to
                    // onSuccess.
                    if (TextUtils.isEmpty(requestResult)) {
                        postError(new Exception("返回为空"),callback);
                        return;
                    }

                    // In JSON mode the callback receives a ResultCode, not an object of
                    // callback.type; isAliPay only selects which parser fills it.
                    if (isJson) {
                        try {
                            JSONObject jb = new JSONObject(requestResult);
                            ResultCode rs = new ResultCode();

                            if (isAliPay) {
                                rs.parseAlipayJson(jb);
                            } else {
                                rs.parsePayJson(jb);
                            }

                            obj = rs;
                        } catch (JSONException e) {
                            postError(e,callback);
                            e.printStackTrace();
                            return;
                        }
                    } else if (callback.type != String.class) {
                        Gson gson = new Gson();
                        try {
                            obj = gson.fromJson(requestResult, callback.type);

                        } catch (Exception e) {
                            postError(e,callback);
                            return;
                        }
                    }
                    postResult(obj,callback);
                } catch (Exception e) {
                    // This catch covers exceptions from HttpManager and any non-JSON exception
                    // thrown while the ResultCode parsers run.
                    postError(e,callback);
                }
            }
        });
    }

    public final void postError(final Exception e, final HttpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    public final void postResult(final Object obj, final HttpCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * Plain form: JSON mode off, caching on, and the body converted according to callback.type.
     */
    public <T> void request(final String url, final Map<String, Object> params, final HttpCallback<T> callback) {
        execute(false, false, url, params,true, callback);
    }
}
