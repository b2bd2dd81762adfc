/*
 * Configures the base phone-binding first step with this app's back icon and a white status bar
 * with dark text, and names BindPhoneStep2Activity as the next screen.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZBindPhoneStep1Activity;

public class BindPhoneStep1Activity extends SZBindPhoneStep1Activity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Class getBindPhoneActivity() {
        return BindPhoneStep2Activity.class;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }
}
