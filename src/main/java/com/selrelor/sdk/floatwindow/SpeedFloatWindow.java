/*
 * Keeps a second draggable floating icon that turns on tool features when tapped, built like the
 * main floating icon but with its own static window manager, layout params, root view and icon.
 * getInstance creates it once; createView sets the window parameters, inflates the layout, adds it
 * to the window manager and hands off to initListeners for the touch, click and long-press
 * handlers. A tap calls enableFeatures, which asks GMTBOX.openBox for a feature set chosen by
 * WancmsSDKAppService.config.gaimijiasu, then swaps the icon's drawable. remove detaches the
 * window and clears the statics for a later rebuild.
 */
package com.selrelor.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.util.Logger;
import com.selrelor.sdk.util.MResource;
import com.selrelor.sdk.util.ScreenUtil;
import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.common.base.inerface.GmtFeature;

/**
 * 
 * 加速功能的悬浮窗
 *
 */

public class SpeedFloatWindow {
	public Context context;
	public String tag = "other";// 标志
	public LayoutInflater inflater;
	public static WindowManager windowManager;
	public static RelativeLayout rootLayout;
	public static WindowManager.LayoutParams layoutParams;
	public static ImageView floatIcon;
	// 屏幕宽度
	public int screenWidth;

	public int state = 0;

	public static SpeedFloatWindow instance = null;
	public int screenHeight;

	/**
	 * Lazy, synchronized creation; a failed construction is only printed, leaving instance null so
	 * the caller gets null and a later call tries again.
	 */
	public synchronized static SpeedFloatWindow getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new SpeedFloatWindow(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public SpeedFloatWindow(Context context) {
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		createView();
	}

	public final void createView() {
		screenWidth = ScreenUtil.getScreenWidth(context);
		// Screen size is cached once here for the snapping in the touch handler; it is not reread
		// while the window exists.
		screenHeight = ScreenUtil.getScreenHeight(context);

		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Log.e("FloatView", "mWindowManager--->" + windowManager);

		// 设置悬浮窗口参数
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		layoutParams.format = PixelFormat.RGBA_8888;

		// 不限制窗口布局范围，且不获取焦点
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		// The icon starts at the left edge 280 pixels down, lower than FloatWindow's start of 100.
		layoutParams.y = 280;

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 全局窗口view
		rootLayout = (RelativeLayout) inflater.inflate(
				MResource.getIdByName(context, "layout", "window_float_speed"), null);

		LinearLayout  floatServerViewEndOne = (LinearLayout) inflater.inflate(
				MResource.getIdByName(context, "layout", "fragment_server"), null);
		
		// 添加view
		windowManager.addView(rootLayout, layoutParams);

		// initListeners finds the icon inside rootLayout, so it must follow the inflation above.
		initListeners();

	}

	public final void initListeners() {
		floatIcon = (ImageView) rootLayout.findViewById(MResource.getIdByName(
				context, "id", "iv_float"));

		int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		// An UNSPECIFIED measure gives the views measured sizes before layout, which the move and
		// clamp steps read.
		rootLayout.measure(measureWidthSpec, measureHeightSpec);
		floatIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Left or right is decided by the raw X against half the cached screen width, e.g.
				// 400 on a 1080-pixel screen is left.
				boolean isLeft = (event.getRawX() < screenWidth / 2);
				switch (event.getAction()) {
				// ACTION_DOWN and every other action return here without updating the window.
				default:
					return false;
				// While moving, the icon is centred under the finger by offsetting half its
				// measured size.
				case MotionEvent.ACTION_MOVE:
					getLayoutParams().x = (int) event.getRawX()
							- v.getMeasuredWidth() / 2;
					getLayoutParams().y = (int) event.getRawY()
							- v.getMeasuredHeight() / 2;
					break;
				case MotionEvent.ACTION_UP:
					// 松手后贴靠到屏幕左侧或右侧
					if (isLeft) {
						// On release x snaps so half the icon hangs off the nearer edge, e.g. -50
						// or 1080 - 50 = 1030 for a 100-pixel icon, and y is clamped between 0 and
						// screen height minus icon height.
						getLayoutParams().x = -(v.getWidth() / 2);
					} else {
						getLayoutParams().x = screenWidth
								- (v.getWidth() / 2);
					}
					if (getLayoutParams().y < 0) {
						getLayoutParams().y = 0;
					} else {
						getLayoutParams().y = Math
								.min(screenHeight
										- v.getMeasuredHeight(), getLayoutParams().y);
					}
					break;
				}
				// 刷新
				getWindowManager().updateViewLayout(getRootLayout(),
						getLayoutParams());
				// Returning false lets the icon's own handling run, so a tap still reaches
				// iconClickListener.
				return false;
			}
		});

		floatIcon.setOnClickListener(iconClickListener);

		floatIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press stops a click from following it, so a held press does
				// not turn on features.
				return true;
			}
		});
	}

	public View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == getFloatIcon().getId()) {
				// Features are requested before the drawable swap, so the new icon appears on
				// every tap, whether or not a feature set was opened.
				enableFeatures();
				getFloatIcon()
						.setImageResource(
								MResource.getIdByName(context,
										"drawable", "wancms_icon_speed"));
			}

		}
	};

	public static RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public static WindowManager getWindowManager() {
		return windowManager;
	}

	public static ImageView getFloatIcon() {
		return floatIcon;
	}

	public static WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public static void show() {
		if (rootLayout != null) {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 宿主 activity 销毁时移除加速图标并放开实例, 之后的 getInstance 在新的 activity 上重新创建
	 */
	public static void remove() {
		// The parent check skips removeView when the root is not attached, which the window
		// manager would reject with an exception.
		if (rootLayout != null && rootLayout.getParent() != null) {
			windowManager.removeView(rootLayout);
		}
		instance = null;
		rootLayout = null;
		floatIcon = null;
		windowManager = null;
	}

	

	/**
	 * 开启各项功能
	 */
	public void enableFeatures() {
		boolean res ;
		String log="";
		// Each value from 1 to 7 picks a fixed feature array: 1 asks for SPEED, SIMULATE_CLICK,
		// PIP and SCREEN_RECORD, and the others drop one or two of those; SCREEN_RECORD is in
		// every set.
		if(WancmsSDKAppService.config.gaimijiasu == 1){
			 res = GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED,
						GmtFeature.SIMULATE_CLICK, GmtFeature.PIP,GmtFeature.SCREEN_RECORD});
			 // Only this branch also logs gaimimaxspeed; res holds openBox's result and is used
			 // only in the log line.
			 log="WancmsSDKManager  1 GMTBOX.openBox open res="+res+" ,gaimimaxspeed="+WancmsSDKAppService.config.gaimimaxspeed;
		}else if(WancmsSDKAppService.config.gaimijiasu == 2){
			 res = GMTBOX.openBox(new GmtFeature[]{GmtFeature.SIMULATE_CLICK, GmtFeature.PIP,GmtFeature.SCREEN_RECORD});
			 log="WancmsSDKManager  2 GMTBOX.openBox open res="+res;
		}else if(WancmsSDKAppService.config.gaimijiasu == 3){
			res=GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.PIP,GmtFeature.SCREEN_RECORD});
			log="WancmsSDKManager 3  GMTBOX.openBox open res="+res;
		}else if(WancmsSDKAppService.config.gaimijiasu == 4){
			res=GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.SIMULATE_CLICK, GmtFeature.SCREEN_RECORD});
			log="WancmsSDKManager 4 GMTBOX.openBox open res="+res;
		}else if(WancmsSDKAppService.config.gaimijiasu == 5){
			res=GMTBOX.openBox(new GmtFeature[]{GmtFeature.PIP,GmtFeature.SCREEN_RECORD});
			log="WancmsSDKManager  5 GMTBOX.openBox open res="+res;
		}else if(WancmsSDKAppService.config.gaimijiasu == 6){
			res=GMTBOX.openBox(new GmtFeature[]{GmtFeature.SIMULATE_CLICK,GmtFeature.SCREEN_RECORD});
			log="WancmsSDKManager  6 GMTBOX.openBox open res="+res;
		}else if(WancmsSDKAppService.config.gaimijiasu == 7){
			res=GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.SCREEN_RECORD});
			log="WancmsSDKManager 7 GMTBOX.openBox open res="+res;
		}else {
			// Any other value, such as 0 or 8, returns without calling openBox or logging.
			return ;
		}
		// One log line per tap records which branch ran and what openBox returned.
		Logger.msg(log);
	}


	

}
