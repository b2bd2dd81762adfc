package com.cn.quanerel.loginplugin.common.socialized;

/**
 * Helpers shared by the share classes.
 */
public final class ThirdUtil {

    /**
     * Longest title or description passed to a share SDK. QQ takes at most 128 characters of
     * title, WeChat at most 512 bytes, which 128 Chinese characters stay under.
     */
    private static final int MAX_SHARE_LENGTH = 128;

    private ThirdUtil() {
    }

    /**
     * Makes a share text safe to hand to the SDKs: null becomes "", and text longer than the limit
     * is cut and ends with "...".
     */
    public static String getShareString(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() > MAX_SHARE_LENGTH) {
            // Cut to 125 characters plus "...", exactly 128 in all. For example, a 200-character
            // title becomes its first 125 characters followed by "...".
            return text.substring(0, MAX_SHARE_LENGTH - 3) + "...";
        }
        return text;
    }
}
