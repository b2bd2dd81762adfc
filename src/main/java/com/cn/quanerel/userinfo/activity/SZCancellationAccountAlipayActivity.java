/*
 * Abstract account cancellation screen for accounts bound to an Alipay login. Tapping the button
 * checks that the app is installed, asks the server for auth info for the platform, and hands the
 * response to ThirdLogin. ThirdLogin's onSuccess callback delivers an auth code. The code is
 * exchanged through loginThirdV2, and that response is passed as the platform id to
 * cancellationAccount. The platform comes from the intent extra. isRequestingUserInfo lets only
 * one exchange run at a time.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import io.reactivex.Observable;

public abstract class SZCancellationAccountAlipayActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity {

    public String platform;
    public ImageView imgAppLogo;
    /**
     * Static holder for the running third-party login. A new one is created on each login, and
     * onDestroy sets it back to null.
     */
    public static ThirdLogin thirdLogin;

    /**
     * Set when an auth code exchange starts and reset only on errors. After a successful exchange,
     * later onSuccess callbacks are ignored.
     */
    private boolean isRequestingUserInfo;

    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_alipay;
    }

    @Override
    public void onBindChildViews() {
        imgAppLogo = (ImageView) findViewById(R.id.imgAppLogo);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.btnCancellation).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAlipayAuthInfo();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        // A logo id of 0 keeps whatever image the layout defines.
        if (getAppLogo() != 0) {
            imgAppLogo.setImageResource(getAppLogo());
        }

        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销帐号");

        platform = getStringExtra();
        if (platform == null) {
            finish();
        }
    }

    /**
     * The install check runs before the network call, so no auth request is sent when the app is
     * absent. loginAlipay checks again after the response arrives.
     */
    public void getAlipayAuthInfo() {
        if (!SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            SZToast.warning("您还没有安装支付宝！");
            return;
        }
        showBar();
        request(SZRetrofitManager.getInstance().getSZRequest().getAlipayAuthInfo(platform), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errCode, String errMsg) {
                // Errors only close the progress bar and show no message, so the user can tap the
                // button again.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                loginAlipay(response);
            }
        });
    }

    private void loginAlipay(String userSign) {
        if (SZUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
            thirdLogin = new ThirdLogin(this, "Alipay_PLATFORM", userSign, this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装支付宝！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thirdLogin = null;
    }

    /**
     * Receives the auth code from ThirdLogin and opens the progress bar for the whole exchange and
     * cancellation chain.
     */
    @Override
    public void onSuccess(String authCode) {
        if (!isRequestingUserInfo) {
            isRequestingUserInfo = true;
            showBar();
            request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(platform, authCode), new SZCommonResponseListener() {

                @Override
                public void onResponseError(int errCode, String errMsg) {
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String response) {
                    // The progress bar stays open here. cancellationAccount closes it in every
                    // outcome.
                    cancellationAccount(response);
                }
            });
        }
    }

    /**
     * Cancelling or failing the third-party login leaves the screen as it is.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onReloadData(boolean isLoadMore) {

    }

    /**
     * 注销用户信息
     */
    private void cancellationAccount(String platformId) {
        // Subclasses may supply their own cancellation request; null falls back to the shared
        // endpoint using getCurrentUserId.
        Observable<String> observable = getCancellationAccountObservable(platformId);
        // Both branches use the same handlers. An error re-enables the exchange and closes the
        // bar. Success opens the subclass's success screen and finishes this one.
        if (observable != null) {
            request(observable, new SZCommonResponseListener() {

                @Override
                public void onResponseError(int errCode, String errMsg) {
                    isRequestingUserInfo = false;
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
            request(SZRetrofitManager.getInstance().getSZRequest().cancellationAccount(getCurrentUserId(), platformId), new SZCommonResponseListener() {

                @Override
                public void onResponseError(int errCode, String errMsg) {
                    isRequestingUserInfo = false;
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

    public abstract Class getCancellationAccountSuccessClass();

    public abstract String getCurrentUserId();

    public abstract Observable<String> getCancellationAccountObservable(String appPlatformId);

    public abstract int getAppLogo();
}
