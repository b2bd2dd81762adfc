/*
 * Display settings parsed from an ad slot's extension JSON: a click-eye mode string, a show type,
 * an interval in minutes and a seconds value. The four is... helpers each test clickEyeMode
 * against one mode constant, ignoring case. A null or unrecognised mode makes all four helpers
 * return false.
 */
package com.cn.quanerel.ad.bean;

import java.io.Serializable;

public class AdShowTypeInfo implements Serializable {

    /**
     * These are the values the is... helpers compare with clickEyeMode.
     */
    public static final String ALWAYS_MODE = "always";
    public static final String LAUNCH_MODE = "launch";
    public static final String CLOSE_MODE = "close";
    public static final String NORMAL_MODE = "normal";

    public static final String CLOSE_TYPE = "close";
    public static final String ALWAYS_TYPE = "always";
    public static final String NORMAL_TYPE = "normal";

    public static int NOT_SHOW_SECONDS = -1;

    private String clickEyeMode;
    private String showType;
    private int interval;
    private int lastSecond;

    public String getClickEyeMode() {
        return clickEyeMode;
    }

    public long getIntervalMillis() {
        // Multiplies in long arithmetic, so an interval of 5 gives 300000, and large intervals do
        // not overflow int.
        return interval * 60000L;
    }

    public long getIntervalMinutes() {
        return interval;
    }

    public int getLastSecond() {
        return lastSecond;
    }

    public String getShowType() {
        return showType;
    }

    public boolean isCloseClickEye() {
        if (CLOSE_MODE.equalsIgnoreCase(clickEyeMode)) {
            return true;
        }
        return false;
    }

    public boolean isShowClickEyeAlways() {
        if (ALWAYS_MODE.equalsIgnoreCase(clickEyeMode)) {
            return true;
        }
        return false;
    }

    public boolean isShowClickEyeInLaunch() {
        if (LAUNCH_MODE.equalsIgnoreCase(clickEyeMode)) {
            return true;
        }
        return false;
    }

    public boolean isShowClickEyeNormal() {
        if (NORMAL_MODE.equalsIgnoreCase(clickEyeMode)) {
            return true;
        }
        return false;
    }


}
