/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the previous
 * handler. On a crash it shows a toast from a helper thread, builds a text from the message and up
 * to ten stack frames, and hands it to ApiService in the background. It then waits three seconds
 * and kills the process. init must run first, because context and defaultHandler are only set
 * there.
 */
package com.selrelor.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Map<String, String> extras = new HashMap<String, String>();
    public Properties properties = new Properties();
    public Context context;
    public static String appKey;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context cxt,String appKey) {
        context = cxt;
        CrashHandler.appKey = appKey;
        // The previous handler is read before it is replaced, so it can still be called for a null
        // throwable.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so every real crash takes the
        // else branch and never reaches the previous handler.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread and the upload task time to run before the
                // process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new Thread() {
            public void run() {
                // Toast needs a Looper on the calling thread; loop() keeps this thread alive so
                // the toast can be shown.
                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序异常", Toast.LENGTH_LONG)
                        .show();

                Looper.loop();
            }
        }.start();

        Log.e("CrashHandler", "error info", ex);
        String logmessage = ex.getMessage();
        // Only the first ten frames are appended; e.g. a 25-frame trace contributes frames 0 to 9,
        // each as class, file, method and line.
        for (int i = 0; i < ex.getStackTrace().length; i++) {
            if (i == 10) {
                break;
            }
            logmessage += "CLASSNAME:"
                    + ex.getStackTrace()[i].getClassName()
                    + "          FileName:"
                    + ex.getStackTrace()[i].getFileName()
                    + "           MetHodNaMe:"
                    + ex.getStackTrace()[i].getMethodName()
                    + "              LineNumber:"
                    + ex.getStackTrace()[i].getLineNumber();
        }
        uploadCrashLog(logmessage);
        return true;
    }

    public final void uploadCrashLog(final String log) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                return ApiService.getInstance(context).sendCrashLog(log);
            }
        }.execute();
    }

}
