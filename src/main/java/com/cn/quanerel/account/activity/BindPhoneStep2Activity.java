/*
 * Configures the second phone-binding step with this app's back icon and status bar style, reads
 * the user id from UserManager, and after a successful save writes the new phone onto the stored
 * user info and passes that object back through setUserInfo.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZBindPhoneStep2Activity;
import com.cn.quanerel.userinfo.common.UserManager;

public class BindPhoneStep2Activity extends SZBindPhoneStep2Activity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getUserInfo().getId();
    }

    @Override
    public void onPhoneSaveSuccess(String phone) {
        UserManager.getInstance().getUserInfo().setPhone(phone);
        UserManager.getInstance().setUserInfo(UserManager.getInstance().getUserInfo());
    }
}
