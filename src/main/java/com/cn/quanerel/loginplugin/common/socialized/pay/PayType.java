package com.cn.quanerel.loginplugin.common.socialized.pay;

/**
 * The payment channels PayManager can pay through.
 */
public enum PayType {
    ALIPAY,
    /**
     * PayManager pays every value other than ALIPAY through WeChat.
     */
    WECHAT
}
