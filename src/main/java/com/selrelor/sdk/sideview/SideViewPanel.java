package com.selrelor.sdk.sideview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.dialog.ChangePasswordDialog;
import com.selrelor.sdk.dialog.NicknameDialog;
import com.selrelor.sdk.domain.HamePageMessage;
import com.selrelor.sdk.domain.LogoutcallBack;
import com.selrelor.sdk.floatwindow.FloatWindow;
import com.selrelor.sdk.floatwindow.SpeedFloatWindow;
import com.selrelor.sdk.util.MResource;

/**
 * 用户中心面板: 账号和昵称, 修改昵称, 修改密码, 注销和关闭.
 */
public class SideViewPanel extends Dialog {

    /**
     * 昵称修改成功后回调 (NicknameDialog 调用).
     */
    public interface NameChangeListener {
        void onNameChanged(String name);
    }

    public Context context;
    public HamePageMessage message;
    public TextView accountText;
    public TextView nicknameText;
    public Button nicknameButton;
    public Button passwordButton;
    public Button logoutButton;
    public Button closeButton;
    // 已经关闭或注销, 避免重复把悬浮图标加回去
    public boolean finished = false;

    // 昵称修改成功: 更新全局昵称和面板上的显示
    public NameChangeListener nameChangeListener = new NameChangeListener() {
        @Override
        public void onNameChanged(String name) {
            WancmsSDKAppService.nickname = name;
            if (nicknameText != null) {
                nicknameText.setText(name == null ? "" : name);
            }
        }
    };

    public SideViewPanel(Context context, HamePageMessage message) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.context = context;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(context, "layout", "wancms_side_panel"));

        accountText = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_account"));
        nicknameText = (TextView) findViewById(MResource.getIdByName(context, "id", "tv_nickname"));
        nicknameButton = (Button) findViewById(MResource.getIdByName(context, "id", "btn_nickname"));
        passwordButton = (Button) findViewById(MResource.getIdByName(context, "id", "btn_password"));
        logoutButton = (Button) findViewById(MResource.getIdByName(context, "id", "btn_logout"));
        closeButton = (Button) findViewById(MResource.getIdByName(context, "id", "btn_close"));

        refresh();

        nicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String current = WancmsSDKAppService.nickname == null ? "" : WancmsSDKAppService.nickname;
                new NicknameDialog(context, nameChangeListener, current).show();
            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChangePasswordDialog(context).show();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 返回键或点击外部取消面板时, 和关闭按钮一样把悬浮图标加回来
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });
    }

    /**
     * 显示当前账号和昵称.
     */
    public void refresh() {
        String username = WancmsSDKAppService.userinfo == null ? null : WancmsSDKAppService.userinfo.username;
        if (accountText != null) {
            accountText.setText(username == null ? "" : username);
        }
        if (nicknameText != null) {
            nicknameText.setText(WancmsSDKAppService.nickname == null ? "" : WancmsSDKAppService.nickname);
        }
    }

    /**
     * 关闭面板, 悬浮图标回来.
     */
    public void close() {
        if (finished) {
            return;
        }
        finished = true;
        dismissPanel();
        if (message != null) {
            message.sendMessage(true);
        }
    }

    /**
     * 注销: 关闭面板 (悬浮图标不再显示), 忘记当前用户, 通知 logoutSuccess.
     */
    public void logout() {
        if (finished) {
            return;
        }
        finished = true;
        if (FloatWindow.getWindowManager() != null && FloatWindow.getRootLayout() != null) {
            // 隐藏悬浮图标, 通过 SideViewManager 关闭面板, 再把隐藏的图标加回窗口
            FloatWindow.resetFloat();
        }
        dismissPanel();

        if (SpeedFloatWindow.rootLayout != null) {
            SpeedFloatWindow.rootLayout.setVisibility(View.GONE);
        }
        WancmsSDKAppService.userinfo = null;
        WancmsSDKAppService.nickname = null;

        if (FloatWindow.logoutListener != null) {
            FloatWindow.logoutListener.logoutSuccess(new LogoutcallBack());
        }
    }

    /**
     * 通过 SideViewManager 关闭面板 (instance 置为 null); 面板不是经 SideViewManager 打开时直接关闭.
     */
    public void dismissPanel() {
        if (SideViewManager.instance != null && SideViewManager.instance.panel == this) {
            SideViewManager.instance.dismiss();
        }
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
