/*
 * Entry point that host code reaches through getInstance. The first call builds the singleton and
 * either shows the privacy dialog or, once agreement is stored, loads channel info and runs the
 * server init. initServer installs CrashHandler, fetches the config on the thread pool, stores it
 * in WancmsSDKAppService and posts InstanceSuccess back to the main thread. Login and pay hand
 * their listeners to the target screens through static fields before starting them, and the float
 * windows show only after login has set userinfo.
 */
package com.selrelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selrelor.sdk.dialog.PrivacyDialog;
import com.selrelor.sdk.domain.ABCResult;
import com.selrelor.sdk.domain.OnInstanceLinstener;
import com.selrelor.sdk.domain.OnLoginListener;
import com.selrelor.sdk.domain.OnLogoutListener;
import com.selrelor.sdk.domain.OnPaymentListener;
import com.selrelor.sdk.floatwindow.FloatWindow;
import com.selrelor.sdk.floatwindow.SpeedFloatWindow;
import com.selrelor.sdk.ui.ChargeActivity;
import com.selrelor.sdk.ui.LoginActivity;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.CrashHandler;
import com.selrelor.sdk.util.ImageUtils;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.ThreadPoolManager;
import com.wancms.tools.gson.Gson;

/**
 * SDK 入口. 第一次 getInstance 时开始初始化: 未同意隐私协议时先显示隐私协议, 否则直接初始化.
 * 同意隐私协议后的初始化先安装 CrashHandler.
 */
public class WancmsSDKManager {
    /**
     * Set only by getInstance; SideViewPanel reaches it directly to call recycle on logout.
     */
    public static WancmsSDKManager instance;
    public Activity activity;
    public OnInstanceLinstener listener;
    /**
     * Bound to the main looper so results from the pool thread reach the listener on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public WancmsSDKManager(Activity activity, OnInstanceLinstener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only the first call creates and initializes. Later calls just swap in a non-null activity
     * and keep the first listener, so a listener passed later is ignored.
     */
    public static synchronized WancmsSDKManager getInstance(Activity activity, OnInstanceLinstener listener) {
        if (instance == null) {
            instance = new WancmsSDKManager(activity, listener);
            instance.init();
        } else if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    public final void init() {
        // The flag defaults to true, so a fresh install with no stored setting always shows the
        // privacy dialog first.
        boolean privacy = activity.getSharedPreferences("user_setting", Context.MODE_PRIVATE)
                .getBoolean("isprivacy", true);
        if (privacy) {
            new PrivacyDialog(activity, listener).show();
        } else {
            initDouyin();
            initServer();
        }
    }

    public void initDouyin() {
        ImageUtils.initChannelInfo(activity);
    }

    /**
     * 同意隐私协议后继续初始化.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code, permissions and results are not read; any call after getInstance
        // resumes with initServer, and a call before it does nothing.
        if (instance != null) {
            instance.initServer();
        }
    }

    public final void initServer() {
        // Runs on the calling thread before the request is queued, using the appId stored in
        // WancmsSDKAppService at that moment.
        CrashHandler.getInstance().init(activity.getApplicationContext(), WancmsSDKAppService.appId);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ABCResult result = ApiService.getInstance(activity).init();
                // A null result or any status other than "1" only logs, and the listener is never
                // called, so the host gets no success callback in that case.
                if (result == null || !"1".equals(result.getA())) {
                    Logger.msg("初始化失败");
                    return;
                }
                // Field c holds the config as JSON and replaces the whole Config; for example
                // {"gaimijiasu":3} yields gaimijiasu 3 and gaimimaxspeed 0.
                WancmsSDKAppService.config = new Gson().fromJson(result.getC(), WancmsSDKAppService.Config.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.InstanceSuccess();
                        }
                    }
                });
            }
        });
    }

    public void showLogin(Activity activity, OnLoginListener loginListener) {
        // The listener goes through a static field because the system creates the Activity; a
        // second showLogin before the first screen finishes replaces it.
        LoginActivity.listener = loginListener;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 登录后显示悬浮图标, 配置开启加速时同时显示加速图标.
     */
    public void showFloatView(OnLogoutListener logoutListener) {
        FloatWindow.logoutListener = logoutListener;
        // The logout listener is stored first, so it is kept even when no user is signed in and
        // nothing is shown.
        if (WancmsSDKAppService.userinfo == null) {
            return;
        }
        if (FloatWindow.instance == null) {
            FloatWindow.getInstance(activity);
        }
        FloatWindow.show();
        // Any nonzero value, 1 or 7 for example, also shows the speed icon; 0 leaves it hidden.
        if (WancmsSDKAppService.config.gaimijiasu != 0) {
            if (SpeedFloatWindow.instance == null) {
                SpeedFloatWindow.getInstance(activity);
            }
            SpeedFloatWindow.show();
        }
    }

    public void ReStartServer() {
        // Shows only the main icon again; the speed icon is not touched here.
        if (WancmsSDKAppService.userinfo != null) {
            FloatWindow.show();
        }
    }

    /**
     * 移除悬浮图标, 清除登录的用户. 宿主 activity 销毁时也由此释放图标.
     */
    public void recycle() {
        FloatWindow.remove();
        SpeedFloatWindow.remove();
        // Clearing userinfo makes showFloatView and ReStartServer show nothing until the next
        // login.
        WancmsSDKAppService.userinfo = null;
        WancmsSDKAppService.nickname = null;
    }

    /**
     * 退出游戏对话框.
     */
    public void showdialog() {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        // Finishing the activity and then killing the process ends the game at
                        // once.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setRoleDate(final Activity activity, final String roleId, final String roleName, final String roleLevel,
                            final String serverId, final String serverName, final String extra) {
        // Reporting runs on the pool thread and its return value is dropped, so the caller gets no
        // feedback.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiService.getInstance(activity).setRoleData(roleId, roleName, roleLevel, serverId, serverName, extra);
            }
        });
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String productName,
                        String productDesc, String attach, OnPaymentListener paymentListener) {
        ChargeActivity.paymentListener = paymentListener;
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("roleid", roleId);
        intent.putExtra("serverid", serverId);
        // money must parse as a number: "6.00" becomes 6.0, while null or "abc" throws before the
        // cashier starts.
        intent.putExtra("money", Double.parseDouble(money));
        intent.putExtra("productname", productName);
        intent.putExtra("productdesc", productDesc);
        intent.putExtra("attach", attach);
        activity.startActivity(intent);
    }
}
