/*
 * Keeps one draggable floating icon in its own window on the context's window manager, with the
 * window manager, layout params, root view and icon held in static fields so static helpers can
 * reach them without the instance. getInstance builds it on first use: createView sets the window
 * parameters, inflates the layout, adds it to the window manager and calls initListeners, which
 * attaches drag, click and long-press handling to the icon. Tapping the icon removes its window
 * and opens the SideViewManager panel, whose callback adds the icon back. remove clears every
 * static so the next getInstance rebuilds on a new context.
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

import com.selrelor.sdk.domain.HamePageMessage;
import com.selrelor.sdk.domain.OnLogoutListener;
import com.selrelor.sdk.sideview.SideViewManager;
import com.selrelor.sdk.util.MResource;
import com.selrelor.sdk.util.ScreenUtil;

/**
 * 
 * 悬浮窗
 *
 */

public class FloatWindow {
    public Context context;
    public LayoutInflater inflater;
    public static WindowManager windowManager;
    public static RelativeLayout rootLayout;
    public static WindowManager.LayoutParams layoutParams;
    public static ImageView floatIcon;
    // 屏幕宽度
    public int screenWidth;
    public int state = 0;
    public static FloatWindow instance = null;
    public int screenHeight;
    public static OnLogoutListener logoutListener;
    public String tag = "other";
    /**
     * Synchronized lazy creation; if construction throws, the exception is only printed, instance
     * stays null and the caller receives null, and the next call tries again.
     */
    public synchronized static FloatWindow getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new FloatWindow(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public FloatWindow(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        createView();
    }

    public final void createView() {
        // Screen size is read once here, and the snapping in the touch handler uses these cached
        // values, so a later size change is not seen until the window is rebuilt.
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);

        layoutParams = new WindowManager.LayoutParams();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Log.e("FloatView", "mWindowManager--->" + windowManager);

        // 设置悬浮窗口参数
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;

        // 不限制窗口布局范围，且不获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, so the icon
        // starts at the left edge 100 pixels down.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 100;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 全局窗口view
        rootLayout = (RelativeLayout) inflater.inflate(
                MResource.getIdByName(context, "layout", "wancms_float_layout"), null);

        LinearLayout  floatServerViewEndOne = (LinearLayout) inflater.inflate(
                MResource.getIdByName(context, "layout", "fragment_server"), null);
      
        
        // 添加view
        windowManager.addView(rootLayout, layoutParams);
        

        // initListeners looks the icon up inside rootLayout, so it has to follow the inflation
        // above.
        initListeners();

    }


    public final void initListeners() {
        floatIcon = (ImageView) rootLayout.findViewById(MResource.getIdByName(context, "id",
                "iv_float"));
        int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Measuring with UNSPECIFIED specs gives the views measured sizes before their first
        // layout pass, which the drag math reads through getMeasuredWidth and getMeasuredHeight.
        rootLayout.measure(measureWidthSpec, measureHeightSpec);
        floatIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the finger's raw screen X with the middle of the screen, e.g. on a
                // 1080-pixel-wide screen a release at X 300 counts as left and one at 700 as
                // right.
                boolean isLeft = (event.getRawX() < screenWidth / 2);
                switch (event.getAction()) {
                    // ACTION_DOWN and every other action return here, before the window position
                    // is updated.
                    default:
                        return false;
                    case MotionEvent.ACTION_MOVE:

                        // While moving, the window's top-left is set so the icon's centre sits
                        // under the finger.
                        getLayoutParams().x = (int) event.getRawX() - v.getMeasuredWidth() / 2;
                        getLayoutParams().y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松手后贴靠到屏幕左侧或右侧
                        if (isLeft) {
                            // On release the icon snaps half off the nearer edge: with a 120-pixel
                            // icon on a 1080-pixel screen x becomes -60 on the left or 1080 - 60 =
                            // 1020 on the right. y is then clamped into the screen, e.g. with
                            // screen height 1920 and icon height 120 a y of 1850 becomes 1800.
                            getLayoutParams().x = -(v.getWidth() / 2);
                        } else {
                            getLayoutParams().x = screenWidth
                                    - (v.getWidth() / 2);
                        }
                        if (getLayoutParams().y < 0) {
                            getLayoutParams().y = 0;
                        } else {
                            getLayoutParams().y = Math.min(screenHeight
                                    - v.getMeasuredHeight(), getLayoutParams().y);
                        }
                        break;
                }
                //刷新
                getWindowManager().updateViewLayout(getRootLayout(), getLayoutParams());
                // Returning false leaves the event to the icon's own handling, so a tap still
                // reaches iconClickListener.
                return false;
            }
        });

        floatIcon.setOnClickListener(iconClickListener);

        floatIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press means no click follows it, so holding the icon does not
                // open the panel.
                return true;
            }
        });
    }



    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap opens the panel through dismiss, which also removes the icon's window, and
            // then sets the icon's drawable by resource name.
            if (v.getId() == getFloatIcon().getId()) {
                dismiss();
                getFloatIcon().setImageResource(
                        MResource.getIdByName(context, "drawable",
                                "wancms_fload"));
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

    // 显示悬浮按钮的
    public static void show() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }
    public static void hide() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 宿主 activity 销毁时移除悬浮图标 (面板打开时它已移除) 并放开实例, 之后的 getInstance 在新的
     * activity 上重新创建
     */
    public static void remove() {
        // getParent is non-null only while the root is added to the window manager; the check
        // keeps removeView away from a detached view, which the window manager rejects with an
        // exception.
        if (rootLayout != null && rootLayout.getParent() != null) {
            windowManager.removeView(rootLayout);
        }
        instance = null;
        rootLayout = null;
        floatIcon = null;
        windowManager = null;
    }




    // 图标 是否被选中 来显示提示用户与否
    public static void setIconSelected(boolean isSelected) {
        if (floatIcon != null) {
            floatIcon.setSelected(isSelected);
        }
    }
    public static boolean isIconSelected() {
        return floatIcon.isSelected();
    }

    public static void resetFloat() {
        // Hides the root, then, if the side panel exists, closes it and adds the root back; the
        // root is re-added still GONE, so it stays hidden until show is called.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
        if (SideViewManager.instance != null) {
            SideViewManager.instance.dismiss();
            windowManager.addView(rootLayout, layoutParams);
        }
    }

  
    public void dismiss() {
        // The panel's callback re-adds the icon window whatever success value it receives; removal
        // below runs right after the panel is asked to show, so the icon is off screen while the
        // panel is up.
        SideViewManager.show(context, new HamePageMessage() {

            @Override
            public void sendMessage(boolean success) {
                FloatWindow.getWindowManager().addView(FloatWindow.getRootLayout(),
                    FloatWindow.getLayoutParams());

            }

        });

        windowManager.removeView(rootLayout);
    }
    
    
}
