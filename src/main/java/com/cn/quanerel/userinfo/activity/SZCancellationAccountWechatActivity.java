/*
 * Confirms account cancellation through a third-party login instead of an SMS code. The platform
 * string is taken from the intent extra on creation, and a null extra closes the screen. The
 * cancel button checks that the required app is installed, then starts a ThirdLogin with this
 * activity as its listener. onSuccess trades platform and the returned code for a token via
 * loginThirdV2, then cancellationAccount sends the cancellation. The isRequestingUserInfo flag
 * lets only one exchange run at a time.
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

/**
 * 说明：取消帐号微信验证
 */
public abstract class SZCancellationAccountWechatActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity {
    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_wechat;
    }

    public String platform;
    /**
     * Set by the first onSuccess and cleared only in the error callbacks. On the success path the
     * activity finishes, so the flag is never reset there.
     */
    private boolean isRequestingUserInfo;
    public ImageView imgAppLogo;

    /**
     * As a static field it is shared by every instance of this class, and onDestroy sets it back
     * to null.
     */
    public static ThirdLogin thirdLogin;

    @Override
    public void onBindChildViews() {
        imgAppLogo = findViewById(R.id.imgAppLogo);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.btnCancellation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        // A value of 0 means no logo, so the image set in the layout is kept.
        if (getAppLogo() != 0) {
            imgAppLogo.setImageResource(getAppLogo());
        }
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销帐号");

        // This value becomes the first argument of loginThirdV2. setPlatform can replace it
        // afterwards.
        platform = getStringExtra();
        if (platform == null) {
            finish();
            return;
        }
    }

    @Override
    public void onReloadData(boolean isRefresh) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thirdLogin = null;
    }

    public void login() {
        // If the package is not installed, no ThirdLogin is created and only a warning toast
        // appears.
        boolean isProtocalType = SZUtil.isAppInstalled("com.tencent.mm");
        if (isProtocalType) {
            // The fixed platform string here selects the login SDK channel. It is separate from
            // the platform field that is later sent to the server.
            thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装微信!");
        }
    }

    @Override
    public void onSuccess(String code) {
        // Example: two onSuccess calls arrive back to back. The first sets the flag and sends the
        // request, and the second is ignored. After an error clears the flag, a new login attempt
        // can go through.
        if (!isRequestingUserInfo) {
            isRequestingUserInfo = true;
            showBar();
            request(SZRetrofitManager.getInstance().getSZRequest().loginThirdV2(platform, code), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int errorCode, String msg) {
                    isRequestingUserInfo = false;
                    closeBar();
                }

                @Override
                public void onResponseSuccess(String response) {
                    // The raw response is used as the token. The progress bar stays up until
                    // cancellationAccount's callbacks close it.
                    cancellationAccount(response);
                }
            });
        }
    }

    private void cancellationAccount(String token) {
        // The observable is fetched once into a local, so the subclass creates it only once per
        // attempt.
        Observable<String> observable = getCancellationAccountObservable(token);
        if (observable != null) {
            request(observable, new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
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
            request(SZRetrofitManager.getInstance().getSZRequest().cancellationAccount(getCurrentUserId(), token), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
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

    /**
     * onFailed and onCancel leave the flag and the bar alone. Both are only touched once onSuccess
     * has started a request.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {

    }

    public abstract Class getCancellationAccountSuccessClass();

    public abstract String getCurrentUserId();

    public abstract Observable<String> getCancellationAccountObservable(String token);

    public abstract int getAppLogo();

    /**
     * Overrides the extra read in onChildViewCreated. onSuccess sends whatever value is set at
     * that moment.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
