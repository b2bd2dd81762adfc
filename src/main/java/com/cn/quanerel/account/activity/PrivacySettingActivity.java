/*
 * Configures the shared privacy-settings screen with this app's document pages, web screen and a
 * white toolbar. When the user withdraws privacy consent, it clears local data first.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.activity.SZPrivacySettingActivity;
import com.cn.quanerel.util.SZXmlUtil;

public class PrivacySettingActivity extends SZPrivacySettingActivity {

    @Override
    public String getPersonalInfoListUrl() {
        return "https://license.partner.example/agreement/2018547713994493953.html";
    }

    @Override
    public String getPrivacyUrl() {
        return "http://license.vendor.example/agreement/1319203283386007553.html";
    }

    @Override
    public String getShareThirdPlatformListUrl() {
        return "https://license.partner.example/agreement/2018548001321095169.html";
    }

    @Override
    public String getUserAgreementUrl() {
        return "http://license.vendor.example/agreement/1319203424343982081.html";
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public void onCancelPrivacy() {
        // Empties the "email_history" store and drops the cached account book before consent is
        // withdrawn, so no stored user data outlives the withdrawal.
        new SZXmlUtil("email_history").clear();
        MyApp.getInstance().setAccountBookInfo(null);

        // Called last, after local cleanup is done.
        cancelAgreePrivacy();
    }

    @Override
    public void onChildViewCreatedPre() {
        isShowTitleCutLine(true);
        // Dark status-bar text keeps it readable on the white toolbar set on the next line.
        setWhiteStatusBarDarkText();
        getToolBar().setBackgroundColor(getResources().getColor(android.R.color.white));
        setTitleTxtColor(R.color.txtColorDark);
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

}
