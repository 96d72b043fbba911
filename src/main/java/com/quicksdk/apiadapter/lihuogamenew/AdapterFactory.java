/*
 * Maps each adapter interface the framework requests (lifecycle, SDK, user, extension and payment)
 * to this channel's singleton. Repeated calls therefore return the same shared object.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

/**
 * 该AdapterFactory主要是把抽象接口和sdk具体的实现相联系的工厂类，包含了生命周期，sdk，用户，充值，拓展等接口，提供这些接口的实际返回值。
 */
public class AdapterFactory implements IAdapterFactory {

	// 获取Activity生命周期接口
	@Override
	public IActivityAdapter adtActivity() {
		// The lifecycle singleton is exposed through getSdkManager rather than getInstance.
		return ActivityAdapter.getSdkManager();
	}


	// 获取sdk接口
	@Override
	public ISdkAdapter adtSdk() {
		return SdkAdapter.getInstance();
	}

	// 获取用户接口
	@Override
	public IUserAdapter adtUser() {
		return UserAdapter.getInstance();
	}

	// 获取拓展接口
	@Override
	public IExtendAdapter adtExtend() {
		return ExtendAdapter.getInstance();
	}

	// 获取支付接口
	@Override
	public IPayAdapter adtPay() {
		return PayAdapter.getInstance();
	}



}
