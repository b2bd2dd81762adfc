/*
 * Phone-number login screen that gives the shared phone-login base this app's back icon and
 * agreement links, then runs the same sign-in chain as the main login screen. After the token is
 * exchanged for user info, getVipUserInfo stores the VIP list and getAccountBook picks the current
 * account book, each step started from the previous success callback. On any failure both stored
 * values are cleared and btnLoginPhone is enabled again so the user can retry. Success posts the
 * shared close event, which finishes this screen and the main login screen.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.loginplugin.activity.SZLoginPhoneActivity;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;

import java.util.List;

public class LoginPhoneActivity extends SZLoginPhoneActivity {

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
    public void onChildViewCreatedPre() {
        // The EventBus registration here lets onCommonEvent close this screen when any login
        // screen completes.
        setWhiteStatusBarDarkText();
        registEventBus();
    }

    @Override
    public Observable getDealTokenObservable(String token) {
        return MyApp.getInstance().getCommonRequest().getUserInfo(token);
    }

    @Override
    public void onDealTokenSuccess(SZUserInfo szUserInfo, String token) {
        // The user info kept here lasts only until a later request fails, when it is reset to
        // null.
        UserManager.getInstance().setUserInfo(szUserInfo);
        getVipUserInfo();
    }

    public void getVipUserInfo() {
        // The bar stays up through both requests; closeBar runs in each error callback and in the
        // final success.
        showBar();
        request(MyApp.getInstance().getCommonRequest().getVipList(), new ResponseListener(false) {
            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
                // Re-enabling the login button is what lets the user try again after the failure.
                btnLoginPhone.setEnabled(true);
                UserManager.getInstance().setVipInfoList(null);
                UserManager.getInstance().setUserInfo(null);
            }

            @Override
            public void onResponseSuccess(String result) {
                List<VipInfo> vip = new Gson().fromJson(result, new TypeToken<List<VipInfo>>() {
                }.getType());
                // An empty or invalid VIP list is stored as null.
                if (SZValidatorUtil.isValidList(vip)) {
                    UserManager.getInstance().setVipInfoList(vip);
                } else {
                    UserManager.getInstance().setVipInfoList(null);
                }
                getAccountBook();
            }
        });
    }

    private void getAccountBook() {
        // Page 1 of the account book list is requested; its first entry becomes the current book.
        request(MyApp.getInstance().getCommonRequest().getAccountBookListPage(1), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String msg) {
                closeBar();
                btnLoginPhone.setEnabled(true);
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
                // The event also reaches LoginActivity, which finishes too, so both login screens
                // close; isFinishing avoids a second finish if this screen already closed on its
                // own event.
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
        // Only event 36865, posted after a completed login, is handled; other events pass through.
        switch (event.getEvent()) {
            case 36865:
                if(!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
