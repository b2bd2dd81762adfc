/*
 * Configures the first account-cancellation screen. It supplies the request that fetches the
 * cancellation conditions, opens the cancellation agreement in WebActivity, and names the phone
 * and WeChat verification screens that can follow.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountConditionActivity;

import io.reactivex.Observable;

public class CancellationAccountConditionActivity extends SZCancellationAccountConditionActivity {

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Observable<String> getUserCancellationAccountInfoObservable() {
        return MyApp.getInstance().getCommonRequest().getCancellationAccountInfo();
    }

    @Override
    public void onCancellationAccountClickAgreement() {
        startActivity("http://license.ledgerapp.example/agreement/1319203483949236225.html", WebActivity.class);
    }

    @Override
    public Class getCancellationAccountPhoneActivityClass() {
        return CancellationAccountPhoneActivity.class;
    }

    @Override
    public Class getCancellationAccountWechatActivityClass() {
        return CancellationAccountWechatActivity.class;
    }

    @Override
    public Class getCancellationAccountAlipayActivityClass() {
        // No Alipay verification screen is supplied, so the base class receives null for that
        // route.
        return null;
    }

    @Override
    public boolean isShowVipHint() {
        // Turns on the base class's vip hint for this screen.
        return true;
    }
}
