// Stand-in for the aggregation framework's pay adapter interface (the host that loads the adapter);
// not part of the library. The channel adapter implements it.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderID, String amount, OrderInfo orderInfo,
             GameRoleInfo gameRoleInfo);

    String getPayParams();

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
