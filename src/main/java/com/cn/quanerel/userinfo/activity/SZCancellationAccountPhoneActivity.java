/*
 * Confirms account cancellation by an SMS code sent to the stored phone number. The number comes
 * from getPhone() once at creation; if it is empty the screen closes, otherwise only the masked
 * form is shown. The get-code button asks the server to send a code; on success it starts the
 * countdown and enables the cancel button. The cancel button runs two requests in a chain. First
 * getTokenByVerificationCodeV2 trades phone and code for a token, and its response string goes to
 * cancellationAccount. That second request uses the subclass's observable, or the default
 * cancellationAccount(userId, token) endpoint; on success it opens the success screen and
 * finishes.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;

import io.reactivex.Observable;

/**
 * 说明：用户取消账号下一步
 */
public abstract class SZCancellationAccountPhoneActivity extends SZBaseActivity implements SZInterfaceActivity {
    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_phone;
    }

    public TextView txtPhone;
    public ClearEditText edtCode;
    public CountDownButton btnGetCode;
    public Button btnCancellation;

    /**
     * Read once in onChildViewCreated and reused by submit and sendMsgCode. Later changes to
     * getPhone() are not picked up.
     */
    public String phone;

    @Override
    public void onBindChildViews() {
        txtPhone = findViewById(R.id.txtPhone);
        edtCode = findViewById(R.id.edtCode);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnCancellation = findViewById(R.id.btnCancellation);
    }

    @Override
    public void onBindChildListeners() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgCode();
            }
        });

        btnCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销帐号");
        phone = getPhone();
        // TextUtils.isEmpty treats both null and "" as missing. The toast is wrapped in try/catch
        // so that finish() still runs even if showing the toast throws.
        if (TextUtils.isEmpty(phone)) {
            try {
                SZToast.error("信息有误，请重试！");
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // Only the masked string is displayed; the full number stays in the phone field for
            // requests.
            txtPhone.setText("手机号：" + getHidePhoneStr());
        }
    }

    /**
     * Repeats what a successful sendMsgCode does (start the countdown, enable cancel), for callers
     * that drive the button themselves.
     */
    public void showCountDown() {
        btnGetCode.start();
        btnCancellation.setEnabled(true);
    }

    public void resetCountDown() {
        // This is the same changeState(1) call the invalid-phone and error paths of sendMsgCode
        // use to reset the code button.
        btnGetCode.changeState(1);
    }

    @Override
    public void onReloadData(boolean isRefresh) {

    }

    public void submit() {
        // The number is rechecked with isMobile on every submit. Because txtPhone is a read-only
        // TextView, an invalid number cannot be edited here, so the screen closes instead.
        if (!SZValidatorUtil.isMobile(phone)) {
            SZToast.warning("手机号失效，请重试！");
            finish();
            return;
        }
        // Trimming keeps surrounding spaces typed with the code out of the request.
        String code = edtCode.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(code)) {
            SZToast.warning("请输入验证码！");
            return;
        }
        // Disabling blocks repeated taps while the token request runs. Both login callbacks turn
        // the button back on.
        btnCancellation.setEnabled(false);
        login(phone, code);
    }

    public void login(String phone, String code) {
        // The bar opened here is closed in login's error callback. On the success path it stays up
        // through the second request and is closed by cancellationAccount's callbacks.
        showBar();
        request(SZRetrofitManager.getInstance().getSZRequest().getTokenByVerificationCodeV2(phone, code), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                btnCancellation.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                btnCancellation.setEnabled(true);
                // The whole response string is used as the token, without parsing.
                cancellationAccount(response);
            }
        });
    }

    public abstract String getPhone();

    public abstract String getHidePhoneStr();

    public abstract Observable<String> getCancellationAccountObservable(String token);

    public abstract String getCurrentUserId();

    public abstract Class getCancellationAccountSuccessClass();

    /**
     * The subclass observable is created twice, once to test for null and once to send. When it is
     * null, the default endpoint is called with getCurrentUserId() and the token.
     */
    private void cancellationAccount(String token) {
        if (getCancellationAccountObservable(token) != null) {
            request(getCancellationAccountObservable(token), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String response) {
                    closeBar();
                    startActivity(getCancellationAccountSuccessClass());
                    finish();
                }
            });
        } else {
            request(SZRetrofitManager.getInstance().getSZRequest().cancellationAccount(getCurrentUserId(), token), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String response) {
                    closeBar();
                    startActivity(getCancellationAccountSuccessClass());
                    finish();
                }
            });
        }
    }

    /**
     * 发送验证码
     */
    private void sendMsgCode() {
        // An invalid number resets the code button before the screen finishes, so no countdown
        // starts.
        if (!SZValidatorUtil.isMobile(phone)) {
            SZToast.warning("手机号失效，请重试！");
            btnGetCode.changeState(1);
            finish();
        } else {
            sendMsgCode(phone);
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    public void sendMsgCode(String phone) {
        // On success the cancel button is enabled so a code can be submitted. On error the code
        // button is reset so the user can ask again.
        request(SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(phone), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
                btnGetCode.changeState(1);
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                SZToast.success(getString(R.string.success_send_msg_code));
                btnGetCode.start();
                btnCancellation.setEnabled(true);
            }
        });
    }
}
