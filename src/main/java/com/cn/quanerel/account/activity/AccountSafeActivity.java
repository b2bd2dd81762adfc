/*
 * Fills in app-specific choices for the shared account-safety screen: the back icon, the
 * activities to open for checking the old phone, binding a new phone and cancelling the account,
 * and an always-shown bind view. The current user id comes from UserManager. After a new phone is
 * bound, the phone number is written onto the cached user info.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZAccountSafeActivity;
import com.cn.quanerel.userinfo.bean.AccountAllBindInfo;
import com.cn.quanerel.userinfo.common.UserManager;

public class AccountSafeActivity extends SZAccountSafeActivity {

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Class getCheckOldPhoneActivity() {
        return CheckBindPhoneActivity.class;
    }

    @Override
    public Class getBindPhoneActivity() {
        return BindPhoneStep1Activity.class;
    }

    @Override
    public Class getCancellationAccountConditionActivity() {
        return CancellationAccountConditionActivity.class;
    }
    @Override
    public boolean iShowBindView() {
        return true;
    }

    @Override
    public void onGetAccountAllBindInfo(AccountAllBindInfo bean) {
    }

    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getUserInfo().getId();
    }

    @Override
    public void onBindPhoneLoaded(String newPhoneNumber) {
        UserManager.getInstance().getUserInfo().setPhone(newPhoneNumber);
        // Hands the changed user info back to setUserInfo, so UserManager gets the new phone
        // through its setter and not only through the in-place change.
        UserManager.getInstance().setUserInfo(UserManager.getInstance().getUserInfo());
    }
}
