/*
 * First step of changing the bound phone: sets the back icon and a white status bar with dark
 * text, and names ChangePhoneStep2Activity as the next screen.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZChangeBindPhoneStep1Activity;

public class ChangePhoneStep1Activity extends SZChangeBindPhoneStep1Activity {


    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Class getBindPhoneActivity() {
        return ChangePhoneStep2Activity.class;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }
}
