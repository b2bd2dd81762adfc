package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZChangeBindPhoneStep2Activity;
import com.cn.quanerel.userinfo.common.UserManager;

/**
 * Step 2 of changing the bound phone: the new number's verification code.
 */
public class ChangePhoneStep2Activity extends SZChangeBindPhoneStep2Activity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {
        // Runs before the child view is built, so the status bar style is set first.
        setWhiteStatusBarDarkText();
    }

    /**
     * Assumes a logged-in user, like the bind screens.
     */
    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getUserInfo().getId();
    }

    /**
     * Stores the new phone on the cached user.
     */
    @Override
    public void onPhoneSaveSuccess(String phone) {
        // The cached user is changed in place, then set again so the manager stores the change.
        UserManager.getInstance().getUserInfo().setPhone(phone);
        UserManager.getInstance().setUserInfo(UserManager.getInstance().getUserInfo());
    }
}
