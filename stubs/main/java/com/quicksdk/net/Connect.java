// Stand-in for the aggregation framework's server connection (the host that loads the adapter); not
// part of the library. login stands for the framework's check of the channel token: it refuses an
// empty uid or token and otherwise answers, synchronously, with a new UserInfo holding the uid,
// name and token plus the real-name verdict and age the host holds for that uid (none unless the
// host's caller set them with setVerdict).
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import java.util.HashMap;
import java.util.Map;

public class Connect {
    private static final Connect INSTANCE = new Connect();

    private final Map<String, String[]> verdicts = new HashMap<String, String[]>();

    private Connect() {
    }

    public static Connect getInstance() {
        return INSTANCE;
    }

    /** Holds the verdict ("1" for real-named) and age the host answers for uid. */
    public synchronized void setVerdict(String uid, String realName, String age) {
        verdicts.put(uid, new String[]{realName, age});
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (notifier == null) {
            return;
        }
        if (userInfo == null || isEmpty(userInfo.getUID()) || isEmpty(userInfo.getToken())) {
            notifier.onFailed("uid or token is empty", "");
            return;
        }
        UserInfo answer = new UserInfo();
        answer.setUID(userInfo.getUID());
        answer.setUserName(userInfo.getUserName());
        answer.setToken(userInfo.getToken());
        synchronized (this) {
            String[] verdict = verdicts.get(userInfo.getUID());
            if (verdict != null) {
                answer.setRealName(verdict[0]);
                answer.setAge(verdict[1]);
            }
        }
        notifier.onSuccess(answer);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
