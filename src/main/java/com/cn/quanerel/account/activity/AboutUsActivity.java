/*
 * Fills the inherited about screen with this app's back icon, logo and name string, a fixed filing
 * text and 0 for the company name, and asks for a white status bar with dark text.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZAboutUsActivity;

public class AboutUsActivity extends SZAboutUsActivity {

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public int getLogoImg() {
        return R.mipmap.ic_app;
    }

    @Override
    public int getAppName() {
        return R.string.app_name;
    }

    @Override
    public int getCompanyName() {
        return 0;
    }

    @Override
    public String getBeiAnInfo() {
        return "辽ICP备00000000号-1";
    }
}
