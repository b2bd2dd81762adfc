/*
 * Connects JavaScript in a WebActivity page to the app. Its annotated methods let the page close
 * itself, read the logged-in user's token and id, open the login screen and start a VIP payment.
 * Login state comes from UserManager, where null user info means logged out; isLogin holds that
 * test and can also open LoginActivity. toPay fetches the server price list through the activity's
 * request helper, fills the chosen entry with the page's subject and price, and opens PayActivity
 * with it. Android runs JavascriptInterface methods on a WebView background thread, not on the
 * main thread.
 */
package com.cn.quanerel.account.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.activity.PayActivity;
import com.cn.quanerel.account.activity.WebActivity;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JSClient {
    /**
     * The activity that hosts the page; it receives the finish, startActivity and request calls.
     */
    private WebActivity activity;

    public JSClient(WebActivity webActivity) {
        activity = webActivity;
    }

    /**
     * Ends the hosting activity; when activity is null this does nothing.
     */
    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns null to JavaScript when no user is logged in. It does not open the login screen,
     * because isLogin is called with false.
     */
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
    public void toPay(final String fpId, final String fpSubject, final String fpPrice) {
        if (isLogin(true)) {
            // The page gives three fields; the SKU's tag and pay types come from the server's price list.
            activity.request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV4(), new SZCommonResponseListener() {
                @Override
                public void onResponseSuccess(String result) {
                    List<VipPriceInfo> vipPriceInfoList = new Gson().fromJson(result, new TypeToken<List<VipPriceInfo>>() {
                    }.getType());
                    for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                        // fpId must not be null, since equals is called on it. Every list entry
                        // whose id matches opens its own PayActivity, so a duplicated id would
                        // open the screen twice.
                        if (fpId.equals(vipPriceInfo.getFpId())) {
                            // The subject and price from the page overwrite the server's values
                            // for this entry before it is passed on.
                            vipPriceInfo.setFpSubject(fpSubject);
                            vipPriceInfo.setFpPrice(fpPrice);
                            activity.startActivity(vipPriceInfo, PayActivity.class);
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Not annotated with JavascriptInterface, so page scripts cannot call it. When needGo is true,
     * a logged-out check also opens LoginActivity before returning false.
     */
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
