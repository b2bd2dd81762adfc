/*
 * Checks a typed email against the stored security email and, on a match, asks the server to send
 * the stored password to that address. The comparison is an exact, case-sensitive equals against
 * the trimmed input; a mismatch shows an error toast and sends nothing. The request uses the
 * stored email and password, not the typed text. A successful reply shows a dialog that cannot be
 * cancelled and closes the screen on confirm.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Button;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.ClearEditText;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

public class FindUsePasswordActivity extends BaseActivity {

    private ClearEditText edtTxtEmail;
    private Button btnSubmit;

    @Override
    public void onChildViewCreated() {
        setTitleTxt("验证邮箱");
        showBackImgLeft();
    }

    /**
     * Nothing to load; the page holds only an input field.
     */
    @Override
    public void onReloadData(boolean isHeader) {

    }

    @Override
    public void onBindChildListeners() {
        // Relies on btnSubmit having been bound in onBindChildViews.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.getEmailUsePassword().equals(edtTxtEmail.getText().toString().trim())) {
                    findPassword();
                }else{
                    SZToast.error("密保邮箱错误！");
                }
            }
        });
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_find_password;
    }

    @Override
    public void onBindChildViews() {
        edtTxtEmail = (ClearEditText) findViewById(R.id.edtTxtEmail);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    /**
     * 找回密码，密码发送到密保邮箱
     */
    private void findPassword() {
        showBar();
        request(getRequest().findUsePassword(Util.getEmailUsePassword(), Util.getUsePassword()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String e) {
                // Failure only hides the progress bar and keeps the screen open.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                showAlert(2, "密码找回成功", "已将密码发送到了您的密保邮箱，请注意查收！", "知道了", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                }, null, null, false).setCancelable(false);
            }
        });
    }
}
