package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;

/**
 * Starts a third-party login on the platform named by the caller ("WeChat_PLATFORM",
 * "Alipay_PLATFORM" or "QQ_PLATFORM") and reports its outcome to the listener.
 */
public class ThirdLogin {

    private Activity activity;
    private String platform;

    /**
     * 支付宝授权信息，只有支付宝登录需要
     */
    private String authInfo;

    private OnThirdLoginResponseListener onThirdLoginResponseListener;

    private WeChatLogin loginWeChat;

    public ThirdLogin(Activity activity, String platform, OnThirdLoginResponseListener listener) {
        // No authInfo, so this constructor serves WeChat; an Alipay login made through it passes a
        // null authInfo.
        this(activity, platform, null, listener);
    }

    public ThirdLogin(Activity activity, String platform, String authInfo, OnThirdLoginResponseListener listener) {
        this.activity = activity;
        this.platform = platform;
        this.authInfo = authInfo;
        this.onThirdLoginResponseListener = listener;
        // Built here, so WXEntryActivity finds it as soon as this object is stored.
        if ("WeChat_PLATFORM".equals(platform)) {
            // Only for WeChat; on every other platform getLoginWeChat() returns null.
            loginWeChat = new WeChatLogin(activity, listener);
        }
    }

    /**
     * WeChat and Alipay log in through their SDKs. QQ login is not available in this app (its SDK
     * offers sharing only), so a QQ or unknown platform reports onFailed.
     */
    public void login() {
        if ("WeChat_PLATFORM".equals(platform)) {
            // Not null here: platform is never reassigned, so the constructor built loginWeChat
            // for this same value.
            loginWeChat.login();
        } else if ("Alipay_PLATFORM".equals(platform)) {
            // A new AliPayLogin is made for each call; it gets the authInfo given to the
            // constructor.
            new AliPayLogin(activity, authInfo, onThirdLoginResponseListener).login();
        } else if (onThirdLoginResponseListener != null) {
            onThirdLoginResponseListener.onFailed();
        }
    }

    /**
     * The WeChat login of this object, or null when it logs in on another platform.
     */
    public WeChatLogin getLoginWeChat() {
        return loginWeChat;
    }

    public interface OnThirdLoginResponseListener {
        void onSuccess(String code);

        void onFailed();

        void onCancel();
    }
}
