// Stand-in for the aggregation framework's adapter factory interface (the host that loads the
// adapter); not part of the library. The channel adapter implements it.
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();
}
