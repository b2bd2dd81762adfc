/*
 * Customises the shared splash screen with this app's colours, icon, name and home activity, and
 * opens the privacy policy and service agreement in WebActivity. onCreated shows the service
 * alert. Accepting it leads to dealHomeData, which refreshes user data, initialises the app and
 * opens home. getVipUserInfo fetches the VIP list for a logged-in user and stores it in
 * UserManager.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.activity.SZSplashActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

public class SplashActivity extends SZSplashActivity {

    @Override
    public int getSplashRes() {
        return android.R.color.white;
    }

    @Override
    public int getAppIconRes() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppNameRes() {
        return R.string.app_name;
    }

    @Override
    public int getAppNameColorRes() {
        return R.color.colorAccent;
    }

    @Override
    public Class getHomeActivity() {
        return HomeActivity.class;
    }

    @Override
    public void onClickPrivacyPolicy() {
        startActivity("http://license.example/agreement/1319203283386007553.html", WebActivity.class);
    }

    @Override
    public void onClickAgreeUse(boolean isShowLaunchTips) {
        // The isShowLaunchTips flag is not read; every acceptance runs the same startup path.
        dealHomeData();
    }

    /**
     * Runs once the service agreement is accepted, just now or on an earlier launch, then opens
     * home after 1500 ms.
     */
    private void dealHomeData() {
        // The first-use time is recorded only when none is saved, so later launches keep the
        // earliest value.
        SZUtil.setFirstUseTimeIfNotSet();
        // Only a user with saved info is synchronised; updateUserInfo and init run either way.
        if (UserManager.getInstance().getUserInfo() != null) {
            MyApp.getInstance().synchronizationUserInfo();
        }
        MyApp.getInstance().updateUserInfo();
        MyApp.getInstance().init();

        toMain(1500);
    }

    @Override
    public void onPreCreated() {

    }

    @Override
    public void onClickUserServiceAgreement() {
        startActivity("http://license.example/agreement/1319203424343982081.html", WebActivity.class);
    }

    public void getVipUserInfo() {
        if (UserManager.getInstance().getUserInfo() != null) {
            Observable<String> request = MyApp.getInstance().getCommonRequest().getVipList();
            request(request, new ResponseListener(false) {
                @Override
                public void onResponseSuccess(String response) {
                    List<VipInfo> list = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    // A response that fails isValidList, such as an empty array, sets the stored
                    // VIP list to null instead of keeping an older one.
                    if (SZValidatorUtil.isValidList(list)) {
                        UserManager.getInstance().setVipInfoList(list);
                    } else {
                        UserManager.getInstance().setVipInfoList(null);
                    }
                }

                @Override
                public void onResponseError(int errorCode, String message) {

                }
            });
        }
    }

    @Override
    public void onCreated() {
        showServiceAlert();
    }

}
