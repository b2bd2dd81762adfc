/*
 * Abstract phone-number login screen: the user asks for an SMS code, types it in, and the number
 * and code are exchanged for a token. Both input fields share one text watcher, which enables the
 * login button only while both inputs pass validation. Submitting needs the agreement checkbox, or
 * a consent dialog that ticks it and then submits. The token reply goes to onGetTokenSuccess when
 * getDealTokenObservable returns null; otherwise it goes through dealToken to onDealTokenSuccess.
 */
package com.cn.quanerel.loginplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.yzl.countdown_library.CountDownButton;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.Gson;

import io.reactivex.Observable;

public abstract class SZLoginPhoneActivity extends SZBaseActivity implements
        TextWatcher, SZInterfaceActivity, View.OnClickListener {
    /**
     * Last number read by sendMsgCode or submit.
     */
    protected String phone;
    protected ClearEditText edtPhone;
    protected ClearEditText edtCode;
    protected CountDownButton btnGetCode;
    protected Button btnLoginPhone;
    public CheckBox chkBoxAgree;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after a change to either field, since both register this watcher. Each time it rechecks
     * both fields and sets the login button from the result, even if another step enabled it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String account = edtPhone.getText().toString().trim();
        String psd = edtCode.getText().toString().trim();
        if (SZUtil.isValidPhoneWithTestPhone(account) && SZValidatorUtil.isValidString(psd)) {
            btnLoginPhone.setEnabled(true);
        } else {
            btnLoginPhone.setEnabled(false);
        }

    }

    @Override
    public void onReloadData(boolean isMUserVisible) {

    }

    public abstract String getPrivacyUrl();

    public abstract String getProtocolUrl();

    public abstract Class getWebViewActivity();

    public abstract void onDealTokenSuccess(SZUserInfo szUserInfo, String json);

    public abstract Observable getDealTokenObservable(String token);

    public abstract void onGetTokenSuccess(String json);

    @Override
    public void onBindChildViews() {
        edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
        edtCode = (ClearEditText) findViewById(R.id.edtCode);
        btnGetCode = (CountDownButton) findViewById(R.id.btnGetCode);
        btnLoginPhone = (Button) findViewById(R.id.btnLoginPhone);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
    }

    @Override
    public void onBindChildListeners() {
        edtCode.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        findViewById(R.id.btnGetCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgCode();
            }
        });
        findViewById(R.id.btnLoginPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkBoxAgree.isChecked()) {
                    submit();
                } else {
                    SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol),
                            getPrivacyUrl(), getString(R.string.service_agreement_symbol),
                            getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chkBoxAgree.setChecked(true);
                                    submit();
                                }
                            });
                }
            }
        });
    }

    @Override

    public void onChildViewCreated() {
        onChildViewCreatedPre();
        // Starts disabled; afterTextChanged or a successful code send enables it.
        btnLoginPhone.setEnabled(false);
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_login);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtProtocol) {
            startActivity(getProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtPrivacy) {
            startActivity(getPrivacyUrl(), getWebViewActivity());
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_login_phone;
    }

    /**
     * Code requests validate with isMobile rather than isValidPhoneWithTestPhone, which submit and
     * the watcher use. On a bad number the countdown button is set back to state 1 and no request
     * is sent.
     */
    private void sendMsgCode() {
        phone = edtPhone.getText().toString().trim();
        if (!SZValidatorUtil.isMobile(phone)) {
            SZToast.warning(getString(R.string.error_plz_input_correct_phone));
            btnGetCode.changeState(1);
            return;
        }
        sendMsgCode(phone);
    }

    /**
     * Same button changes as the success and failure branches of sendMsgCode(String), for callers
     * outside it: start the countdown and enable login, or reset the button to state 1.
     */
    public void showCountDown(){
        btnGetCode.start();
        btnLoginPhone.setEnabled(true);
    }

    public void resetCountDown(){
        btnGetCode.changeState(1);
    }

    /**
     * Success shows a toast, calls btnGetCode.start() and enables login. Failure calls
     * btnGetCode.changeState(1).
     */
    public void sendMsgCode(String phone) {
        request(SZRetrofitManager.getInstance().getSZRequest().getVerificationCodeV2(phone), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                SZLoginPhoneActivity.this.closeBar();
                btnGetCode.changeState(1);
            }

            @Override
            public void onResponseSuccess(String json) {
                SZLoginPhoneActivity.this.closeBar();
                SZToast.success(getString(R.string.success_send_msg_code));
                btnGetCode.start();
                btnLoginPhone.setEnabled(true);
            }
        });
    }

    /**
     * Validates before any network call. The login button is disabled only after both checks pass,
     * and the error handlers in login and dealToken enable it again so the user can retry.
     */
    public void submit() {
        phone = edtPhone.getText().toString().trim();
        if (!SZUtil.isValidPhoneWithTestPhone(phone)) {
            SZToast.warning(getString(R.string.error_plz_input_correct_phone));
            return;
        }
        String vertifyCode = edtCode.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(vertifyCode)) {
            SZToast.warning("请输入验证码！");
            return;
        }
        btnLoginPhone.setEnabled(false);
        login(phone, vertifyCode);
    }

    /**
     * Shows the bar. On an error it enables the button again and closes the bar. On success the
     * bar is not closed here; dealToken closes it after its own request.
     */
    public void login(String phone, String vertifyCode) {
        showBar();
        request(SZRetrofitManager.getInstance().getSZRequest().getTokenByVerificationCodeV2(phone, vertifyCode), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                btnLoginPhone.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                Observable observable = getDealTokenObservable(json);
                if (observable == null)
                    onGetTokenSuccess(json);
                else
                    dealToken(observable);
            }
        });
    }

    /**
     * Works like the third-party screen's dealToken, except that errors enable the login button
     * again. If the JSON fails to parse, a null SZUserInfo is passed along with the raw json.
     */
    public void dealToken(Observable observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                btnLoginPhone.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                closeBar();
                SZUserInfo userInfo;
                try {
                    userInfo = new Gson().fromJson(json, SZUserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    userInfo = null;
                }
                onDealTokenSuccess(userInfo, json);
            }
        });
    }
}
