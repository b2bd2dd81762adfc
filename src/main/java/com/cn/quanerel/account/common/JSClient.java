package com.cn.quanerel.account.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.activity.PayActivity;
import com.cn.quanerel.account.activity.WebActivity;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.userinfo.common.UserManager;

public class JSClient {
    private WebActivity activity;

    public JSClient(WebActivity webActivity) {
        activity = webActivity;
    }

    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public String getUserToken() {
        if (isLogin(false)) {
            return UserManager.getInstance().getUserInfo().getToken();
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public void toLogin() {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @JavascriptInterface
    public String getUserId() {
        if (isLogin(false)) {
            return UserManager.getInstance().getUserInfo().getId();
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public void toPay(String fpId, String fpSubject, String fpPrice) {
        if (isLogin(true)) {
            VipPriceInfo vipPriceInfo = new VipPriceInfo();
            vipPriceInfo.setFpId(fpId);
            vipPriceInfo.setFpSubject(fpSubject);
            vipPriceInfo.setFpPrice(fpPrice);
            activity.startActivity(vipPriceInfo, PayActivity.class);
        }
    }

    public boolean isLogin(boolean needGo) {
        if (UserManager.getInstance().getUserInfo() == null) {
            if (needGo) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            return false;
        } else {
            return true;
        }
    }

}
