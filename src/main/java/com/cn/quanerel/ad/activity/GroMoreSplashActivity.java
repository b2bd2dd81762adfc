/*
 * Runs an ad-backed splash screen. dealAd either sends the user straight on through toMain, or
 * arms a no-ad timeout and asks ADManager for the mediated splash platforms; a non-empty list
 * makes AdSplashManager load a CSJ splash ad into splash_container. When that ad shows, the no-ad
 * timer gives way to a longer ad-shown timer and the skip buttons, and loss notices go to any Ylh
 * or Ks ad that lost the bid. Fetch, load and render failures all fall back to toMainByDelay. The
 * flags isAdShown, isClickAd, isForceClose and isDealToNext are shared by the ad callbacks, the
 * timers and the lifecycle methods to decide when to leave.
 */
package com.cn.quanerel.ad.activity;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.activity.SZSplashActivity;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.ADPlatform;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.manager.AdSplashManager;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.tt.SplashShownManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.LiteAbstractAD;

import java.util.List;

/**
 * Subclasses supply the ad unit id, the bottom code id, the VIP page, the layout mode and which
 * skip buttons appear; the base class drives loading, timing and exit.
 */
public abstract class GroMoreSplashActivity extends SZSplashActivity {

    private AdSplashManager mAdSplashManager;
    private String mAdUnitId = "";
    private long beginTime;
    /**
     * Minimum splash time in ms on the failure paths; getDelayFinishTime subtracts the time
     * already spent since beginTime.
     */
    private int SPLASH_SHOW_TIME_NORMAL = 1500;

    /**
     * Timer that leaves the splash if no ad has shown; it is cancelled in showCutDown once an ad
     * appears.
     */
    private Handler handlerCloseSplashNoAd;
    /**
     * Timer started after an ad shows; its pending task is removed when the ad or the VIP button
     * is clicked.
     */
    private Handler handlerCloseSplashHasAd;

    /**
     * Set in onStop; onResume uses it with isClickAd to tell a return from an ad or VIP page.
     */
    private boolean isForceClose;
    private boolean isClickAd;
    /**
     * Keeps next() to a single call, even when onSplashAdClose fires more than once.
     */
    private boolean isDealToNext = false;
    /**
     * Set only in onSplashAdShow and read by the no-ad timer.
     */
    private boolean isAdShown;

    public void init(boolean isOpenAd) {
        init(isOpenAd, 1000);
    }


    public String getScenarioId() {
        return null;
    }

    /**
     * The app-wide init runs before any ad work, so ADManager and the helpers are ready when
     * dealAd starts.
     */
    public void init(boolean isOpenAd, long skipShowTime) {
        SZApp.getInstance().init();
        dealAd(isOpenAd, skipShowTime);
    }


    public void dealAd(boolean isOpenAd) {
        dealAd(isOpenAd, 1000);
    }

    /**
     * The no-ad timer is armed before the fetch, so a request that never answers still ends after
     * getSplashCloseDelayTimeInNoAd. skipShowTime is used only on the no-ad path.
     */
    public void dealAd(boolean isOpenAd, long skipShowTime) {
        if (isOpenAd) {
            autoCloseSplash();
            SZUtil.logError("设置自动关闭成功");
            fetchSplashAD();
        } else {
            SZUtil.logError("不展示广告，直接进主页");
            toMain(skipShowTime);
        }
    }

    public abstract String getAdUnitId();

    public abstract boolean isFullScreenMode();

    public abstract Class<?> getVipActivity();

    public abstract String getBottomAdCodeId();

    public abstract boolean isShowVipSkipBtn();

    public abstract boolean isShowSkipBtn();

    /**
     * beginTime marks the start of the fetch for getDelayFinishTime. A new AdSplashManager is
     * built for each request, and the shown flag is cleared first.
     */
    private void fetchSplashAD() {
        beginTime = System.currentTimeMillis();
        mAdUnitId = getAdUnitId();
        initAdLoader();
        resetSplashManager();

        //请求聚合广告
        ADManager.getInstance().getSplash(SZUtil.getChannel(GroMoreSplashActivity.this), getPackageName(), String.valueOf(SZUtil.getVersionCode()), new ADManager.OnSplashADLoadListener() {
            @Override
            public void onFetchAdSuccess(List<ADPlatform> hasADs) {
                if (SZValidatorUtil.isValidList(hasADs)) {
                    // In full-screen mode the bottom height passed is 0; otherwise the ad is sized
                    // around rltBottom's current height. An empty or invalid list leaves with the
                    // padded delay.
                    if (mAdSplashManager != null)
                        mAdSplashManager.loadAd(mAdUnitId, isFullScreenMode() ? 0 : rltBottom.getHeight(), getBottomAdCodeId(), getScenarioId());
                } else {
                    toMainByDelay(false);
                }
            }

            @Override
            public void onFetchAdError() {
                toMainByDelay(false);
            }
        });
    }

    public void fetchSelfAD() {
        fetchSelfAD(null);
    }

    /**
     * listener may be null, as fetchSelfAD() passes it. This path resets beginTime but does not
     * build a loader or arm any timer.
     */
    public void fetchSelfAD(ADManager.OnSplashADLoadListener listener) {
        beginTime = System.currentTimeMillis();
        //请求自有广告
        ADManager.getInstance().getSelfAd(SZUtil.getChannel(GroMoreSplashActivity.this), getPackageName(), String.valueOf(SZUtil.getVersionCode()), listener);
    }

    /**
     * 初始化开屏广告加载器
     */
    private void initAdLoader() {
        // On a successful load, the show, click and close listeners are attached before
        // showSplashAd, so the first show event is caught.
        mAdSplashManager = new AdSplashManager(this, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                SZUtil.logError("====聚合开屏加载成功====");
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        ADUtil.setFirstUseAdTime();
                        SZUtil.logError("=======开屏广告显示onSplashAdShow========");
                        //设置当前开屏展示出来了
                        isAdShown = true;

                        if (isFullScreenMode()) {
                            rltBottom.setVisibility(View.GONE);
                        } else {
                            rltBottom.setVisibility(View.VISIBLE);
                        }

                        // Swaps the no-ad timer for the ad-shown timer and applies the subclass's
                        // skip-button choice.
                        showCutDown();

                        MediationAdEcpmInfo showEcpm = null;
                        // If the winning ecpm cannot be read, showEcpm stays null and all loss
                        // reporting below is skipped.
                        try {
                            showEcpm = mAdSplashManager.getSplashAd().getMediationManager().getShowEcpm();
                            SZUtil.logError("当前开屏SdkName：" + showEcpm.getSdkName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        YlhErrorInfo splashYlhErrorInfo = ADManager.getInstance().getSplashYlhErrorInfo();
                        LiteAbstractAD ylhSplashAD = ADManager.getInstance().getYlhSplashAD();

                        KsErrorInfo splashKsErrorInfo = ADManager.getInstance().getSplashKsErrorInfo();
                        KsSplashScreenAd ksSplashAd = ADManager.getInstance().getKsSplashAd();

                        if (showEcpm != null) {
                            // The Ylh ad is told it lost only when the winner is another platform,
                            // with a price taken from getReportEcmp.
                            if (splashYlhErrorInfo != null && ylhSplashAD != null && !ADManager.getInstance().isYlhPlatform(showEcpm.getSdkName())) {
                                //不是优量汇平台的才需要上报
                                int reportEcmp = getReportEcmp(ylhSplashAD.getECPM(), showEcpm.getEcpm());
                                ylhSplashAD.sendLossNotification(reportEcmp, splashYlhErrorInfo.getReason(), splashYlhErrorInfo.getAdnId());
                                SZUtil.logError("上报优量汇开屏竞价失败：ecpm=" + reportEcmp + "，" + splashYlhErrorInfo);
                            }
                            if (splashKsErrorInfo != null && ksSplashAd != null && !ADManager.getInstance().isKsPlatform(showEcpm.getSdkName())) {
                                //不是快手平台的才需要上报
                                if (splashKsErrorInfo.getAdExposureFailedReason() != null) {
                                    splashKsErrorInfo.getAdExposureFailedReason().setWinEcpm(getReportEcmp(ksSplashAd.getECPM(), showEcpm.getEcpm()))
                                            .setAdnName(ADManager.getInstance().getReportKsAdnName(showEcpm.getSdkName()));
                                }
                                ksSplashAd.reportAdExposureFailed(splashKsErrorInfo.getAdExposureFailureCode(), splashKsErrorInfo.getAdExposureFailedReason());
                                SZUtil.logError("上报快手开屏竞价失败：" + splashKsErrorInfo);
                            }
                        }

                        //广告被展示后，清空开屏单个广告平台的竞价失败信息
                        ADManager.getInstance().clearCurrentSplash();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        SZUtil.logError("开屏广告被点击");
                        // isClickAd makes onResume leave once the user comes back from the ad.
                        // Removing the ad-shown timer stops it from moving on while the ad page is
                        // open.
                        isClickAd = true;
                        //点击后取消延迟关闭
                        try {
                            if (handlerCloseSplashHasAd != null)
                                handlerCloseSplashHasAd.removeCallbacksAndMessages(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        SZUtil.logError("=========开屏广告关闭onSplashAdClose==========");
                        toNext();
                    }

                });
                // The shown flag is set after the ad is handed to the container;
                // resetSplashManager clears it again before the next fetch.
                mAdSplashManager.showSplashAd(splash_container, ad);
                SplashShownManager.getInstance().setSplashShown(true);
                //请求完广告就打印一次日志
                mAdSplashManager.printInfo();
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjError) {
                SZUtil.logError("聚合开屏加载失败 : " + csjError.getCode() + ", " + csjError.getMsg());
                // The load info is logged only if the manager already holds an ad, and read errors
                // are swallowed, so the fallback to main still runs.
                if (mAdSplashManager.getSplashAd() != null) {
                    try {
                        SZUtil.logError("聚合开屏加载失败数据: " + mAdSplashManager.getSplashAd().getMediationManager().getAdLoadInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                toMainByDelay(false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                SZUtil.logError("=======开屏广告onSplashRenderSuccess========");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjError) {
                SZUtil.logError("聚合开屏展示失败 : " + csjError.getCode() + ", " + csjError.getMsg());
                if (mAdSplashManager.getSplashAd() != null) {
                    try {
                        SZUtil.logError("聚合开屏展示失败数据: " + mAdSplashManager.getSplashAd().getMediationManager().getAdLoadInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                toMainByDelay(false);
            }
        });
    }

    /**
     * Picks the price reported to a losing platform. A default of 0 or less becomes 20 *
     * ADConst.YUAN. If the winner's ecpm parses as a positive number, the result is that number
     * plus ADUtil.getRandom(4 * YUAN, 2 * YUAN), cut to an int. If parsing fails, for example on
     * "abc", the possibly replaced default is returned.
     */
    private int getReportEcmp(int defaultEcpm, String ecpm) {
        try {
            if (defaultEcpm <= 0) defaultEcpm = 20 * ADConst.YUAN;
            double ecmpDouble = Double.parseDouble(ecpm);
            if (ecmpDouble > 0) defaultEcpm = (int) (ecmpDouble + ADUtil.getRandom(4 * ADConst.YUAN, 2 * ADConst.YUAN));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultEcpm;
    }

    @Override
    public void onPreCreated() {
        // Only the force-close and click flags are reset here; isAdShown and isDealToNext keep
        // their values.
        isForceClose = false;
        isClickAd = false;
        resetSplashManager();
        initCutDown();
    }

    /**
     * 初始化跳过按钮
     */
    private void initCutDown() {
        // The VIP button stays hidden until an ad shows. If startActivity throws, isClickAd stays
        // false and the timer keeps running.
        txtVipSkip.setVisibility(View.GONE);
        txtVipSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(getVipActivity());
                    isClickAd = true;
                    //点击后取消延迟关闭
                    try {
                        if (handlerCloseSplashHasAd != null)
                            handlerCloseSplashHasAd.removeCallbacksAndMessages(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    //忽略跳转异常
                }
            }
        });
        txtSkip.setVisibility(View.GONE);
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip leaves at once, without the minimum-time padding.
                toMainByDelay(true);
            }
        });
    }

    /**
     * 展示跳过按钮
     */
    private void showCutDown() {
        // Errors while cancelling or arming timers are caught, so the buttons below still get
        // their visibility.
        try {
            if (handlerCloseSplashNoAd != null) {
                handlerCloseSplashNoAd.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            autoCloseSplashHasAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isShowVipSkipBtn()) {
            txtVipSkip.setVisibility(View.VISIBLE);
        } else {
            txtVipSkip.setVisibility(View.GONE);
        }

        if (isShowSkipBtn()) {
            txtSkip.setVisibility(View.VISIBLE);
        } else {
            txtSkip.setVisibility(View.GONE);
        }
    }

    private void toNext() {
        if (!isDealToNext) {
            next();
        }
        isDealToNext = true;
    }

    /**
     * Worked example: 400 ms after beginTime this gives 1500 - 400 = 1100 ms; after 2000 ms it is
     * clamped to 0.
     */
    private long getDelayFinishTime() {
        long endTime = System.currentTimeMillis();
        long costTime = endTime - beginTime;
        long delayFinishTime = SPLASH_SHOW_TIME_NORMAL - costTime;
        if (delayFinishTime <= 0) {
            delayFinishTime = 0;
        }
        return delayFinishTime;
    }

    /**
     * A click means the user chose to leave, so no delay is added.
     */
    private void toMainByDelay(boolean isClick) {
        if (isClick) {
            SZUtil.logError("=====执行立即跳转=====");
            toMain();
        } else {
            long delayFinishTime = getDelayFinishTime();
            SZUtil.logError("=====执行延时跳转=====" + delayFinishTime);
            toMain(delayFinishTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any move to the background, such as opening an ad page, marks the activity as left.
        isForceClose = true;
    }

    @Override
    public void onResume() {
        // Checked before super.onResume. Leaving needs both a stop and a prior click, so a plain
        // background and return does not leave.
        if (isForceClose && isClickAd) {
            toMain();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timer tasks are removed, so none can call toMain on a destroyed activity. The
        // handlers are then nulled so later checks skip them.
        if (mAdSplashManager != null) mAdSplashManager.destroy();

        //移除所有延迟关闭任务
        try {
            if (handlerCloseSplashNoAd != null)
                handlerCloseSplashNoAd.removeCallbacksAndMessages(null);

            if (handlerCloseSplashHasAd != null)
                handlerCloseSplashHasAd.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerCloseSplashNoAd = null;
        handlerCloseSplashHasAd = null;
    }

    /**
     * Replaces any pending no-ad task. After the delay, it leaves only if no ad has shown and the
     * activity is not already finishing.
     */
    public void autoCloseSplash() {
        try {
            if (handlerCloseSplashNoAd != null)
                handlerCloseSplashNoAd.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerCloseSplashNoAd = new Handler();
        handlerCloseSplashNoAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                SZUtil.logError("是否需要自动关闭：" + !isAdShown);
                if (!isAdShown && !isFinishing()) {
                    SZUtil.logError("=====没有显示广告，执行的自动关闭=====");
                    toMain();
                }
            }
        }, getSplashCloseDelayTimeInNoAd());
    }

    /**
     * Unlike the no-ad timer, this one does not check isAdShown; it leaves unless the activity is
     * finishing or the timer was cancelled by a click.
     */
    public void autoCloseSplashHasAd() {
        SZUtil.logError("显示广告后，设置自动关闭成功");
        try {
            if (handlerCloseSplashHasAd != null)
                handlerCloseSplashHasAd.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerCloseSplashHasAd = new Handler();
        handlerCloseSplashHasAd.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    SZUtil.logError("=====已有广告，执行的自动关闭=====");
                    toMain();
                }
            }
        }, getSplashCloseDelayTimeInHasAd());
    }

    /**
     * Public so subclasses can change the 6 s default.
     */
    public long getSplashCloseDelayTimeInNoAd() {
        return 6 * 1000;
    }

    /**
     * Public so subclasses can change the 11 s default.
     */
    public long getSplashCloseDelayTimeInHasAd() {
        return 11 * 1000;
    }

    /**
     * Clears the global shown flag, which onSplashLoadSuccess sets again after showing.
     */
    private void resetSplashManager() {
        SplashShownManager.getInstance().setSplashShown(false);
    }

}
