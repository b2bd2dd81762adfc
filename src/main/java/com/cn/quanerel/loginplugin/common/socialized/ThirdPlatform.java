package com.cn.quanerel.loginplugin.common.socialized;

/**
 * App ids of the third-party platforms. The app sets them at start-up, before any login, share or
 * payment uses them.
 */
public class ThirdPlatform {

    /**
     * Null until the app sets it; WeChat login and payment read it.
     */
    public static String WE_CHAT_APPID;

    public static String QQ_APPID;
}
