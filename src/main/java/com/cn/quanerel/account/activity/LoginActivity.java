/*
 * Fills in the shared login screen with this app's logo, name, back icon, agreement links and
 * phone-login screen, then completes sign-in once a token arrives. The token is turned into user
 * info through getDealTokenObservable, and on success the chain runs onDealTokenSuccess,
 * getVipUserInfo and then getAccountBook, each step started from the previous success callback.
 * Either failed request clears both the VIP list and the stored user info, so a half-finished
 * login leaves no signed-in state. The last step stores the current account book, posts a shared
 * event and finishes; that event also closes any other subscribed login screen.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.loginplugin.activity.SZLoginActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.List;

public class LoginActivity extends SZLoginActivity {

    @Override
    public int getLogoRes() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppName() {
        return R.string.app_name;
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Class getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public String getProtocolUrl() {
        return "http://license.example/agreement/1319203424343982081.html";
    }

    @Override
    public String getPrivacyUrl() {
        return "http://license.example/agreement/1319203283386007553.html";
    }

    @Override
    public Class<?> getPhoneLoginActivity() {
        return LoginPhoneActivity.class;
    }

    @Override
    public void onChildViewCreatedPre() {
        // The EventBus registration made here is what lets onCommonEvent receive the close event
        // posted when this or the phone screen completes a login.
        setWhiteStatusBarDarkText();
        registEventBus();
    }

    @Override
    public Observable getDealTokenObservable(String token) {
        return MyApp.getInstance().getCommonRequest().getUserInfo(token);
    }

    @Override
    public void onDealTokenSuccess(SZUserInfo szUserInfo, String token) {
        // User info is stored first and is reset to null again if either following request fails.
        UserManager.getInstance().setUserInfo(szUserInfo);
        getVipUserInfo();
    }

    public void getVipUserInfo() {
        // The progress bar opened here stays up across both requests; only getAccountBook's
        // success or either error callback closes it.
        showBar();
        request(MyApp.getInstance().getCommonRequest().getVipList(), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
                UserManager.getInstance().setVipInfoList(null);
                UserManager.getInstance().setUserInfo(null);
            }

            @Override
            public void onResponseSuccess(String result) {
                // The VIP response is parsed as a JSON array; an empty or invalid list is stored
                // as null, not as an empty list.
                List<VipInfo> vip = new Gson().fromJson(result, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vip)) {
                    UserManager.getInstance().setVipInfoList(vip);
                } else {
                    UserManager.getInstance().setVipInfoList(null);
                }
                // The account book is fetched only after the VIP list succeeds.
                getAccountBook();
            }
        });
    }

    private void getAccountBook() {
        // Only page 1 of the account book list is requested.
        request(MyApp.getInstance().getCommonRequest().getAccountBookListPage(1), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
                UserManager.getInstance().setVipInfoList(null);
                UserManager.getInstance().setUserInfo(null);
            }

            @Override
            public void onResponseSuccess(String result) {
                closeBar();
                PageInfo<AccountBookInfo> pageInfo = new Gson().fromJson(result, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // Takes the first book of page 1 as the current one; an empty page leaves none.
                AccountBookInfo info = SZValidatorUtil.isValidList(pageInfo.getData()) ? pageInfo.getData().get(0) : null;
                MyApp.getInstance().setAccountBookInfo(info);
                // Posting also closes other subscribed login screens such as the phone login; if
                // this activity's own subscriber has already finished it, isFinishing skips the
                // second call.
                EventBus.getDefault().post(new CommonEvent(36865));
                if(!isFinishing()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onGetTokenSuccess(String token) {

    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only event 36865, the one posted after a completed login, is handled; other events pass
        // through.
        switch (event.getEvent()) {
            case 36865:
                if(!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
