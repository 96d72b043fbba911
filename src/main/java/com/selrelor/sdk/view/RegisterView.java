/*
 * Builds the account registration screen and submits it to the server. The constructor inflates
 * the layout and wires four click handlers: password visibility, consent, the agreement link and
 * submit. Submit checks its inputs, then starts a RegisterTask. The task reads both fields on the
 * UI thread and calls the register API in the background. Back on the UI thread, it either
 * notifies the login callback or shows an error toast.
 */
package com.selrelor.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.selrelor.sdk.domain.ResultCode;
import com.selrelor.sdk.floatwindow.FloatWebActivity;
import com.selrelor.sdk.ui.LoginActivity;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.LoadingHelper;
import com.selrelor.sdk.util.MResource;

public class RegisterView {
    //注册界面
    public View view;
    //密码是否可见
    public boolean passwordVisible = false;
    public EditText passwordEdit;
    public EditText usernameEdit;
    public ImageView eyeIcon;
    public TextView submitButton;
    //是否同意用户协议
    public boolean agreed = false;
    public ImageView agreeIcon;
    public Activity activity;
    public LoginActivity.LoginCallback listener;
    public TextView agreementText;

    public View getView() {
        return view;
    }

    public void fillCredentials(String username, String password) {
        usernameEdit.setText(username);
        passwordEdit.setText(password);
    }


    public RegisterView(final Activity activity, LoginActivity.LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
        // Layout and widget ids are looked up by name through MResource rather than generated R
        // constants.
        view = activity.getLayoutInflater().inflate(MResource.getIdByName(activity, "layout", "login_quick_register"), null);
        //密码是否可见，控件
        eyeIcon = view.findViewById(MResource.getIdByName(activity, "id", "iv_pwdishow"));
        // This listener uses passwordEdit, which is assigned a few lines below. That works because
        // the listener runs only on a click, after the constructor has finished.
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    eyeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_close"));
                    // The hidden state combines the text class with the password variation; the
                    // visible state sets only the visible-password variation.
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    eyeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                Editable text = passwordEdit.getText();
                // Places the cursor after the last character, so a 6-character password leaves it
                // at index 6.
                Selection.setSelection(text, text.length());
            }
        });

        //密码控件
        passwordEdit = (EditText) view.findViewById(MResource.getIdByName(activity, "id", "et_password"));
        //用户名控件
        usernameEdit = (EditText) view.findViewById(MResource.getIdByName(activity, "id", "et_username"));
        //完成注册
        submitButton = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "sumbit"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order consent, password, username. The first failure shows
                // its toast and stops, so an empty password is reported even when the username is
                // also empty.
                if (!agreed) {
                    Toast.makeText(activity , "请先同意用户隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = passwordEdit.getText().toString();
                if (password.equals("")) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String username = usernameEdit.getText().toString();
                if (username.equals("")) {
                    Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                //AsyncTask开启线程，完成注册
                new RegisterTask().execute();
            }
        });
        //协议显示控件
        agreeIcon = view.findViewById(MResource.getIdByName(activity,"id","iv_agree"));
        // Each tap flips agreed and swaps the icon to match. Submit refuses to register while
        // agreed is false.
        agreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    agreeIcon.setImageResource(MResource.getIdByName(activity,"drawable","wancms_corner_square"));
                } else {
                    agreed = true;
                    agreeIcon.setImageResource(MResource.getIdByName(activity, "drawable", "wancms_crossout"));
                }
            }
        });

        // 用户隐私协议控件
        agreementText = view.findViewById(MResource.getIdByName(activity, "id", "tv_user_aggrement"));
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement in FloatWebActivity, passing the page title and address as
                // the "title" and "url" extras.
                Intent intent = new Intent(activity, FloatWebActivity.class);
                intent.putExtra("title", "用户隐私协议");
                intent.putExtra("url", "http://api.gamesdk.example/sdkapicoupon/Agreement/xieyi");
                activity.startActivity(intent);
            }
        });
    }

    public class RegisterTask extends AsyncTask<Void, Void, ResultCode> {
        public String username;
        public String password;

        @Override
        public void onPreExecute() {
            // Both fields are read on the UI thread when the task starts, as they were checked.
            username = usernameEdit.getText().toString();
            password = passwordEdit.getText().toString();
        }

        @Override
        public ResultCode doInBackground(Void... params) {
            // Runs off the UI thread. A null result is treated as a server error in onPostExecute.
            return ApiService.getInstance(activity).register(username, password);
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            try {
                // A failure to dismiss is caught and printed, so it cannot stop the result from
                // being handled.
                LoadingHelper.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only code 1 counts as success. Any other code, or a null result, leads to the error
            // toast.
            if (result != null && result.code == 1) {
                // Register successful
                ConvertReportHelper.onEventRegister("register", true);
                // The credentials passed on come from the server result, not from the typed
                // fields.
                listener.onRegisterSuccess(result.username, result.password);// call callback immediately
            } else {
                String msg = "";
                if (result != null) {
                    // A failed result with no message shows a generic parameter-error text.
                    msg = result.msg == null ? "参数错误" : result.msg;
                } else {
                    msg = "服务器内部错误，请您联系客服";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
