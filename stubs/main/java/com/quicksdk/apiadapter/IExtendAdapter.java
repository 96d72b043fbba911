// Stand-in for the aggregation framework's extend adapter interface (the host that loads the
// adapter); not part of the library. The channel adapter implements it.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... args);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback,
                                        Object... args);

    boolean isFunctionSupported(int funcType);
}
