/*
 * Gates and shows a dialog asking the user for a good review, keeping all its state in one
 * settings store. setUsed must first mark the app as used before any unforced dialog can appear.
 * isCanShowFavourableComment checks a per-version show count, the time since first use, and the
 * time since the dialog was last shown or answered. showFavourableComment runs that check, shows
 * the dialog and records the showing, while its two buttons record a positive answer. init can
 * override the per-version limit and the waiting period.
 */
package com.cn.quanerel.util;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

/**
 * 功能： <br/>
 * 好评提示
 */
public class FavourableCommentUtil {
    /**
     * Name of the settings store that holds every key below.
     */
    private static final String FAVOURABLE_COMMENT_SETTING = "FavourableComment";
    private static final String USED = "USED";
    private static final String USED_DATE = "USED_DATE";
    /**
     * Time the dialog was last shown or answered; the status key records whether that was NO or
     * YES.
     */
    private static final String CLICK_COMMENT_TIME = "CLICK_COMMENT";
    /**
     * The version code is appended to this prefix, so each app version counts its showings
     * separately, e.g. version 12 uses FC_TIMES12.
     */
    private static final String VERSION_SHOW_TIMES = "FC_TIMES";
    /**
     * 86,400,000 ms; the product fits in int before it is widened to long.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static final String CLICK_COMMENT_STATUS = "COMMENT_STATUS";
    /** 单版本最多提示次数 */
    private static int PER_VERSION_MAX_SHOW_TIMES = 1;
    /**
     * NO is stored when the dialog is shown, YES when either dialog button is pressed.
     */
    private static final int NO = 1;
    private static final int YES = 2;
    /** 好评后不再提示间隔时间 */
    private static int COMMENT_INTERVAL_DAY = 30;

    /**
     * Created when the class loads, so SZApp.getInstance() must already be available on first use
     * of this class.
     */
    private static final SZXmlUtil xmlUtil =
            new SZXmlUtil(SZApp.getInstance(), FAVOURABLE_COMMENT_SETTING);

    /** @return 当前版本的好评弹框显示次数的key */
    public static String getShowTimesKey() {
        return VERSION_SHOW_TIMES + SZUtil.getVersionCode();
    }

    public static long getUsedTime() {
        return xmlUtil.getLong(USED_DATE);
    }

    /**
     * Changes the limits for the whole process; it affects only checks made after the call.
     */
    public static void init(int perVersionMaxShowTimes, int commentIntervalDay) {
        PER_VERSION_MAX_SHOW_TIMES = perVersionMaxShowTimes;
        COMMENT_INTERVAL_DAY = commentIntervalDay;
    }

    /**
     * @param force 强制
     * @return 是否可显示好评弹框
     */
    public static boolean isCanShowFavourableComment(boolean checkUsedDay, boolean force) {
        // force skips every check, including the show limit and both waiting periods.
        if (force) {
            return true;
        }
        if (checkUsedDay) {
            // Blocked when this version reached its show limit, the app was never marked used, or
            // at most one full day has passed since first use; e.g. first use 20 hours ago still
            // blocks.
            if (xmlUtil.getInt(getShowTimesKey()) >= PER_VERSION_MAX_SHOW_TIMES
                    || !xmlUtil.getBoolean(USED)
                    || System.currentTimeMillis() - getUsedTime() <= ONE_DAY)
                return false;

        } else {
            // Same gate without the one-day wait after first use.
            if (xmlUtil.getInt(getShowTimesKey()) >= PER_VERSION_MAX_SHOW_TIMES
                    || !xmlUtil.getBoolean(USED))
                return false;
        }
        // A positive timestamp means the dialog was shown or answered before; otherwise nothing
        // more is checked.
        long lastDate = xmlUtil.getLong(CLICK_COMMENT_TIME);
        if (lastDate > 0) {
            long inter = System.currentTimeMillis() - lastDate;
            int status = xmlUtil.getInt(CLICK_COMMENT_STATUS);
            // Both statuses impose the same wait; with the default 30 days, a dialog last shown 10
            // days ago blocks and one shown 31 days ago allows. Any other status imposes no wait.
            switch (status) {
                case YES:  // 已经点击了好评
                    if (inter < COMMENT_INTERVAL_DAY * ONE_DAY) {
                        return false;
                    }
                    break;
                case NO: // 点击过稍后稍后提醒我
                    if (inter < COMMENT_INTERVAL_DAY * ONE_DAY) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * 设置app配置信息完成，可以触发好评
     */
    public static void setUsed() {
        // Only the first call records the time, so later calls do not restart the one-day wait.
        if (!xmlUtil.getBoolean(USED)) {
            xmlUtil.put(USED, true);
            xmlUtil.put(USED_DATE, System.currentTimeMillis());
        }
    }

    /**
     * Uses the built-in texts, keeps the one-day check on and does not force.
     */
    public static boolean showFavourableComment(final SZBaseActivity activity,
                                                final Class<?> feedBackClass) {
        return showFavourableComment(activity, feedBackClass, null, null, null, true, false);
    }

    public static boolean showFavourableComment(final SZBaseActivity activity,
                                                final Class<?> feedBackClass,
                                                boolean checkUsedDay,
                                                boolean force) {
        return showFavourableComment(activity, feedBackClass, null, null, null, checkUsedDay,
                force);
    }

    /**
     * 显示好评弹框
     *
     * @param activity
     */
    public static boolean showFavourableComment(final SZBaseActivity activity,
                                                final Class<?> feedBackClass,
                                                String title,
                                                String content,
                                                String confirmText,
                                                boolean checkUsedDay,
                                                boolean force) {
        if (isCanShowFavourableComment(checkUsedDay, force)) {
            // Null title, content or confirm text falls back to built-in text.
            SweetAlertDialog dialog = activity.showAlert(0,
                    title != null ? title : "\u4eb2\uff0c\u8d4f\u4e2a\u597d\u8bc4\u5427\uff01",
                    content != null ? content
                            : "\u5c0f\u7684\u65e5\u591c\u52aa\u529b\u5199\u6b64\u5e94\u7528\uff0c\u7528\u8fc7\u7684\u5c0f\u4e3b\u8d4f\u4e2a\u4e94\u661f\u597d\u8bc4\u53ef\u597d\uff1f",
                    confirmText != null ? confirmText : "\u8d4f\u597d\u8bc4",
                    (sweetAlertDialog) -> {
                        // The confirm button records YES with the current time, then opens the app
                        // store for rating.
                        sweetAlertDialog.dismissWithAnimation();
                        xmlUtil.put(CLICK_COMMENT_STATUS, YES);
                        xmlUtil.put(CLICK_COMMENT_TIME, System.currentTimeMillis());
                        SZUtil.launchCurrentAppStoreForComment(activity);
                    },
                    "\u53bb\u5410\u69fd",
                    (sweetAlertDialog) -> {
                        // The second button also records YES with the time, then opens
                        // feedBackClass.
                        sweetAlertDialog.dismissWithAnimation();
                        xmlUtil.put(CLICK_COMMENT_STATUS, YES);
                        xmlUtil.put(CLICK_COMMENT_TIME, System.currentTimeMillis());
                        activity.startActivity(feedBackClass);
                    },
                    true, true, false);
            dialog.setCustomImage(R.drawable.ic_good_comment_alert);
            dialog.showCloseButton(true);
            // These writes run as soon as the dialog is shown, before any button press: the
            // version count rises by one and the status becomes NO with the current time, which a
            // later button press overwrites with YES.
            xmlUtil.put(getShowTimesKey(), xmlUtil.getInt(getShowTimesKey()) + 1);
            xmlUtil.put(CLICK_COMMENT_STATUS, NO);
            xmlUtil.put(CLICK_COMMENT_TIME, System.currentTimeMillis());
            return true;
        }
        return false;

    }
}
