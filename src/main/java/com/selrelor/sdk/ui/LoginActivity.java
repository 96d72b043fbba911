/*
 * Login screen started by WancmsSDKManager.showLogin, which sets the static listener first.
 * onCreate fills in the last saved account from UserLoginDao. The login button, or a successful
 * registration in RegisterView, goes through login, which rejects empty fields, calls ApiService
 * off the main thread and runs loginSucceeded on code 1. Success saves the account, sets the
 * shared user and nickname, returns the server's data to the listener and finishes; any failure
 * shows a toast and reports loginError.
 */
package com.selrelor.sdk.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.sdk.WancmsSDKAppService;
import com.selrelor.sdk.db.UserLoginDao;
import com.selrelor.sdk.domain.LoginErrorMsg;
import com.selrelor.sdk.domain.LogincallBack;
import com.selrelor.sdk.domain.OnLoginListener;
import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.domain.WancmsUserInfo;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.LoadingHelper;
import com.selrelor.sdk.util.MResource;
import com.selrelor.sdk.view.RegisterView;

/**
 * 登录界面: 用户名密码登录, 上次登录的账号自动填入; "快速注册" 切换到 RegisterView,
 * 注册成功后用返回的账号直接登录.
 */
public class LoginActivity extends Activity {
    // 由 WancmsSDKManager.showLogin 在启动本页面前设置
    public static OnLoginListener listener;

    public EditText usernameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public TextView registerText;
    public RegisterView registerView;

    public interface LoginCallback {
        void onRegisterSuccess(String username, String password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "wancms_login"));
        usernameEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "et_username"));
        passwordEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "et_password"));
        loginButton = (Button) findViewById(MResource.getIdByName(this, "id", "btn_login"));
        registerText = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_register"));

        // Read without a null check, so getLastUser has to return an object even when no account
        // is saved.
        WancmsUserInfo last = UserLoginDao.getInstance(this).getLastUser();
        usernameEdit.setText(last.username);
        passwordEdit.setText(last.password);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerView = new RegisterView(LoginActivity.this, new LoginCallback() {
                    @Override
                    public void onRegisterSuccess(String username, String password) {
                        login(username, password);
                    }
                });
                // Replaces the whole content view; the login fields stay in memory, and the
                // register view calls back into login on success.
                setContentView(registerView.getView());
            }
        });
    }

    public void login(final String username, final String password) {
        // Only empty strings are rejected; a username of spaces still goes to the server.
        if (username.equals("")) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading indicator is dismissed first in onPostExecute, on success and failure alike.
        LoadingHelper.show(this);
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                return ApiService.getInstance(LoginActivity.this).login(username, password);
            }

            @Override
            public void onPostExecute(ResultCode result) {
                LoadingHelper.dismiss();
                if (result != null && result.code == 1) {
                    loginSucceeded(username, password, result);
                } else {
                    // A null result shows the fixed server-error text; otherwise the server's msg
                    // is shown and sent, even if it is null.
                    String msg = result == null ? "服务器内部错误，请您联系客服" : result.msg;
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    LoginErrorMsg errorMsg = new LoginErrorMsg();
                    errorMsg.msg = msg;
                    listener.loginError(errorMsg);
                }
            }
        }.execute();
    }

    /**
     * 登录成功: 保存账号, 记下当前用户, 回调 loginSuccess 并关闭页面.
     */
    public void loginSucceeded(String username, String password, ResultCode result) {
        WancmsUserInfo user = new WancmsUserInfo();
        user.username = username;
        user.password = password;
        user.logintime = String.valueOf(System.currentTimeMillis());
        UserLoginDao dao = UserLoginDao.getInstance(this);
        // Deleting before inserting keeps one row per username, holding the newest login time.
        dao.deleteUser(username);
        dao.insertUser(username, password, user.logintime);
        WancmsSDKAppService.userinfo = user;
        WancmsSDKAppService.nickname = result.nickname;

        LogincallBack callBack = new LogincallBack();
        // The callback carries the server's username, while the saved user keeps the name that was
        // typed.
        callBack.username = result.username;
        callBack.sign = result.sign;
        callBack.RealNameType = result.realNameType;
        listener.loginSuccess(callBack);
        finish();
    }
}
