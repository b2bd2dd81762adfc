package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat authorization: login() asks WeChat for an authorization code. WeChat answers through the
 * app's wxapi.WXEntryActivity, which hands the intent to getIwxapi(), stores the code with
 * setWx_code() and calls onGetCodeSuccess(), which reports the code to the listener.
 */
public class WeChatLogin {

    private IWXAPI iwxapi;

    /**
     * 微信授权码
     */
    private String wx_code;

    private ThirdLogin.OnThirdLoginResponseListener onThirdLoginResponseListener;

    public WeChatLogin(Activity activity, ThirdLogin.OnThirdLoginResponseListener listener) {
        this.onThirdLoginResponseListener = listener;
        // The app id is read here, so ThirdPlatform.WE_CHAT_APPID must be set before this object
        // is built. The app is registered with WeChat before any request is sent.
        iwxapi = WXAPIFactory.createWXAPI(activity, ThirdPlatform.WE_CHAT_APPID, true);
        iwxapi.registerApp(ThirdPlatform.WE_CHAT_APPID);
    }

    /**
     * Sends the authorization request to WeChat. When it cannot be sent (WeChat missing or the
     * app id not set) the listener hears onFailed at once.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged with its answer; here it is the request time in
        // milliseconds.
        req.state = String.valueOf(System.currentTimeMillis());
        if (!iwxapi.sendReq(req)) {
            if (onThirdLoginResponseListener != null) {
                onThirdLoginResponseListener.onFailed();
            }
        }
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    /**
     * Reports whatever setWx_code stored last, which is null if nothing was stored.
     */
    public void onGetCodeSuccess() {
        if (onThirdLoginResponseListener != null) {
            onThirdLoginResponseListener.onSuccess(wx_code);
        }
    }
}
