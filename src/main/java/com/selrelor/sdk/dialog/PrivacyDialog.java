/*
 * First-run privacy consent dialog. The jump button's label acts as a state: on the first tap the
 * detail text becomes a notice with a clickable agreement link and the label becomes "不同意"; on the
 * second tap the process exits. The close button is refused until the notice has been shown. After
 * that it runs the SDK manager's setup, stores the isprivacy flag and passes a permission result
 * before dismissing.
 */
package com.selrelor.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.sdk.WancmsSDKManager;
import com.selrelor.sdk.domain.OnInstanceLinstener;
import com.selrelor.sdk.floatwindow.FloatWebActivity;
import com.selrelor.sdk.util.MResource;

public class PrivacyDialog extends AlertDialog {

    public TextView detailText;
    public Activity activity;
    public OnInstanceLinstener listener;

    public PrivacyDialog(Activity context, OnInstanceLinstener listener) {
        super(context, MResource.getIdByName(context, "style", "MyDialogPriva"));
        activity = context;
        this.listener = listener;
    }

    /**
     * Assigned in onCreate; both click handlers read its label to decide what to do.
     */
    public TextView jumpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "privacy_dialog"));
        findViewById(MResource.getIdByName(getContext(), "id", "close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // While the label still reads "隐私协议", the notice has not been opened, so the
                    // close button shows a toast and does nothing else.
                    if(jumpButton.getText().equals("隐私协议")){
                        Toast.makeText(getContext(),"请先阅读用户隐私协议。",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WancmsSDKManager.getInstance(activity, null).initDouyin();
                    // commit writes the flag synchronously, so it is saved before the permission
                    // step below runs.
                    getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit().putBoolean("isprivacy",false).commit();
                    // Request code 1 with null permission and result arrays is passed to the SDK
                    // manager's static handler.
                    WancmsSDKManager.onRequestPermissionsResult(1,null,null);
                    dismiss();
                    }
                });

        detailText= (TextView) findViewById(MResource.getIdByName(getContext(),"id","detailes"));
        jumpButton=(TextView) findViewById(MResource.getIdByName(getContext(),"id","jump"));
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jumpButton.getText().equals("隐私协议")) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder("在您开始游戏前仔细阅读并充分理解《用户隐私协议》。若您已阅读、理解并同意上述条款内容，可点击已阅读并同意进入游戏，若您不同意上述条款内容，将无法进入游戏，可点击不同意并退出游戏。同时，本应用需获取以下权限才能正常使用");
                    // Indices 16 to 24, with the end exclusive, cover the 8 characters "《用户隐私协议》",
                    // so only the title is blue and clickable.
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getContext(), FloatWebActivity.class);
                            intent.putExtra("title", "用户隐私协议");
                            intent.putExtra("url", "http://api.sdk.example/sdkapicoupon/Agreement/xieyi");
                            // The new-task flag lets the activity start from this context even
                            // when it is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }, 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView never sends touches to the
                    // ClickableSpan, so the link would not open.
                    detailText.setMovementMethod(LinkMovementMethod.getInstance());
                    detailText.setText(spannableString);
                    detailText.setTextSize(12.0F);
                    // Changing the label moves the dialog to its second state: the close button
                    // now works, and another tap on this button exits.
                    jumpButton.setText("不同意");
                }else if(jumpButton.getText().equals("不同意")){
                    // Ends the whole app process, not just this dialog.
                    System.exit(0);
                }
            }
        });
    }
}
