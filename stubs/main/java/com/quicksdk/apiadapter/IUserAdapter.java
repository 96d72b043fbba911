// Stand-in for the aggregation framework's user adapter interface (the host that loads the
// adapter); not part of the library. The channel adapter implements it.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isLogout);

    UserInfo getUserInfo(Activity activity);
}
