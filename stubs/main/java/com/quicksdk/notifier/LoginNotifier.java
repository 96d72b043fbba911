// Stand-in for the aggregation framework's login notifier (the host that loads the adapter); not
// part of the library. The game implements it.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String trace);

    void onCancel();
}
