/*
 * Abstract login screen that signs the user in through a third-party app and then trades the
 * result for the app's own token. The string from the intent picks which platform the main button
 * starts. Either path first needs the agreement checkbox, or a consent dialog that ticks it and
 * carries on. ThirdLogin calls onSuccess with a code, which is sent to loginThirdV2. The server
 * reply goes straight to onGetTokenSuccess, or, when a subclass supplies an observable, through
 * dealToken to onDealTokenSuccess. The isRequestingUserInfo flag blocks a second exchange while
 * one runs, and the static thirdLogin is cleared in onDestroy.
 */
package com.cn.quanerel.loginplugin.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class SZLoginActivity extends SZBaseActivity implements
        ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity, View.OnClickListener {
    private CustomShapeImageView imageViewLogo;
    public Button btnLoginTypeMore;
    public Button imgLogin;
    private TextView txtAppName;
    public CheckBox chkBoxAgree;
    /**
     * Public and static, so the current ThirdLogin is reachable without this activity instance. It
     * is replaced on each login attempt and set to null in onDestroy.
     */
    public static ThirdLogin thirdLogin;
    /**
     * Guards onSuccess so only one code exchange runs at a time. This class clears it only in
     * request error handlers; outside code can also set it through setRequestingUserInfo.
     */
    private boolean isRequestingUserInfo;
    private BottomCtrlPop filterPop;
    /**
     * Platform key read from the intent in onChildViewCreated. Null gives the WeChat button, and
     * the value also chooses the exchange path in onSuccess.
     */
    private String loginType;

    @Override
    public void onReloadData(boolean isMUserVisible) {

    }

    public abstract Class getWebViewActivity();

    public abstract int getAppName();

    public abstract int getLogoRes();

    /**
     * Returning null skips the second request: the login reply json goes to onGetTokenSuccess
     * instead of dealToken.
     */
    public abstract Observable getDealTokenObservable(String token);

    /**
     * Platform name sent to loginThirdV2 on the non-Alipay path. The default null makes onSuccess
     * send WECHAT.
     */
    public String getThirdPlatform() {
        return null;
    }

    public abstract String getProtocolUrl();

    public abstract String getPrivacyUrl();

    public abstract void onDealTokenSuccess(SZUserInfo szUserInfo, String json);
    public abstract void onGetTokenSuccess(String json);

    public abstract Class<?> getPhoneLoginActivity();

    @Override
    public int onGetChildView() {
        return R.layout.activity_login;
    }

    @Override
    public void onBindChildViews() {
        imageViewLogo = (CustomShapeImageView) findViewById(R.id.imgLogoText);
        txtAppName = (TextView) findViewById(R.id.txtAppName);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        btnLoginTypeMore = (Button) findViewById(R.id.btnLoginTypeMore);
        imgLogin = (Button) findViewById(R.id.imgLogin);
    }

    @Override
    public void onBindChildListeners() {
        btnLoginTypeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherLogin();
            }
        });
    }

    public boolean isShowMoreLoginType(){
        return true;
    }

    @Override
    public void onChildViewCreated() {
        // Must run before initLoginType, which reads loginType to choose the button text and click
        // handler.
        loginType = getStringExtra();
        onChildViewCreatedPre();
        initLoginType();
        setTitleTxt(R.string.txt_login);
        showBackImgLeft(getBackImgLeft());
        txtAppName.setText(getAppName());
        // Any exception from setting the logo is only logged, so the rest of setup, including the
        // button visibility below, still runs.
        try {
            imageViewLogo.setImageResource(getLogoRes());
        }catch (Exception e){
            e.printStackTrace();
        }
        btnLoginTypeMore.setVisibility(isShowMoreLoginType() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null type and WeChat_PLATFORM set up the same button. Any other value matches no case, so
     * the button keeps its layout text and gets no click listener here.
     */
    private void initLoginType(){
        if(this.loginType==null){
            imgLogin.setText("微信登录");
            imgLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login goes ahead directly only when the box is ticked. Otherwise the
                    // two-protocol dialog is shown, and its confirm action ticks the box before
                    // logging in, so a later tap skips the dialog.
                    if(chkBoxAgree.isChecked()) {
                        loginWeChat();
                    }else{
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol),
                                getPrivacyUrl(), getString(R.string.service_agreement_symbol),
                                getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chkBoxAgree.setChecked(true);
                                        loginWeChat();
                                    }
                                });
                    }
                }
            });
        }else {
            switch (this.loginType) {
                case "WeChat_PLATFORM":
                    imgLogin.setText("微信登录");
                    imgLogin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(chkBoxAgree.isChecked()) {
                                loginWeChat();
                            }else{
                                SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol),
                                        getPrivacyUrl(), getString(R.string.service_agreement_symbol),
                                        getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                chkBoxAgree.setChecked(true);
                                                loginWeChat();
                                            }
                                        });
                            }
                        }
                    });
                    break;
                case "Alipay_PLATFORM":
                    imgLogin.setText("支付宝登录");
                    imgLogin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(chkBoxAgree.isChecked()) {
                                // Alipay first needs auth info from the server, so this fetches it
                                // before the app login starts.
                                getAlipayAuthInfo();
                            }else{
                                SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并登录", getString(R.string.privacy_policy_symbol),
                                        getPrivacyUrl(), getString(R.string.service_agreement_symbol),
                                        getProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                chkBoxAgree.setChecked(true);
                                                getAlipayAuthInfo();
                                            }
                                        });
                            }
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Builds a one-item bottom popup. Picking the item dismisses the popup and opens the
     * subclass's phone login activity.
     */
    private void showOtherLogin() {
        List<CtrlItem> sortItems = new ArrayList<>();
        CtrlItem privateItem = new CtrlItem("手机号码登录", "手机号码登录", false);
        sortItems.add(privateItem);
        filterPop = new BottomCtrlPop(this, sortItems, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                filterPop.dismiss();
                startActivity(getPhoneLoginActivity(), true);
            }
        }, false);
        filterPop.showOnAnchorFromBottom(getBaseView());
    }

    /**
     * Opens the protocol or privacy URL in the subclass's web view activity, depending on the
     * clicked view id. Other ids are ignored.
     */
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
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference set by loginWeChat, loginQQ or loginAlipay once this activity
        // is destroyed.
        thirdLogin = null;
    }

    public void setRequestingUserInfo(boolean requestingUserInfo) {
        isRequestingUserInfo = requestingUserInfo;
    }

    /**
     * Failure and cancel only close the progress bar and warn. They leave isRequestingUserInfo
     * untouched, which is fine here because the flag is set only after a code arrives.
     */
    @Override
    public void onFailed() {
        closeBar();
        SZToast.warning(getString(R.string.txt_login_failed));
    }

    @Override
    public void onCancel() {
        closeBar();
        SZToast.warning(getString(R.string.txt_login_cancelled));
    }

    /**
     * Receives the authorization code from ThirdLogin. The flag is set before the request, so a
     * repeated callback while an exchange is running is ignored.
     */
    @Override
    public void onSuccess(String code) {
        if (!isRequestingUserInfo) {
            isRequestingUserInfo = true;
            showBar();
            // Alipay path: the code is exchanged as ALIPAY, and the reply always goes through
            // getTokenByCode and dealToken, never onGetTokenSuccess.
            if("Alipay_PLATFORM".equals(this.loginType)) {
                request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2("ALIPAY", code), new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        closeBar();
                        isRequestingUserInfo = false;
                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        dealToken(SZRetrofitManager.getInstance().getSZRequest().getTokenByCode(json));
                    }
                });
            }else{
                // Other paths send getThirdPlatform(), or WECHAT when it returns null.
                request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(getThirdPlatform()==null?"WECHAT":getThirdPlatform(), code), new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        closeBar();
                        isRequestingUserInfo = false;
                    }

                    @Override
                    public void onResponseSuccess(String json) {
                        Observable observable=getDealTokenObservable(json);
                        if(observable==null)
                            onGetTokenSuccess(json);
                        else
                            dealToken(observable);
                    }
                });
            }
        }
    }

    /**
     * 微信登录
     */
    private void loginWeChat() {
        // Checks that the package is installed before creating ThirdLogin; if it is not, only a
        // warning toast is shown.
        if (SZUtil.isAppInstalled("com.tencent.mm")) {
            thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装微信!");
        }
    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        thirdLogin = new ThirdLogin(this, "QQ_PLATFORM", this);
        thirdLogin.login();
    }


    /**
     * The progress bar covers only the auth-info fetch and closes on both results. On success the
     * returned json is passed to loginAlipay as the auth info.
     */
    private void getAlipayAuthInfo(){
        if(!SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            SZToast.warning("您还没有安装支付宝！");
        } else {
            showBar();
            request(SZRetrofitManager.getInstance().getSZRequest().getAlipayAuthInfo("ALIPAY"), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int errorCode, String errorMsg) {
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String json) {
                    closeBar();
                    loginAlipay(json);
                }
            });
        }
    }

    /**
     * 支付宝登录
     */
    private void loginAlipay(String authInfo) {
        // Checks the installation again before starting the Alipay flow with the auth info from
        // the server.
        if (!SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            SZToast.warning("您还没有安装支付宝！");
        } else {
            thirdLogin = new ThirdLogin(this, "Alipay_PLATFORM", authInfo, this);
            thirdLogin.login();
        }
    }

    public boolean isRequestingUserInfo() {
        return isRequestingUserInfo;
    }

    /**
     * Runs the token-handling observable. Errors close the bar and clear the flag so a later
     * onSuccess can retry. On success the json is parsed into SZUserInfo. If parsing throws, the
     * error is logged and null is passed, so onDealTokenSuccess gets a null user alongside the raw
     * json.
     */
    public void dealToken(Observable observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                closeBar();
                isRequestingUserInfo = false;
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
