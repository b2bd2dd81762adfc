/*
 * WeChat step of account cancellation. It gives the base screen the app logo and back icon, the
 * user id from UserManager, the same cancellationAccount request the phone step uses, and the
 * shared success screen class.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountWechatActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import io.reactivex.Observable;

/**
 * Cancellation confirmed through WeChat. getCurrentUserId assumes user info is present.
 */
public class CancellationAccountWechatActivity extends SZCancellationAccountWechatActivity {
    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getUserInfo().getId();
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getAppLogo() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Observable<String> getCancellationAccountObservable(String code) {
        return MyApp.getInstance().getCommonRequest().cancellationAccount(code);
    }

    @Override
    public Class getCancellationAccountSuccessClass() {
        return CancellationAccountSuccessActivity.class;
    }
}
