/*
 * Drives channel login, logout and role reporting, and reports results to QuickSDK's login, logout
 * and switch-account notifiers. login opens the channel login dialog. On success it shows the
 * float view, whose logout listener feeds logoutSuccessed and logoutFailed. It then sets
 * provisional adult and age values on ExtendAdapter from the channel's real-name type and calls
 * loginSuccessed. loginSuccessed builds userInfo and verifies it through Connect. When
 * verification succeeds, the adult and age values are overwritten from the verified user and the
 * login notifier is told. userInfo is shared state: it is set on login or account switch, cleared
 * by logoutSuccessed and returned by getUserInfo.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.selrelor.sdk.WancmsSDKManager;
import com.selrelor.sdk.domain.LoginErrorMsg;
import com.selrelor.sdk.domain.LogincallBack;
import com.selrelor.sdk.domain.LogoutErrorMsg;
import com.selrelor.sdk.domain.LogoutcallBack;
import com.selrelor.sdk.domain.OnLoginListener;
import com.selrelor.sdk.domain.OnLogoutListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;

public class UserAdapter implements IUserAdapter {

    private String tag = ActivityAdapter.TAG;
    /**
     * Null until a login or account switch builds it, and null again after logoutSuccessed, so
     * getUserInfo can return null.
     */
    private UserInfo userInfo = null;

    public void silenceLogin(Activity activity) {
        // Only logs. No login is attempted.
        Log.d(tag, "silenceLogin: not supported");
    }

    @Override
    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
            // Exceptions thrown by getInstance or showLogin itself go to loginFailed(Throwable)
            // after being reported to ExCollector.
            WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).showLogin(activity, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    // The float view is shown after each successful login. Its listener is the
                    // path through which a channel-side logout reaches logoutSuccessed or
                    // logoutFailed.
                    WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).showFloatView(new OnLogoutListener() {
                        @Override
                        public void logoutSuccess(LogoutcallBack logoutcallBack) {
                            logoutSuccessed();
                        }

                        @Override
                        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
                            logoutFailed("注销登录失败,msg:"+logoutErrorMsg.msg);
                        }
                    });
                    String sign = logincallBack.sign;
                    String username = logincallBack.username;
                    int realnameType = (int) logincallBack.RealNameType;

                    // 根据渠道返回的实名类型设置实名状态和年龄
                    switch (realnameType) {
                        case 2:
                            ExtendAdapter.getInstance().setAdultChannel(true);
                            ExtendAdapter.getInstance().setAgeChannel(17);
                            break;
                        case 1:
                            ExtendAdapter.getInstance().setAdultChannel(true);
                            ExtendAdapter.getInstance().setAgeChannel(18);
                            break;

                        case 0:
                            ExtendAdapter.getInstance().setAdultChannel(false);
                            ExtendAdapter.getInstance().setAgeChannel(-1);
                            break;
                    }

                    // The channel username is passed as both uid and username, and the sign is
                    // passed as the token.
                    loginSuccessed(activity,username,username,sign);
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    loginFailed("登录失败，msg： "+loginErrorMsg.msg);
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e);
        }
    }

    /***
     * 注销登录
     *
     */
    @Override
    public void logout(final Activity activity) {
        Log.d(tag, "logout");
        try {
            // After recycle, logoutSuccessed is called directly, which clears userInfo and
            // notifies the logout notifier.
            WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).recycle();
            logoutSuccessed();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLogout) {
        Log.d(tag, "setGameRoleInfo");
        // There is no try here, so an exception from this check propagates to the caller and
        // setRoleDate is never called.
        CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
        // Sends role id, name, level, server id and server name. The last argument is null.
        WancmsSDKManager.getInstance(activity,ActivityAdapter.initListener).setRoleDate(activity, gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleLevel(), gameRoleInfo.getServerID(), gameRoleInfo.getServerName(), null);
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public void loginSuccessed(Activity activity,String uid, String username, String token) {
        Log.d(tag, "login successed");
        // Replaces any previous userInfo before verification. getUserInfo returns this unverified
        // object while Connect is still running.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(username);
        userInfo.setToken(token);
        // 登录校验
        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo verifiedUser) {
                Log.d(tag, "verifiedUser.getUID()=======" + verifiedUser.getUID());
                Log.d(tag, "verifiedUser.getUserName()=======" + verifiedUser.getUserName());
                Log.d(tag, "verifiedUser.getToken()=======***");
                Log.d(tag, "verifiedUser.getChannelToken()=======***");
                Log.d(tag, "verifiedUser.getRealName()=======" + verifiedUser.getRealName());
                Log.d(tag, "verifiedUser.getAge()=======" + verifiedUser.getAge());
                Log.d(tag, "verifiedUser.getExtra()=======" + verifiedUser.getExtra());

                // The user is adult only when realName equals "1". Null or empty gives false. An
                // empty age gives 0, and a non-numeric age makes Integer.parseInt throw
                // NumberFormatException.
                boolean isAdultChannel = TextUtils.isEmpty(verifiedUser.getRealName()) ? false : (verifiedUser.getRealName().equals("1"));
                int age = TextUtils.isEmpty(verifiedUser.getAge()) ? 0 : Integer.parseInt(verifiedUser.getAge());
                // 设置是否是实名 和 年龄
                ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
                // These overwrite the provisional values set from RealNameType in login.
                ExtendAdapter.getInstance().setAgeChannel(age);
                // Bucketed into the adapter's userInfo: age 20 gives "18" and age 17 gives "0".
                // The notifier receives verifiedUser as returned, not this object.
                userInfo.setAge((age >= 18) ? "18" : "0");
                // Copies the verified realName onto the adapter's own userInfo, alongside the
                // bucketed age.
                userInfo.setRealName(verifiedUser.getRealName());
                // 通知用户登录成功
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(verifiedUser);
                }
            }

            @Override
            public void onFailed(String msg, String msgCode) {
                // 通知用户登录失败
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The "" + msgCode concatenation turns a null code into the text "null".
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + msg, "" + msgCode);
                }
            }

            @Override
            public void onCancel() {
                // 通知用户登录取消
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }

        });

    }

    public void loginFailed(Throwable e) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // e.getMessage() may be null and is passed through as is.
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void loginFailed(String msg) {
        Log.e(tag, "login failed content：" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // A null msg is replaced with "".
            QuickSDK.getInstance().getLoginNotifier().onFailed(msg != null ? msg : "", "");
        }
    }

    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * Builds a fresh userInfo as loginSuccessed does. The verification result goes straight to the
     * switch-account notifier, though, without updating ExtendAdapter.
     */
    public void switchAccountSuccessed(Activity activity, String uid, String username, String token) {
        Log.d(tag, "switchAccount successed");
        // 切换账号时，用新账号信息重新创建用户信息
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(username);
        userInfo.setToken(token);
        // 登录校验
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    public void switchAccountFailed(String msg) {
        Log.e(tag, "switchAccount failed content：" + msg);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            // A null msg is replaced with "".
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg != null ? msg : "", "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        // 退出登录时，将用户信息置空
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void logoutFailed(Throwable e) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            // e.getMessage() may be null and is passed through as is.
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void logoutFailed(String msg) {
        Log.e(tag, "logout failed content：" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            // A null msg is replaced with "".
            QuickSDK.getInstance().getLogoutNotifier().onFailed(msg != null ? msg : "", "");
        }
    }

    /**
     * The instance is created when AdapterHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

}
