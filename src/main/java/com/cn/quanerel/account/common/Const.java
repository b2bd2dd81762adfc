/*
 * Holds shared constants for the accounting screens. These are service and agreement addresses,
 * type and mode codes with their display names, key strings, a display date pattern and two color
 * palettes. Because the class extends SZConst, the constants declared there can also be reached
 * through this class. Every field is static final. The formatter and the two arrays are single
 * shared instances, so a change to one is seen by every reader.
 */
package com.cn.quanerel.account.common;

import com.cn.quanerel.common.SZConst;

import java.text.SimpleDateFormat;

public class Const extends SZConst {
    public static final String PRIVACY_PROTOCOL = "http://license.ledger.example/agreement/1319203283386007553.html";

    /**
     * The expense, income and all-entries codes are plain upper-case strings, not enum constants.
     * Compare them with equals and keep their exact spelling.
     */
    public static final String TYPE_COST_ENUM = "EXPEND";
    public static final String TYPE_INCOME_ENUM = "INCOME";
    public static final String TYPE_ALL_ENUM = "WHOLE";
    /**
     * Ends with a slash, so a relative path can be appended to form a full address.
     */
    public static final String URL_SERVICE = "https://fa.api.ledger.example:8083/";

    /**
     * Ends with the bookId query parameter left open, so a book id is added directly onto the end.
     */
    public static final String URL_SHARE_BOOK = "https://www.bookshare.example/share.html?bookId=";

    /**
     * Formats a four-digit year, then a two-digit month and day separated by dots, then the hours
     * and minutes in 24-hour time. It uses the device's default locale and time zone.
     */
    public static final SimpleDateFormat sdfShow = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    /**
     * Holds 36 colors, each written as # followed by six hex digits for red, green and blue.
     */
    public static final String[] COLOR_ARRAY =
            {"#C9D5F9", "#B0EAFC", "#98F8CC", "#BADCFB", "#98F7EF", "#F2D2FC"
                    , "#B9F6A8", "#FEC4E1", "#D6D6FD", "#FCE888", "#FCD6BA", "#E4F4AC"
                    ,"#EEAD0E", "#B22222","#FFC1C1",
                    "#FF83FA",
                    "#9A32CD",
                    "#90EE90",
                    "#8B7500",
                    "#8A2BE2",
                    "#838B8B",
                    "#7FFF00",
                    "#00008B",
                    "#878787",
                    "#8E388E",
                    "#B0B0B0",
                    "#CD2626",
                    "#D1EEEE",
                    "#DA70D6",
                    "#FFA500",
                    "#CD5B45",
                    "#DEB887",
                    "#CDB38B",
                    "#BF3EFF",
                    "#2F4F4F",
                    "#388E8E"};

    /**
     * The mode codes run from 1 (week) to 4 (all) and are stored as strings. Each code pairs with
     * the NAME constant of the same prefix; the names mean all, this year, this month and this
     * week.
     */
    public static final String ALL_HOME_STATISTICS_MODE = "4";
    public static final String YEAR_HOME_STATISTICS_MODE = "3";
    public static final String MONTH_HOME_STATISTICS_MODE = "2";
    public static final String WEEK_HOME_STATISTICS_MODE = "1";

    public static final String ALL_HOME_STATISTICS_MODE_NAME = "全部";
    public static final String YEAR_HOME_STATISTICS_MODE_NAME = "本年";
    public static final String MONTH_HOME_STATISTICS_MODE_NAME = "本月";
    public static final String WEEK_HOME_STATISTICS_MODE_NAME = "本周";

    public static final String TT_BANNER_CODE_ID = "YOUR_TT_BANNER_CODE_ID";
    public static final String GDT_BANNER_POS_ID = "YOUR_GDT_BANNER_POS_ID";

    public static final String VIDEO_AD_UNIT_ID = "YOUR_VIDEO_AD_UNIT_ID";

    /**
     * The money display codes 1 and 2 are strings, so compare them with equals rather than ==.
     */
    public static final String DOUBLE_MONEY_SHOW_MODE = "1";
    public static final String INT_MONEY_SHOW_MODE = "2";
    public static final String USER_AGREEMENT = "http://license.ledger.example/agreement/1319203424343982081.html";

    public static final String VIP_PROTOCOL = "https://license.ledger.example/agreement/1792789070403477506.html";
    public static final String VIP_CONTINUE_PROTOCOL = "https://license.ledger.example/agreement/1853620583823523841.html";
    /**
     * These are lowercase snake_case strings, and every value differs from the others here.
     */
    public static final String HOME_STATISTICS_MODE = "home_statistics_mode";
    public static final String MONEY_SHOW_MODE = "money_show_mode";
    public static final String TURNOVER_TYPE = "turnover_type";
    public static final String CLASSIFICATION_TYPE = "classification_type";
    public static final String USE_PASSWORD = "use_password";
    public static final String EMAIL_USE_PASSWORD = "email_use_password";
    public static final String IS_USE_PASSWORD = "is_use_password";
    /**
     * Holds twelve cover colors written as bare six-digit hex with no leading #, unlike
     * COLOR_ARRAY. A # must be prefixed before one can be parsed as an #RRGGBB color.
     */
    public static final String[] ACCOUNT_COVER_ARRAY = {
            "EB4034"
            , "C76968"
            , "FA9F1D"
            , "FF7D7D"
            , "73CC00"
            , "00B8A0"
            , "3AA7FB"
            , "B66FFF"
            , "4169E1"
            , "4D4D4D"
            , "800080"
            , "9F5600"};

}
