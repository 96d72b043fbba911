/*
 * Dialog for changing a nickname. onCreate inflates the layout and wires the confirm and cancel
 * buttons. Confirm refuses blank input, then requestNameChange calls ApiService.updateNickname on
 * an AsyncTask. On success it reports the new name through SideViewPanel.NameChangeListener and
 * closes.
 */
package com.selrelor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.sdk.domain.ABCResult;
import com.selrelor.sdk.sideview.SideViewPanel;
import com.selrelor.sdk.util.ApiService;
import com.selrelor.sdk.util.MResource;

public class NicknameDialog extends AlertDialog {


    public EditText nickField;
    public TextView confirmButton;
    /**
     * Told the new name only after the server reports success; it is never called on failure.
     */
    public SideViewPanel.NameChangeListener callback;
    /**
     * The name given at construction, passed as the second argument of updateNickname.
     */
    public String nickname;

    public NicknameDialog(Context context, SideViewPanel.NameChangeListener callback, String nickname) {
        super(context, MResource.getIdByName(context, "style","customDialog"));
        this.callback = callback;
        this.nickname = nickname;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "trumpet_name_dialog"));
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        this.getWindow().getDecorView().setPadding(30, 0, 30, 0);
        this.getWindow().setAttributes(layoutParams);
        nickField = (EditText)findViewById(MResource.getIdByName(getContext(), "id", "et_nick"));
        confirmButton = (TextView)findViewById(MResource.getIdByName(getContext(), "id", "btn_in"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected, but the untrimmed text is what gets
                // sent, so "  Tom " goes out with its spaces.
                if(nickField.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestNameChange();
            }
        });

        findViewById(MResource.getIdByName(getContext(), "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void requestNameChange() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            public ABCResult doInBackground(Void... voids) {
                return ApiService.getInstance(getContext()).updateNickname(nickField.getText().toString(), nickname);
            }

            @Override
            public void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if(result!=null) {
                    if (result.getA().equals("1")) {
                        // On a null result, or when getA() is not "1", no message is shown and the
                        // dialog stays open.
                        callback.onNameChanged(nickField.getText().toString());
                        Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
            }
        }.execute();
    }


}
