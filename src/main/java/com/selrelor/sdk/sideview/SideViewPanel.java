/*
 * Dialog for the signed-in user, filled in onCreate from WancmsSDKAppService's userinfo and
 * nickname, so it may only be shown after login. The nickname dialog reports back through
 * nameChangeListener, which updates both the shared nickname and the label. Every way of
 * cancelling goes through the cancel listener, which clears SideViewManager.instance and sends
 * true to the message callback. Logout instead resets the float icon, recycles the manager and
 * notifies the stored logout listener.
 */
package com.selrelor.sdk.sideview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.WancmsSDKManager;
import com.selrelor.sdk.dialog.ChangePasswordDialog;
import com.selrelor.sdk.dialog.NicknameDialog;
import com.selrelor.sdk.domain.HamePageMessage;
import com.selrelor.sdk.domain.LogoutcallBack;
import com.selrelor.sdk.floatwindow.FloatWindow;
import com.selrelor.sdk.util.MResource;

/**
 * 用户中心面板: 账号和昵称, 修改昵称, 修改密码, 注销和关闭.
 */
public class SideViewPanel extends Dialog {

    public interface NameChangeListener {
        void onNameChanged(String name);
    }

    public HamePageMessage message;
    public TextView nicknameText;

    /**
     * Keeps WancmsSDKAppService.nickname and the label in step; nicknameText is set in onCreate,
     * before any nickname dialog can call this.
     */
    public NameChangeListener nameChangeListener = new NameChangeListener() {
        @Override
        public void onNameChanged(String name) {
            WancmsSDKAppService.nickname = name;
            nicknameText.setText(name);
        }
    };

    public SideViewPanel(Context context, HamePageMessage message) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        this.message = message;
    }

    public View find(String idName) {
        return findViewById(MResource.getIdByName(getContext(), "id", idName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "wancms_side_panel"));
        ((TextView) find("tv_account")).setText(WancmsSDKAppService.userinfo.username);
        nicknameText = (TextView) find("tv_nickname");
        nicknameText.setText(WancmsSDKAppService.nickname);

        find("btn_nickname").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current shared nickname is passed in as the dialog's starting value.
                new NicknameDialog(getContext(), nameChangeListener, WancmsSDKAppService.nickname).show();
            }
        });
        find("btn_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChangePasswordDialog(getContext()).show();
            }
        });
        find("btn_logout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏悬浮图标并关闭面板, 图标不再回来
                FloatWindow.resetFloat();
                // Needs the manager singleton to exist; recycle removes both float icons and
                // clears the user and nickname.
                WancmsSDKManager.instance.recycle();
                if (FloatWindow.logoutListener != null) {
                    FloatWindow.logoutListener.logoutSuccess(new LogoutcallBack());
                }
            }
        });
        find("btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the close button runs the same cleanup as the
                // back key.
                cancel();
            }
        });
        // 关闭按钮, 返回键或点击外部: 面板关闭, 悬浮图标回来
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Depends on the panel having been opened through SideViewManager.show, which set
                // instance.
                SideViewManager.instance.dismiss();
                message.sendMessage(true);
            }
        });
    }
}
