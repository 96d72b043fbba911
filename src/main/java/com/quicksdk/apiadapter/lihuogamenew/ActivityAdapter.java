/*
 * Bridges the host activity lifecycle to the channel SDK and reports SDK initialization back to
 * the adapter layer. onApplicationInit must run first, because it stores the context that getResId
 * reads and builds the log TAG from the configured channel name. The SDK manager is fetched on
 * resume, restart and destroy with the shared initListener. That listener's success callback sets
 * isInitSucc and calls SdkAdapter.initSuccessed. The remaining hooks only log, do nothing or
 * return null.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.selrelor.sdk.WancmsSDKManager;
import com.selrelor.sdk.domain.LogoutErrorMsg;
import com.selrelor.sdk.domain.LogoutcallBack;
import com.selrelor.sdk.domain.OnInstanceLinstener;
import com.selrelor.sdk.domain.OnLogoutListener;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * 1，该类主要处理sdk的生命周期，需要在对应生命周期中调用sdk对应的生命周期函数。
 * 2，该类还需要集成初始化sdk的操作。
 */

public class ActivityAdapter implements IActivityAdapter {
	/**
	 * 输出TAG
	 */
	public static String TAG = "";
	/**
	 * Set by onApplicationInit and cleared in onDestroy, so getResId works only between those two
	 * calls.
	 */
	private static Context mContext;
	public static boolean isInitSucc = false;
	/**
	 * Looks up a resource id by name and type in the app's own package; Resources.getIdentifier
	 * yields 0 when no such resource exists.
	 */
	public static int getResId(String resName, String resType) {
		return mContext.getResources().getIdentifier(
				resName, resType, mContext.getPackageName());
	}


	// 接入app生命周期回调
	@Override
	public void onApplicationInit(Context context) {
		mContext = context;

		// 获取渠道名
		String channelName = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");

		// A channel name of "abc" gives the tag "channel.abc". ExtendAdapter copies TAG when its
		// singleton is first built, so it sees this value only if that happens after this call.
		TAG = "channel." + channelName;

		Log.i(TAG, "onApplicationInit");
	}

	/**
	 * sdk初始化回调
	 */
	public static OnInstanceLinstener initListener = new OnInstanceLinstener() {
		@Override
		public void InstanceSuccess() {
			Log.d(TAG, "InstanceSuccess: ");

			// Nothing in this class resets the flag, so it stays true once set.
			isInitSucc = true;
			// 初始化回调给渠道
			SdkAdapter.getInstance().initSuccessed();
		}
	};

	// ----------------------------------------------Activity生命周期--------------------------------------------

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void attachBaseContext(Context base) {

	}

	@Override
	public Resources getResources() {
		return null;
	}

	@Override
	public ClassLoader getClassLoader() {
		return null;
	}

	@Override
	public void onCreate(Activity a) {
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onStart(Activity a) {
		Log.i(TAG, "onStart");
	}

	/**
	 * activity onResume生命周期
	 */
	@Override
	public void onResume(Activity a) {
		// Each resume shows the SDK floating view, and its logout listener reports both outcomes
		// to UserAdapter.
		Log.i(TAG, "onResume");

		// sdk onResume
		WancmsSDKManager.getInstance(a, initListener).showFloatView(new OnLogoutListener() {
			@Override
			public void logoutSuccess(LogoutcallBack logoutcallBack) {
				UserAdapter.getInstance().logoutSuccessed();
			}

			@Override
			public void logoutError(LogoutErrorMsg logoutErrorMsg) {
				UserAdapter.getInstance().loginFailed("登录失败，msg： " + logoutErrorMsg.msg);
			}
		});
	}

	@Override
	public void onPause(Activity a) {
		Log.i(TAG, "onPause");
	}

	@Override
	public void onStop(Activity a) {
		Log.i(TAG, "onStop");
	}

	/**
	 * activity onRestart生命周期
	 */
	@Override
	public void onRestart(Activity a) {
		// The SDK service is restarted through the same manager lookup, passing the shared init
		// listener.
		Log.i(TAG, "onRestart");

		// sdk onRestart
		WancmsSDKManager.getInstance(a, initListener).ReStartServer();
	}

	/**
	 * activity onDestory生命周期
	 */
	@Override
	public void onDestroy(Activity a) {
		// sdk onDestroy
		WancmsSDKManager.getInstance(a, initListener).recycle();

		Log.i(TAG, "onDestroy");

		// Cleared after the SDK is recycled. getResId cannot be used again until onApplicationInit
		// stores a new context.
		mContext = null;
	}

	public void onSaveInstanceState(Bundle outState) {

	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");

	}

	@Override
	public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

	}

	@Override
	public void startActivity(Intent intent) {

	}
	// ---------------------------------------------Activity生命周期------------------------------------------


	///////////////////////////////////////---------------------------单例模式(begin)----------------------------//////////////////////////////////////
	private static class AdapterHolder {
		/**
		 * The holder class is initialized on the first call to getSdkManager, and JVM class
		 * initialization runs this creation only once.
		 */
		private static ActivityAdapter adapter = new ActivityAdapter();
	}

	public static ActivityAdapter getSdkManager() {
		return AdapterHolder.adapter;
	}
	///////////////////////////////////////---------------------------单例模式(end)----------------------------//////////////////////////////////////

}
