package com.cn.quanerel.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks of strings, lists, mobile numbers and e-mail addresses before they are used or sent.
 */
public final class SZValidatorUtil {

    // 中国大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    // 邮箱地址
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private SZValidatorUtil() {
    }

    /**
     * A string is valid when it is not null and holds more than blanks.
     */
    public static boolean isValidString(String str) {
        // trim treats characters up to the space as blank, so "  " is invalid and " a " is valid.
        return str != null && str.trim().length() > 0;
    }

    /**
     * A list is valid when it is not null and holds at least one item.
     */
    public static boolean isValidList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Surrounding blanks are not accepted; callers trim first.
     */
    public static boolean isMobile(String mobile) {
        // "13812345678" matches. "12812345678" does not, since its second digit is 2. A leading
        // blank fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
