package com.selrelor.sdk.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
    public static final String TAG = "LoginActivity";
    public static final String SERVER_ERROR = "服务器内部错误，请您联系客服";

    // 由 WancmsSDKManager.showLogin 在启动本页面前设置
    public static OnLoginListener listener;

    public View loginView;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public TextView registerText;
    public RegisterView registerView;
    // 当前显示的是注册界面
    public boolean showingRegister = false;

    /**
     * 注册界面成功注册后回调, 带回注册的账号和密码.
     */
    public interface LoginCallback {
        void onRegisterSuccess(String username, String password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginView = getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "wancms_login"), null);
        setContentView(loginView);

        usernameEdit = (EditText) loginView.findViewById(MResource.getIdByName(this, "id", "et_username"));
        passwordEdit = (EditText) loginView.findViewById(MResource.getIdByName(this, "id", "et_password"));
        loginButton = (Button) loginView.findViewById(MResource.getIdByName(this, "id", "btn_login"));
        registerText = (TextView) loginView.findViewById(MResource.getIdByName(this, "id", "tv_register"));

        fillLastUser();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegister();
            }
        });
    }

    /**
     * 填入上次登录的账号 (没有时两个值都为 null).
     */
    public void fillLastUser() {
        try {
            WancmsUserInfo last = UserLoginDao.getInstance(this).getLastUser();
            if (last != null) {
                if (last.username != null) {
                    usernameEdit.setText(last.username);
                }
                if (last.password != null) {
                    passwordEdit.setText(last.password);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "read last user failed", e);
        }
    }

    /**
     * 切换到快速注册界面; 注册成功后回到登录界面并用返回的账号登录.
     */
    public void showRegister() {
        registerView = new RegisterView(this, new LoginCallback() {
            @Override
            public void onRegisterSuccess(String username, String password) {
                showLogin();
                usernameEdit.setText(username);
                passwordEdit.setText(password);
                login(username, password);
            }
        });
        setContentView(registerView.getView());
        showingRegister = true;
    }

    /**
     * 回到登录界面.
     */
    public void showLogin() {
        if (showingRegister) {
            setContentView(loginView);
            showingRegister = false;
        }
    }

    @Override
    public void onBackPressed() {
        // 注册界面按返回键回到登录界面
        if (showingRegister) {
            showLogin();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 登录: 用户名或密码为空时只提示, 不发请求.
     */
    public void login(String username, String password) {
        if (username == null || username.trim().length() == 0) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password == null || password.length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingHelper.show(this);
        new LoginTask(username.trim(), password).execute();
    }

    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {
        public String username;
        public String password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public ResultCode doInBackground(Void... params) {
            return ApiService.getInstance(LoginActivity.this).login(username, password);
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                LoadingHelper.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                loginFailed(SERVER_ERROR);
                return;
            }
            if (result.code != 1) {
                // 服务器没有给出信息时用一个通用的提示
                loginFailed(result.msg == null || result.msg.length() == 0 ? "登录失败" : result.msg);
                return;
            }
            loginSucceeded(username, password, result);
        }
    }

    /**
     * 登录成功: 保存账号, 记下当前用户, 回调 loginSuccess 并关闭页面.
     */
    public void loginSucceeded(String username, String password, ResultCode result) {
        String logintime = String.valueOf(System.currentTimeMillis());
        try {
            UserLoginDao dao = UserLoginDao.getInstance(this);
            dao.deleteUser(username);
            dao.insertUser(username, password, logintime);
        } catch (Exception e) {
            Log.e(TAG, "save user failed", e);
        }

        WancmsUserInfo user = new WancmsUserInfo();
        user.username = username;
        user.password = password;
        user.logintime = logintime;
        WancmsSDKAppService.userinfo = user;
        WancmsSDKAppService.nickname = result.nickname;

        if (listener != null) {
            LogincallBack callBack = new LogincallBack();
            callBack.username = result.username;
            callBack.sign = result.sign;
            callBack.RealNameType = result.realNameType;
            listener.loginSuccess(callBack);
        }
        finish();
    }

    /**
     * 登录失败: 提示信息并回调 loginError, 页面保留以便重试.
     */
    public void loginFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            LoginErrorMsg errorMsg = new LoginErrorMsg();
            errorMsg.msg = msg;
            listener.loginError(errorMsg);
        }
    }
}
