/*
 * Activity base that gates and starts interstitial ads, with many overloads that differ in the
 * loader used and in what happens after the ad closes. Every method that does real work first
 * requires isShowAd() and a positive answer from ADManager.isShowGroMoreInteractionAd, given
 * whether the splash was shown. The guarded variants also refuse while the activity is paused
 * (isStop, kept by onPause/onResume) or while isShownInteractionAd is true. Most variants set that
 * flag when they start a load. The "WithoutInnerJudge" variants skip both the pause and flag
 * checks. Each returns true only if loadAd was reached without an exception, which is caught and
 * printed.
 */
package com.cn.quanerel.ad;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.manager.AdInterstitialFullManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.TTVideoInteractionAdLoader;
import com.cn.quanerel.ad.util.tt.SplashShownManager;
import com.cn.quanerel.ad.view.AlertRemoveAdDialog;
import com.cn.quanerel.util.SZUtil;

public abstract class ADBaseActivity extends SZBaseActivity {

    /**
     * Starts false. Every variant except the two WithoutInnerJudgeWithRemoveAdPop ones sets it
     * true when it starts a load, and the guarded variants then refuse. It is cleared only by
     * setShownInteractionAd or a direct write, so one guarded interstitial is allowed per reset.
     */
    public boolean isShownInteractionAd = false;
    //activity是否处于暂停状态
    public boolean isStop = false;

    /**
     * When this returns false, every show method returns false without touching the flags or
     * loading anything.
     */
    public abstract boolean isShowAd();


    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause(), so code running inside super.onPause() still sees the
        // activity as not stopped.
        isStop = true;
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume(), so anything triggered from inside super.onResume() can
        // already pass the isStop check.
        isStop = false;
        super.onResume();
    }

    /**
     * Subclasses can return false to make setShownInteractionAd a no-op, leaving
     * isShownInteractionAd as the show methods last set it.
     */
    public boolean isOpenResetInteractionAdMode() {
        return true;
    }

    public void setShownInteractionAd(boolean shownInteractionAd) {
        // With the reset mode off, a call such as setShownInteractionAd(false) is ignored, and
        // guarded variants keep refusing once a load has started.
        if (isOpenResetInteractionAdMode()) {
            isShownInteractionAd = shownInteractionAd;
        }
    }

    /**
     * 新版插屏广告
     *
     * @param localClassName 插屏的代码位置
     * @param targetClass    关闭广告后跳转的activity类名
     * @return
     */
    public boolean showInteractionAd(String localClassName, Class<?> targetClass) {
        // Defaults isShowRemoveAd to true, so targetClass is routed through ADUtil.getBuyVipClass
        // by the three-argument overload.
        return showInteractionAd(localClassName, targetClass, true);
    }

    /**
     * gromore新插屏
     *
     * @param localClassName
     * @param targetClass
     * @return
     */
    public boolean showInteractionAdGroMore(String localClassName, Class<?> targetClass) {
        // Defaults isShowRemoveAd to true and passes a null versionCode through to
        // AdInterstitialFullManager.loadAd.
        return showInteractionAdGroMore(localClassName, targetClass, true, null);
    }

    public boolean showInteractionAdGroMoreByDayHint(String localClassName, Class<?> targetClass, String versionCode) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                // While paused, the method falls through with isShow still false and nothing is
                // loaded.
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        // The splash-shown state is passed in so ADManager can make the decision;
                        // SplashShownManager itself is not changed here.
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            // Set before the manager is created, so a second guarded call made
                            // while this load is in progress is refused. If the constructor or
                            // loadAd throws, the flag stays true while the method returns false.
                            isShownInteractionAd = true;

                            // Unlike the day-less variant, which may pass targetClass unchanged,
                            // this one always maps targetClass through
                            // ADUtil.getBuyVipClassByDays.
                            AdInterstitialFullManager manager = new AdInterstitialFullManager(this, ADUtil.getBuyVipClassByDays(targetClass));
                            manager.loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public boolean showInteractionAdGroMoreWithRemoveAdPop(String localClassName, AlertRemoveAdDialog.OnClickRemoveAdListener listener) {
        // Delegates to the three-argument overload with a null versionCode, so the pause and flag
        // checks apply.
        return showInteractionAdGroMoreWithRemoveAdPop(localClassName, null, listener);
    }

    public boolean showInteractionAdGroMoreWithRemoveAdPopByDays(String localClassName, String versionCode, AlertRemoveAdDialog.OnClickRemoveAdListener listener) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            isShownInteractionAd = true;
                            // The caller's listener is wrapped by
                            // ADUtil.getOnClickRemoveAdListenerByDays before it reaches the
                            // manager; the manager is not kept after loadAd.
                            new AdInterstitialFullManager(this, ADUtil.getOnClickRemoveAdListenerByDays(listener)).loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Skips the isStop and isShownInteractionAd checks, so it can start a load while paused or
     * after another interstitial, but it still sets the flag.
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudge(String localClassName, OnAdClosedListener onAdClosedListener, boolean isShowRemoveAd, String versionCode) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;

                    // Worked case: isShowRemoveAd=true and isFirstShowInteractionAd()=true passes
                    // onAdClosedListener. isShowRemoveAd=true with a false first-show check, or
                    // isShowRemoveAd=false, passes null, so the caller gets no close callback.
                    new AdInterstitialFullManager(this, null, isShowRemoveAd ? (ADUtil.isFirstShowInteractionAd() ? onAdClosedListener : null) : null).loadAd(localClassName, versionCode);
                    isShow = true;
                } else {
                    SZUtil.logError("不显示插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public boolean showInteractionAdGroMoreWithoutInnerJudgeByDays(String localClassName, OnAdClosedListener onAdClosedListener, String versionCode) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示插屏");
                    isShownInteractionAd = true;

                    // The listener is forwarded only when ADUtil.isDaysAfterShowInteractionAd() is
                    // true; otherwise null is passed and no close callback reaches the caller.
                    new AdInterstitialFullManager(this, null, ADUtil.isDaysAfterShowInteractionAd() ? onAdClosedListener : null).loadAd(localClassName, versionCode);
                    isShow = true;
                } else {
                    SZUtil.logError("不显示插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Does not check or set isShownInteractionAd, so guarded variants are not blocked by a load
     * started here.
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeWithRemoveAdPop(String localClassName, String versionCode, AlertRemoveAdDialog.OnClickRemoveAdListener listener) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示插屏");
                    // Same wrapping as the guarded remove-ad-pop variant, using the non-day form
                    // ADUtil.getOnClickRemoveAdListener.
                    new AdInterstitialFullManager(this, ADUtil.getOnClickRemoveAdListener(listener)).loadAd(localClassName, versionCode);
                    isShow = true;
                } else {
                    SZUtil.logError("不显示插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Like the method above, it leaves isShownInteractionAd untouched, but wraps the listener with
     * the day-based helper instead.
     */
    public boolean showInteractionAdGroMoreWithoutInnerJudgeWithRemoveAdPopByDays(String localClassName, String versionCode, AlertRemoveAdDialog.OnClickRemoveAdListener listener) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示插屏");
                    // Passes no versionCode gate other than the one given, and the wrapped
                    // listener comes from ADUtil.getOnClickRemoveAdListenerByDays.
                    new AdInterstitialFullManager(this, ADUtil.getOnClickRemoveAdListenerByDays(listener)).loadAd(localClassName, versionCode);
                    isShow = true;
                } else {
                    SZUtil.logError("不显示插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 新版插屏广告
     *
     * @param localClassName  插屏的代码位置
     * @param targetClass     关闭广告后跳转的activity类名
     * @param isShowRemoveAd
     * @return
     */
    public boolean showInteractionAdWithoutInnerJudge(String localClassName, Class<?> targetClass, boolean isShowRemoveAd) {
        // Uses TTVideoInteractionAdLoader rather than AdInterstitialFullManager, yet the same
        // ADManager decision gates it. It ignores isStop and the existing flag value.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示新插屏");
                    isShownInteractionAd = true;
                    // With isShowRemoveAd=false, targetClass goes to the loader unchanged; with
                    // true, it is replaced by ADUtil.getBuyVipClass(targetClass).
                    TTVideoInteractionAdLoader ttVideoInteractionAd = new TTVideoInteractionAdLoader(getActivity(), localClassName, isShowRemoveAd ? ADUtil.getBuyVipClass(targetClass) : targetClass);
                    ttVideoInteractionAd.loadAd();
                    isShow = true;
                } else {
                    SZUtil.logError("不显示新插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 插屏广告（新版）
     *
     * @param localClassName 插屏的代码位置
     * @param targetClass    关闭广告后跳转的activity类名
     * @return
     */
    public boolean showInteractionAd(String localClassName, Class<?> targetClass, boolean isShowRemoveAd) {
        // Guarded counterpart of showInteractionAdWithoutInnerJudge(String, Class, boolean):
        // identical loader call, but refuses while paused or while isShownInteractionAd is true.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示新插屏");
                            isShownInteractionAd = true;
                            TTVideoInteractionAdLoader ttVideoInteractionAd = new TTVideoInteractionAdLoader(getActivity(), localClassName, isShowRemoveAd ? ADUtil.getBuyVipClass(targetClass) : targetClass);
                            ttVideoInteractionAd.loadAd();
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示新插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public boolean showInteractionAdGroMore(String localClassName, String versionCode, Class<?> targetClass) {
        // Only reorders arguments and forces isShowRemoveAd to true, so targetClass is mapped
        // through ADUtil.getBuyVipClass.
        return showInteractionAdGroMore(localClassName, targetClass, true, versionCode);
    }

    /**
     * gromore新插屏
     *
     * @param localClassName
     * @param versionCode
     * @param listener
     * @return
     */
    public boolean showInteractionAdGroMoreWithRemoveAdPop(String localClassName, String versionCode, AlertRemoveAdDialog.OnClickRemoveAdListener listener) {
        // Guarded counterpart of showInteractionAdGroMoreWithoutInnerJudgeWithRemoveAdPop: it adds
        // the pause and flag checks and sets the flag on success.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            isShownInteractionAd = true;

                            AdInterstitialFullManager manager = new AdInterstitialFullManager(this, ADUtil.getOnClickRemoveAdListener(listener));
                            manager.loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * gromore新插屏
     *
     * @param localClassName
     * @param targetClass
     * @param isShowRemoveAd
     * @param versionCode
     * @return
     */
    public boolean showInteractionAdGroMore(String localClassName, Class<?> targetClass, boolean isShowRemoveAd, String versionCode) {
        // Core of the Class-based GroMore overloads. For example, showInteractionAdGroMore(pos,
        // Target.class) arrives here with isShowRemoveAd=true and versionCode=null, so the manager
        // gets ADUtil.getBuyVipClass(Target.class).
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            isShownInteractionAd = true;

                            AdInterstitialFullManager manager = new AdInterstitialFullManager(this, isShowRemoveAd ? ADUtil.getBuyVipClass(targetClass) : targetClass);
                            manager.loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 新版插屏广告
     *
     * @param localClassName  插屏的代码位置
     * @param isShowRemoveAd
     * @param onAdClosedListener     关闭广告后的回调
     * @return
     */
    public boolean showInteractionAdWithoutInnerJudge(String localClassName, OnAdClosedListener onAdClosedListener, boolean isShowRemoveAd) {
        // Listener form of the TTVideoInteractionAdLoader path without the pause or flag checks.
        // The same first-show rule as AdInterstitialFullManager variants decides whether the
        // listener is passed or null.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                    SZUtil.logError("开始显示新插屏");
                    isShownInteractionAd = true;
                    TTVideoInteractionAdLoader ttVideoInteractionAd = new TTVideoInteractionAdLoader(getActivity(), localClassName, isShowRemoveAd ? (ADUtil.isFirstShowInteractionAd() ? onAdClosedListener : null) : null);
                    ttVideoInteractionAd.loadAd();
                    isShow = true;
                } else {
                    SZUtil.logError("不显示新插屏");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * 新视频插屏
     *
     * @param localClassName     插屏的代码位置
     * @param onAdClosedListener 关闭广告后的回调
     * @return
     */
    public boolean showInteractionAd(String localClassName, OnAdClosedListener onAdClosedListener) {
        return showInteractionAd(localClassName, onAdClosedListener, true);
    }

    //显示天次
    public boolean showInteractionAdGroMoreByDayHint(String localClassName, OnAdClosedListener onAdClosedListener, String versionCode) {
        // Guarded GroMore load whose close callback depends on ADUtil.isDaysAfterShowInteractionAd
        // rather than on the first-show check.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            isShownInteractionAd = true;

                            AdInterstitialFullManager manager = new AdInterstitialFullManager(this, null, ADUtil.isDaysAfterShowInteractionAd() ? onAdClosedListener : null);
                            manager.loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Guarded TTVideoInteractionAdLoader path for a listener. showInteractionAd(pos, listener)
     * arrives here with isShowRemoveAd=true, so the listener is passed only on the first show.
     */
    public boolean showInteractionAd(String localClassName, OnAdClosedListener onAdClosedListener, boolean isShowRemoveAd) {
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示新插屏");
                            isShownInteractionAd = true;
                            TTVideoInteractionAdLoader ttVideoInteractionAd = new TTVideoInteractionAdLoader(getActivity(), localClassName, isShowRemoveAd ? (ADUtil.isFirstShowInteractionAd() ? onAdClosedListener : null) : null);
                            ttVideoInteractionAd.loadAd();
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示新插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public boolean showInteractionAdGroMore(String localClassName, OnAdClosedListener onAdClosedListener) {
        // Defaults isShowRemoveAd to true and versionCode to null.
        return showInteractionAdGroMore(localClassName, onAdClosedListener, true, null);
    }

    public boolean showInteractionAdGroMore(String localClassName, String versionCode, OnAdClosedListener onAdClosedListener) {
        // Reordered form that keeps the caller's versionCode and forces isShowRemoveAd to true.
        return showInteractionAdGroMore(localClassName, onAdClosedListener, true, versionCode);
    }

    /**
     * gromore新插屏
     *
     * @param localClassName
     * @param onAdClosedListener
     * @return
     */
    public boolean showInteractionAdGroMore(String localClassName, OnAdClosedListener onAdClosedListener, boolean isShowRemoveAd, String versionCode) {
        // Core of the listener-based GroMore overloads. No target class is given, and the close
        // callback is passed only when isShowRemoveAd is true and
        // ADUtil.isFirstShowInteractionAd() returns true.
        boolean isShow = false;
        try {
            if (isShowAd()) {
                if (isStop) {

                } else {
                    if (!isShownInteractionAd) {
                        if (ADManager.getInstance().isShowGroMoreInteractionAd(SplashShownManager.getInstance().isSplashShown())) {
                            SZUtil.logError("开始显示插屏");
                            isShownInteractionAd = true;

                            AdInterstitialFullManager manager = new AdInterstitialFullManager(this, null, isShowRemoveAd ? (ADUtil.isFirstShowInteractionAd() ? onAdClosedListener : null) : null);
                            manager.loadAd(localClassName, versionCode);
                            isShow = true;
                        } else {
                            SZUtil.logError("不显示插屏");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }
}
