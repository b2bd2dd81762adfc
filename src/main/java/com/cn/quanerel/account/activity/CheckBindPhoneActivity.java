package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZCheckBindPhoneActivity;

/**
 * Checks the old bound phone before it is changed; leads to ChangePhoneStep1Activity.
 */
public class CheckBindPhoneActivity extends SZCheckBindPhoneActivity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public Class getChangePoneActivity() {
        // Names the screen that follows a successful check of the old phone.
        return ChangePhoneStep1Activity.class;
    }
}
