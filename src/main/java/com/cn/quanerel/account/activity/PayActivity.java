/*
 * Configures the shared multi-VIP payment screen for this app: its back icon, login, VIP-sync and
 * web screens, the current user's id, both agreement pages and an app id.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZPayMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

public class PayActivity extends SZPayMultiVipActivity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    @Override
    public Class<?> getSynchronizeVipClass() {
        return SynchronizePayVipActivity.class;
    }

    @Override
    public String getCurrentUserId() {
        // Read from the UserManager singleton on every call, so it reflects whoever is signed in
        // at that moment.
        return UserManager.getInstance().getId();
    }

    @Override
    public String getVipContinueProtocolUrl() {
        return "https://license.vendor.example/agreement/1853620583823523841.html";
    }

    @Override
    public String getVipProtocolUrl() {
        return "https://license.vendor.example/agreement/1792789070403477506.html";
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    /**
     * No extra setup is needed before the child view is created.
     */
    @Override
    public void onChildViewCreatedPre() {

    }
}
