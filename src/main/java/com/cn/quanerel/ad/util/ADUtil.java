/*
 * Static helpers decide whether ads, interstitials and the reward-video "remove ad" task should be
 * shown. They keep their state in SZXmlUtil preference files. The "ad" file holds the first-use
 * time. The "setting" file holds the interstitial flags, the start of the current interstitial
 * interval, and the task record stored as Gson JSON. Every time check compares
 * System.currentTimeMillis() against these stored timestamps. Until setFirstUseAdTime has stored a
 * time, isFirstDayUseAd returns true, so isCanUsePermission stays false.
 */
package com.cn.quanerel.ad.util;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.ad.view.AlertRemoveAdDialog;
import com.cn.quanerel.ad.view.RewardVideoRemoveAdAllDonePop;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;

import java.util.Random;

public class ADUtil extends SZUtil {
    /**
     * Preference file name and key for the first-use timestamp.
     */
    private static final String AD = "ad";
    private static final String USE_TIME = "use_time";

    //判断权限是否可用
    public static boolean isCanUsePermission(String permission){
        // Requires both that the permission is granted and that more than 24 hours have passed
        // since the stored first use.
        return SZUtil.hasPermission(ADApp.getInstance().getApplicationContext(), permission)
                && !isFirstDayUseAd();
    }

    public static boolean isDaysAfterShowInteractionAd() {
        SZXmlUtil setting = new SZXmlUtil("setting");
        long showTime = setting.getLong("show_interaction_day");
        // The interval is getAdIntervalDays() converted to milliseconds. The 24L keeps the product
        // in long arithmetic; for example, 3 days gives 259,200,000 ms.
        if (System.currentTimeMillis() - showTime > ADManager.getInstance().getAdIntervalDays() * 24L * 60 * 60 * 1000) {
            //大于指定天数，可以显示插屏广告
            return true;
        }
        return false;
    }

    /**
     * Uses the same interval test as isDaysAfterShowInteractionAd, but returns the given class
     * when the interval has passed and null otherwise.
     */
    public static Class<?> getBuyVipClassByDays(Class<?> payVIPClass) {
        SZXmlUtil setting = new SZXmlUtil("setting");
        long showTime = setting.getLong("show_interaction_day");
        if (System.currentTimeMillis() - showTime > ADManager.getInstance().getAdIntervalDays() * 24L * 60 * 60 * 1000) {
            //大于指定天数，可以显示插屏广告
            return payVIPClass;
        }
        return null;
    }

    public static void setFirstUseAdTime() {
        SZXmlUtil szXmlUtil = new SZXmlUtil(AD);
        long useTime = szXmlUtil.getLong(USE_TIME, 0);
        // Stores the time only on first use. It also overwrites a stored value that lies in the
        // future, such as one left behind by a clock that was set back.
        if (useTime == 0 || useTime > System.currentTimeMillis()) {
            szXmlUtil.put(USE_TIME, System.currentTimeMillis());
        }
    }

    /**
     * 判断是否是首次使用
     */
    public static boolean isFirstDayUseAd() {
        return isFirstDayUseAd(new SZXmlUtil(AD).getLong(USE_TIME, 0));
    }

    public static boolean isFirstDayUseAd(long useTime) {
        if (useTime == 0) {
            return true;
        }
        // 86,400,000 ms equals one day. For example, a first use 10 hours ago gives true, and one
        // 25 hours ago gives false.
        return System.currentTimeMillis() - useTime <= 24 * 60 * 60 * 1000;
    }
    //是否是首次显示插屏广告
    public static boolean isFirstShowInteractionAd(){
        SZXmlUtil setting = new SZXmlUtil("setting");
        return setting.getBoolean("is_first_show_interaction",true);
    }

    //是否是首次显示跳去广告的插屏广告
    public static boolean isFirstShowInteractionAdWithRemoveAdPop(){
        SZXmlUtil setting = new SZXmlUtil("setting");
        return setting.getBoolean("first_interaction_with_remove",true);
    }

    public static void setShownInteractionAd(){
        SZXmlUtil setting = new SZXmlUtil("setting");
        setting.put("is_first_show_interaction",false);
    }

    /**
     * The stamp is renewed only after a full interval has passed, so repeated calls within the
     * interval keep the original start.
     */
    public static void setShownInteractionAdByDays(){
        SZXmlUtil setting = new SZXmlUtil("setting");
        long showTime = setting.getLong("show_interaction_day");
        if (System.currentTimeMillis() - showTime > ADManager.getInstance().getAdIntervalDays() * 24L * 60 * 60 * 1000) {
            setting.put("show_interaction_day", System.currentTimeMillis());
        }
    }
    public static void setShownInteractionAdWithRemoveAdPop(){
        SZXmlUtil setting = new SZXmlUtil("setting");
        setting.put("first_interaction_with_remove",false);
    }

    /**
     * nextInt(i) gives 0..i-1, so result falls in 1..i, and i must be positive. Lowest raises
     * small results: getRandom(10, 5) turns a draw of 3 into 5. Lowest is returned even when it
     * exceeds i.
     */
    public static int getRandom(int i, int lowest) {
        Random rand = new Random();
        int result = rand.nextInt(i)+1;
        if (lowest>0){
            //生成的数不能小于最低值，最低值为0时就没有最低值
            if (result<lowest){
                return lowest;
            }
        }
        return result;
    }

    public static RemoveAdRewardVideoTaskInfo getCurrentRemoveAdRewardVideoTaskInfo() {
        SZXmlUtil setting = new SZXmlUtil("setting");
        String removeAd = setting.getString("remove_ad_task");
        // The JSON here is the record written by setCurrentRemoveAdRewardVideoTaskInfo(info).
        if (SZValidatorUtil.isValidString(removeAd)) {
            return new Gson().fromJson(removeAd, RemoveAdRewardVideoTaskInfo.class);
        } else {
            return null;
        }
    }

    /**
     * The remaining time is the full task length minus the stored duration, reset to the full
     * length if that is not positive. The new end extends an unexpired end or starts from now. For
     * example, with hour=2, a stored 1 h duration and an end 30 min ahead, curDuration is
     * 3,600,000 ms and the end moves 1 h later. The saved record still carries the full 2 h
     * length.
     */
    public static void setCurrentRemoveAdRewardVideoTaskInfo(int hour) {
        RemoveAdRewardVideoTaskInfo currentRemoveAdRewardVideoTaskInfo = getCurrentRemoveAdRewardVideoTaskInfo();
        long currentTimeMillis = System.currentTimeMillis();
        long curDuration=(long) SZArithUtil.mul(hour, 60 * 60 * 1000);

        long endTime = -1;
        long duration = 0;//使用时长
        if (currentRemoveAdRewardVideoTaskInfo != null) {
            //之前有记录
            duration = currentRemoveAdRewardVideoTaskInfo.getDuration();
            curDuration = curDuration - duration;//剩余需要使用时长 = 任务总时长 - 使用过时长
            endTime = currentRemoveAdRewardVideoTaskInfo.getEndTime();
        }

        if(curDuration <= 0){
            //需要使用时长<=0，说明任务时长失效，需要重置任务
            curDuration = (long) SZArithUtil.mul(hour, 60 * 60 * 1000);
        }

        long curEndTime;
        if (endTime ==-1 || endTime<=currentTimeMillis) {
            //如果上次没有记录，或者上次任务已经结束了
            curEndTime=currentTimeMillis + curDuration;
        }else {
            //上次任务未结束
            curEndTime = endTime + curDuration;
        }
        setCurrentRemoveAdRewardVideoTaskInfo(new RemoveAdRewardVideoTaskInfo((long) SZArithUtil.mul(hour,
                60 * 60 * 1000), curEndTime,System.currentTimeMillis(),hour));
    }
    public static void setCurrentRemoveAdRewardVideoTaskInfo(RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo) {
        SZXmlUtil setting = new SZXmlUtil("setting");
        setting.put("remove_ad_task", new Gson().toJson(removeAdRewardVideoTaskInfo));
    }
    public static void clearCurrentRemoveAdRewardVideoTaskInfo() {
        SZXmlUtil setting = new SZXmlUtil("setting");
        setting.remove("remove_ad_task");
    }

    /**
     * Builds a task description for the given hours without computing an end time or storing
     * anything.
     */
    public static RemoveAdRewardVideoTaskInfo getNoAdRewardVideoTaskInfo(int hour) {
        return new RemoveAdRewardVideoTaskInfo(
                (long) SZArithUtil.mul(hour, 60 * 60 * 1000), hour);
    }

    /**
     * 获取有没有需要显示的任务
     */
    public static boolean isShowAdWithRewardTask() {
        // With no stored task, ads show. With a stored task, ads show only once its time is over.
        RemoveAdRewardVideoTaskInfo currentRemoveAdRewardVideoTaskInfo = getCurrentRemoveAdRewardVideoTaskInfo();
        if (currentRemoveAdRewardVideoTaskInfo != null) {
            //有记录
            currentRemoveAdRewardVideoTaskInfo.logInfo();
            return currentRemoveAdRewardVideoTaskInfo.isTimeOver();
        }
        SZUtil.logError("没有已完成的任务，需要显示广告");
        return true;
    }

    /**
     * 是否显示免广告视频任务
     */
    public static boolean isShowRemoveAdTask(boolean isAdItem,boolean isLogin,boolean isVip,boolean isAdNever) {
        // Returns false if the user is not logged in, if SZUtil.canShowAd() is false, if ADManager
        // has ads off, or if the user is a VIP. For other users, it returns the stored task's
        // time-over state when the task id is 24, and true otherwise.
        if (isLogin) {
            if (SZUtil.canShowAd()) {
                if(ADManager.getInstance().isShowAd()){
                    if (isVip){
                        //VIP不显示广告
                        if (isAdItem){
                            SZToast.infoLong("您已是VIP会员，无需完成去广告任务！");
                        }
                        return false;
                    }else{
                        RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo = getCurrentRemoveAdRewardVideoTaskInfo();
                        // Only a stored task with id 24 is inspected here; any other stored task
                        // is treated as no task.
                        if (removeAdRewardVideoTaskInfo != null && removeAdRewardVideoTaskInfo.getTaskId() == 24) {
                            boolean timeOver = removeAdRewardVideoTaskInfo.isTimeOver();
                            if(timeOver){
                                //任务完成
                                if(isResetRewardTask(removeAdRewardVideoTaskInfo)){
                                    //可以清除任务
                                    clearCurrentRemoveAdRewardVideoTaskInfo();
                                }
                            }else{
                                //任务还没完成
                                if (isAdItem){
                                    //是广告页，需要显示看广告
                                    new RewardVideoRemoveAdAllDonePop(ADApp.getInstance().getTopActivity(),isAdNever).showAsDropDown(((SZBaseActivity) ADApp
                                            .getInstance().getTopActivity())
                                            .getBaseView());
                                }
                            }
                            return timeOver;
                        }else {
                            return true;
                        }
                    }
                }else{
                    SZUtil.logError("因为没有配置广告，所以不显示免广告任务");
                    return false;
                }
            } else {
                SZUtil.logError("因为是新用户，所以不显示免广告任务");
                return false;
            }
        } else {
            SZUtil.logError("因为没有登录，所以不显示免广告任务");
            return false;
        }
    }

    /**
     * 是否重置任务
     * 任务结束时长3个小时，就需要重新看广告
     */
    public static boolean isResetRewardTask(RemoveAdRewardVideoTaskInfo removeAdRewardVideoTaskInfo) {
        //沒有记录
        if (removeAdRewardVideoTaskInfo == null) {
            return false;
        }
        //任务没结束
        if (!removeAdRewardVideoTaskInfo.isTimeOver()) {
            return false;
        }

        // A task with id 24 resets as soon as it ends. Other tasks wait 3 hours (10,800,000 ms)
        // past their end time, so one that ended 2 hours ago is kept and one that ended 4 hours
        // ago is reset.
        if (removeAdRewardVideoTaskInfo.getTaskId() == 24) {
            return true;
        }

        //结束时间已经过了3个小时
        long intervalTime = System.currentTimeMillis() - removeAdRewardVideoTaskInfo.getEndTime();
        if (intervalTime > 3 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否限制看广告
     * 如果是使用一天内的用户，不看视频
     * 如果是老用户，黄金会员不看任何视频
     */
    public static boolean isShowVideoVipHint() {
        // The membership checks are reached only when SZUtil.isUsedByOneDay() is true.
        if (!SZUtil.isUsedByOneDay()) {
            //新用户，不显示
            SZUtil.logError("新用户，不显示看视频");
            return false;
        } else {
            //昨天和以前用的，老用户
            if (UserManager.getInstance().isGoldVip()){
                SZUtil.logError("黄金会员，不显示看视频");
                return false;
            } else if (UserManager.getInstance().isSilverVip()) {
                // leftTime is the time until the silver membership expires, in milliseconds.
                long leftTime = UserManager.getInstance().getSilverVipInfo().getMemberValidityTime() - System.currentTimeMillis();
                // Six days equals 518,400,000 ms, which fits in an int. A silver member with 5
                // days left gets true.
                if (leftTime >= 6 * 24 * 60 * 60 * 1000) {
                    //大于等于6天，不显示
                    SZUtil.logError("白银会员大于等于6天，不显示看视频");
                    return false;
                } else {
                    //小于6天
                    SZUtil.logError("老用户，白银会员，小于6天，显示看视频");
                    return true;
                }
            } else {
                //普通用户
                SZUtil.logError("老用户，没有任何会员，显示看视频");
                return true;
            }
        }

    }
    /**
     * Returns the class only while the first interstitial has not yet been marked as shown.
     */
    public static Class<?> getBuyVipClass(Class<?> buyVip){
        if (isFirstShowInteractionAd()){
            return buyVip;
        }
        return null;
    }

    /**
     * Returns the listener only until setShownInteractionAdWithRemoveAdPop clears the first-time
     * flag.
     */
    public static AlertRemoveAdDialog.OnClickRemoveAdListener getOnClickRemoveAdListener(AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener){
        if (isFirstShowInteractionAdWithRemoveAdPop()){
            return onClickRemoveAdListener;
        }
        return null;
    }

    /**
     * Applies the same day-interval test as isDaysAfterShowInteractionAd; the stamp itself is
     * renewed by setShownInteractionAdByDays.
     */
    public static AlertRemoveAdDialog.OnClickRemoveAdListener getOnClickRemoveAdListenerByDays(AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener){
        SZXmlUtil setting = new SZXmlUtil("setting");
        long showTime = setting.getLong("show_interaction_day");
        if (System.currentTimeMillis() - showTime > ADManager.getInstance().getAdIntervalDays() * 24L * 60 * 60 * 1000) {
            //大于指定天数，可以显示插屏广告
            return onClickRemoveAdListener;
        }
        return null;
    }
}
