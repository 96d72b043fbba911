/*
 * Dialog for resetting a password by SMS. The user enters a phone number, requests a code, then
 * submits the code with a new password. initViews wires the buttons; the code button calls
 * requestCode and the submit button calls changePassword. Each of these runs one ApiService call
 * on an AsyncTask and handles the ABCResult on the UI thread. Fields are filled in initViews, so
 * they are null until onCreate has run.
 */
package com.selrelor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.sdk.domain.ABCResult;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.MResource;
import com.selrelor.sdk.util.SmsCountDownTimer;

public class ChangePasswordDialog extends AlertDialog {

    public EditText passwordField;
    public ImageView passwordIcon;
    /**
     * Mirrors whether the password field currently shows plain text; the eye icon's click handler
     * flips it.
     */
    public boolean passwordVisible = false;
    public EditText phoneField;
    public EditText codeField;
    public Button getCodeButton;
    public TextView submitButton;



    public ChangePasswordDialog(Context context) {
        super(context, MResource.getIdByName(context, "style","customDialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(),"layout","change_password_dialog"));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Adds 30-pixel side padding to the window decor; the attributes are read and written back
        // unchanged.
        this.getWindow().getDecorView().setPadding(30, 0, 30, 0);
        this.getWindow().setAttributes(layoutParams);
        // Must run after setContentView, because every findViewById in initViews needs the layout
        // already inflated.
        initViews();
        
    }

    public final void requestCode() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            public ABCResult doInBackground(Void... params) {
                // The fixed first argument "5" is passed through to sendSmsCode as it stands. The
                // phone text is read on the background thread.
                return ApiService.getInstance(getContext()).sendSmsCode("5", phoneField.getText().toString());
            }

            @Override
            public void onPostExecute(ABCResult abcResult) {
                if (abcResult != null && abcResult.getA().equals("1")) {
                    // Only when getA() equals "1" does the code button start a 60-second countdown
                    // that ticks every second.
                    new SmsCountDownTimer(getContext(),getCodeButton,60000L,1000L).start();
                    Toast.makeText(getContext(), "获取成功请查收短信", Toast.LENGTH_SHORT).show();
                }else if(abcResult==null){
                    // A null result ends here with no message, so the user gets no feedback.
                    return;
                }
                else {
                    Toast.makeText(getContext(), abcResult.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public final void initViews() {
        View cancelButton = findViewById(MResource.getIdByName(getContext(), "id","btn_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        passwordField = (EditText) findViewById(MResource.getIdByName(getContext(), "id","et_password"));
        passwordIcon = (ImageView) findViewById(MResource.getIdByName(getContext(), "id","iv_pwdishow"));
        passwordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordIcon.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_eye_close"));
                    // Both text class and password variation are set, so the field masks its input
                    // again.
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置为密码模式
                } else {
                    passwordIcon.setImageResource(MResource.getIdByName(getContext(), "drawable", "wancms_eye_open"));
                    passwordVisible = true;
                    // Sets only the visible-password variation, so the text shows in plain form.
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设置为明文模式
                }
                // 将光标移至文本末尾
                Editable editable = passwordField.getText();
                Selection.setSelection(editable, editable.length());
            }
        });

        phoneField= (EditText) findViewById(MResource.getIdByName(getContext(), "id","et_phone"));
        codeField= (EditText) findViewById(MResource.getIdByName(getContext(), "id","et_yzm"));
        getCodeButton=(Button)findViewById(MResource.getIdByName(getContext(), "id","btn_get_identifycode"));
        submitButton=(TextView) findViewById(MResource.getIdByName(getContext(), "id","btn_in"));

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the number's format is left to the server.
                if(phoneField.getText().toString().equals("")){
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }else{
                    requestCode();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order: code, password, phone. The first empty one
                // shows its toast and stops the submit.
                if(codeField.getText().toString().equals("")){
                    Toast.makeText(getContext(), "请输入手机的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(passwordField.getText().toString().equals("")){
                    Toast.makeText(getContext(), "请输入新的手机密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(phoneField.getText().toString().equals("")){
                    Toast.makeText(getContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                changePassword();
            }
        });
    }

    public final void changePassword() {
        new AsyncTask<Void, Void, ABCResult>() {

                @Override
                public ABCResult doInBackground(Void... params) {
                    // Arguments go in the order code, phone, new password, read from the fields on
                    // the background thread.
                    return ApiService.getInstance(getContext()).resetPassword(codeField.getText().toString(),phoneField.getText().toString(),passwordField.getText().toString());
                }

                @Override
                public void onPostExecute(ABCResult abcResult) {
                    if (abcResult != null) {
                        // Any non-null result shows getB() first; on success a second "done" toast
                        // follows and the dialog closes. Otherwise it stays open so the user can
                        // retry.
                        Toast.makeText(getContext(), abcResult.getB(), Toast.LENGTH_SHORT).show();
                        if(abcResult.getA().equals("1")) {
                            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                }
            }
        }.execute();
    }
}
