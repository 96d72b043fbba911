// Stand-in for the aggregation framework's server connection (the host that loads the adapter); not
// part of the library. login stands for the framework's check of the channel token: it refuses an
// empty uid or token and otherwise accepts the same UserInfo, synchronously.
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect INSTANCE = new Connect();

    private Connect() {
    }

    public static Connect getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (userInfo == null || isEmpty(userInfo.getUID()) || isEmpty(userInfo.getToken())) {
            notifier.onFailed("uid or token is empty", "");
            return;
        }
        notifier.onSuccess(userInfo);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
