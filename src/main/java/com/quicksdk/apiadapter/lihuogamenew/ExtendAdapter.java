/*
 * Serves extension calls, and only function type 105 is supported: it reports the logged-in user's
 * verification state. setAdultChannel and setAgeChannel store the real-name flag and age that
 * getVerifiedInfo reads later. If they are never called, false and 0 are reported. getVerifiedInfo
 * passes a JSON object to the callback when one is given, then writes the same state onto the user
 * info and forwards it to a plugin.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要实现extend的接口
 */

public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied once when the singleton is built. If that happens before
	 * ActivityAdapter.onApplicationInit, the tag stays empty.
	 */
	private String tag = ActivityAdapter.TAG;
	QuickSdkSplashActivity quickSplashActivity=null;
	private int ageChannel;
	private boolean adultChannel;

	// tag实名值
	public void setAdultChannel(boolean adultChannel){
		this.adultChannel=adultChannel;
		Log.d(tag,"adultChannel=======" + adultChannel);
	}

	public void setAgeChannel(int age) {
		this.ageChannel=age;
		Log.d(tag,"ageChannel=======" + age);
	}

	@Override
	public String callFunction(Activity activity, int funcType) {
		Log.d(tag, "callFunction:" + funcType);
		return "";
	}


	///////////////////////////////////////---------------------------单例模式(start)----------------------------//////////////////////////////////////
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return ExtendAdapter.AdapterHolder.adapter;
	}
	///////////////////////////////////////---------------------------单例模式(end)----------------------------//////////////////////////////////////


	/**
	 * 执行游戏中参数类型的方法(额外的方法)
	 */
	@Override
	public void callFunctionWithParams(Activity activity, int funcType, Object... args) {

		// Any type other than 105 is ignored. No callback is passed here, so only the user info
		// and the plugin are updated.
		switch (funcType){
			case 105:
				getVerifiedInfo(activity, null);
				break;
		}
	}


	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... args) {

		switch (funcType){
			case 105:
				getVerifiedInfo(activity, callback);
				break;
		}

	}

	//获取实名认证信息
	private void getVerifiedInfo(final Activity activity, final BaseCallBack callback) {

		JSONObject jsonObject = new JSONObject();
		boolean realName = adultChannel;//true：已实名  false：未实名
		int age=ageChannel;

		// With no logged-in user there is no uid to report: the caller is told so through onFailed.
		if ( UserAdapter.getInstance().getUserInfo(activity) ==null){
			if(callback != null){
				callback.onFailed("user not logged in", "");
			}
			return;
		}

		//填充数据
		try {
			//必要，登陆的联运用户ID
			jsonObject.put("uid" , UserAdapter.getInstance().getUserInfo(activity).getUID());
			//必要：年龄信息值
			jsonObject.put("age", age);
			//必要：是否实名
			jsonObject.put("realName" , realName);
			//必要:是否恢复游戏
			jsonObject.put("resumeGame" , true);
			//必要：其他信息
			jsonObject.put("other" , "");

		} catch (JSONException e) {
		}
		Log.d(tag, jsonObject.toString());

		if(callback != null){
			callback.onSuccess(jsonObject);
		}

		//手动调用插件回调
		UserAdapter.getInstance().getUserInfo(activity).setRealName(realName ? "1" : "0");
		// Age is collapsed to two values: 20 gives "18" and 17 gives "0".
		UserAdapter.getInstance().getUserInfo(activity).setAge(age >= 18 ? "18" : "0");
		// The plugin receives the user info just updated, so both setters above must run before
		// this call.
		Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
	}

	//false:不支持 true:支持
	@Override
	public boolean isFunctionSupported(int funcType) {
		return funcType == 105;
	}

}
