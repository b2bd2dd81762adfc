/*
 * Runs the splash screen's ad flow: it asks the ad manager for a platform list, then tries each
 * listed ad network in turn until one shows an ad or the list runs out. The list is a queue: each
 * attempt removes its entry, and each load failure calls fetchNextPlatformAd for the next one. A
 * timer started in dealAd goes to the home page if no ad has started showing, and isShownAd
 * records whether one has. Most non-ad exits go through toMainByDelay, so the splash stays up at
 * least SPLASH_SHOW_TIME_NORMAL from the fetch start. An ad's own close goes through toNext, which
 * is guarded so next() runs only once.
 */
package com.cn.quanerel.ad.activity;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.activity.SZSplashActivity;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.ADPlatform;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.tt.SplashShownManager;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public abstract class ADSplashActivity extends SZSplashActivity implements ADManager.OnSplashADLoadListener {

    /**
     * Set when a fetch starts; getDelayFinishTime measures elapsed time from it.
     */
    private long beginTime;

    /**
     * Minimum time in milliseconds the splash stays up before a delayed exit to the home page.
     */
    private int SPLASH_SHOW_TIME_NORMAL = 1500;

    /**
     * Holds the auto-close timer; onDestroy clears its callbacks so the timer cannot fire after
     * the activity is gone.
     */
    private Handler handlerCloseSplash;

    private TTAdNative mTTAdNative;


    private SplashAD splashAD;

    /**
     * 是否处理了跳转下一个页面
     */
    private boolean isDealToNext = false;

    /**
     * Set once an ad reports a countdown tick or a show. It stops the auto-close timer from
     * leaving while an ad is on screen.
     */
    private boolean isShownAd;

    @Override
    public abstract Class getHomeActivity();

    @Override
    public abstract int getAppIconRes();

    @Override
    public abstract int getAppNameRes();

    @Override
    public abstract int getAppNameColorRes();

    @Override
    public abstract void onCreated();

    /**
     * 无广告时自动关闭开屏的延迟时间
     *
     * @return
     */
    public long getSplashCloseDelayTimeInNoAd() {
        // Default of 6 seconds; subclasses may override it to change when the auto-close timer
        // fires.
        return 6000;
    }


    /**
     * Queue of platforms still to try. fetchPlatformAdReal removes each entry as it is tried, so
     * the head is always the next candidate.
     */
    private List<ADPlatform> adPlatformList;


    /**
     * 是否是头条优先配置
     *
     * @return
     */
    public boolean isTTFirstMode() {
        return false;
    }


    /**
     * Called after a platform fails. It tries the next platform without checking its isAdIsOpen
     * flag, and leaves for the home page once the queue is empty.
     */
    private void fetchNextPlatformAd() {

        if (adPlatformList != null && adPlatformList.size() > 0) {
            fetchPlatformAd(adPlatformList.get(0));
        } else {
            toMainByDelay(false);
        }
    }

    private void fetchPlatformAd(ADPlatform platform) {

        if (platform != null) {
            // The ad SDK must be initialised before a request. On success the listener removes
            // itself and continues; on failure it goes to the home page after the minimum splash
            // delay.
            if (!TTAdManagerHolder.isInitSuccess()) {
                ADManager.getInstance().addOnAdInitDoneListener(new ADManager.OnAdInitDoneListener() {
                    @Override
                    public void onTTAdInitDone(boolean isSuccess) {
                        ADManager.getInstance().removeOnAdInitDoneListener(this);
                        if (isSuccess) {
                            fetchPlatformAdReal(platform);
                        }else{
                            toMainByDelay(false);
                        }
                    }
                });
                ADManager.getInstance().initAd(false);
            } else {
                fetchPlatformAdReal(platform);
            }
        } else {
            toMainByDelay(false);
        }
    }

    /**
     * Removing the platform before dispatch keeps a later failure from retrying the same network.
     * Any type other than TOUTIAO or GDT goes straight to the home page.
     */
    private void fetchPlatformAdReal(ADPlatform platform) {

        if (platform != null) {

            adPlatformList.remove(platform);

            switch (platform.getAdSupportType()) {

                case "TOUTIAO":
                    fetchTTSplashAD();
                    break;
                case "GDT":
                    fetchGDTSplashAD();
                    break;

                default:
                    toMainByDelay(false);
                    break;
            }
        } else {
            toMainByDelay(false);
        }
    }


    /**
     * 获取到自己的广告
     *
     * @param platform
     */
    private void fetchSelfSplashAD(ADPlatform platform) {


    }


    /**
     * 获取配置的线上广告，在这个方法里处理显示广告逻辑，是否显示广告由请求得数据决定的
     *
     * @param adPlatformList 平台列表
     */
    @Override
    public void onFetchAdSuccess(List<ADPlatform> adPlatformList) {

        // Ad manager callback with the server's platform list.
        SZUtil.logError("adPlatformList:" + adPlatformList);
        // In this mode, a non-empty server list is replaced by a fixed two-entry list: TOUTIAO
        // first, then GDT. If the server list is empty, the field keeps its earlier value.
        if (isTTFirstMode()) {
            if (SZValidatorUtil.isValidList(adPlatformList)) {
                //頭條優先
                this.adPlatformList = new Gson().fromJson("[{\"adExtendData\":\"{\\\"lastSecond\\\":5000,\\\"showType\\\":2,\\\"clickEyeMode\\\":\\\"always\\\"}\",\"adIsOpen\":true,\"adSupportType\":\"TOUTIAO\",\"adType\":\"LAUNCH_AD\",\"adVid\":\"TT_AD_VID_PLACEHOLDER\"},{\"adExtendData\":\"{\\\"lastSecond\\\":5000,\\\"showType\\\":2}\",\"adIsOpen\":true,\"adSupportType\":\"GDT\",\"adType\":\"LAUNCH_AD\",\"adVid\":\"GDT_AD_VID_PLACEHOLDER\"}]"
                        , new TypeToken<List<ADPlatform>>() {
                        }.getType());

            }

        } else {
            this.adPlatformList = adPlatformList;
        }


        // Only the first platform's isAdIsOpen flag decides whether any ad is tried. If it is
        // closed, the activity goes home after the minimum delay.
        if (SZValidatorUtil.isValidList(this.adPlatformList)) {
            try {

                ADPlatform platform = this.adPlatformList.get(0);
                if (platform.isAdIsOpen()) {
                    fetchPlatformAd(platform);
                } else {
                    toMainByDelay(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                toMainByDelay(false);
            }
        } else {
            toMainByDelay(false);
        }
    }

    @Override
    public void onFetchAdError() {
        toMainByDelay(false);
    }

    /**
     * 自动关闭开屏页面
     */
    public void autoCloseSplash() {

        try {
            if (handlerCloseSplash != null) {
                handlerCloseSplash.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerCloseSplash = new Handler();
        handlerCloseSplash.postDelayed(new Runnable() {

            @Override
            public void run() {
                //开屏要自动关闭
                SZUtil.logError("是否需要自动关闭：" + !isShownAd);
                if (!isShownAd) {
                    // Skips navigation if the activity is already finishing.
                    if (!isFinishing()) {
                        SZUtil.logError("=====执行自动关闭=====");
                        toMain();
                    }
                }
            }
        }, getSplashCloseDelayTimeInNoAd());
    }

    /**
     * Optional replacement handler for the VIP skip button. If it is null, showCutDown installs a
     * handler that opens getVipActivity().
     */
    private View.OnClickListener onVipSkipClickListener;


    public View.OnClickListener getOnVipSkipClickListener() {
        return onVipSkipClickListener;
    }

    public void setOnVipSkipClickListener(View.OnClickListener onVipSkipClickListener) {
        this.onVipSkipClickListener = onVipSkipClickListener;
    }

    public abstract Class getVipActivity();

    public abstract boolean isShowVipSkipBtn();

    private boolean isShowCutDown = false;

    /**
     * Runs once per activity start, guarded by isShowCutDown, because GDT calls it on every
     * countdown tick. It shows or hides the VIP button and the custom skip text, based on the
     * subclass switches.
     */
    private void showCutDown() {

        if (isShowCutDown) {
            return;
        }

        isShowCutDown = true;


        if (isShowVipSkipBtn()) {
            txtVipSkip.setVisibility(View.VISIBLE);

            if (onVipSkipClickListener == null) {
                txtVipSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到会员
                        try {

                            // A failure to open the VIP page is swallowed, so the splash carries
                            // on.
                            startActivity(getVipActivity());
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                txtVipSkip.setOnClickListener(onVipSkipClickListener);
            }


        } else {
            txtVipSkip.setVisibility(View.GONE);
        }

        if (isShowUserDefineSkip()) {
            txtSkip.setVisibility(View.VISIBLE);
            txtSkip.setText("跳过");
        } else {
            txtSkip.setVisibility(View.GONE);
        }
    }


    /**
     * Passed to the CSJ loadSplashAd call along with the request.
     */
    private final int FETCH_DELAY = 5000;

    /**
     * 拉取广点通开屏广告
     */
    public void fetchGDTSplashAD() {


        try {
            SZUtil.logError("==========拉取广点通=========");
            String gdtSplashId = getGDTSplashId();

            splashAD = new SplashAD(this, gdtSplashId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    toNext();
                }

                @Override
                public void onNoAD(AdError adError) {


                    SZUtil.logError("广点通Error|Code:" + adError.getErrorCode() + "|Msg:" + adError.getErrorMsg());
                    fetchNextPlatformAd();
                }

                @Override
                public void onADPresent() {

                }

                @Override
                public void onADClicked() {
                }

                // Ticks start only after the ad is visible, so this is where isShownAd blocks the
                // auto-close timer.
                @Override
                public void onADTick(long l) {
                    isShownAd = true;

                    SZUtil.logError("广点通开屏剩余时间：" + l);


                    showCutDown();
                }

                @Override
                public void onADExposure() {
                    // Marks in the shared manager that a splash ad was shown; onPreCreated resets
                    // this flag on each start.
                    SplashShownManager.getInstance().setSplashShown(true);
                    ADUtil.setFirstUseAdTime();
                    SZUtil.logError("=====广点通广告展示=====");
                }

                @Override
                public void onADLoaded(long loadTime) {

                    SZUtil.logError("广点通广告onADLoaded:" + loadTime);

                    splashAD.showAd(splash_container);

                }
            }, 0);
            //拉取开屏广告
            splashAD.fetchAdOnly();
        } catch (Exception e) {
            e.printStackTrace();
            toNext();
        }

    }


    /**
     * 拉取自己的广告(手动调用)
     */
    public void fetchSelfAD(ADManager.OnSplashADLoadListener onSplashADLoadListener) {

        beginTime = System.currentTimeMillis();
        ADManager.getInstance().getSelfAd(SZUtil.getChannel(this), getPackageName(), String.valueOf(SZUtil.getVersionCode()), onSplashADLoadListener);
    }

    /**
     * 拉取自己的广告(手动调用)（返回首页）
     *
     */
    public void fetchSelfADToHome() {

        beginTime = System.currentTimeMillis();
        ADManager.getInstance().getSelfAd(SZUtil.getChannel(this), getPackageName(), String.valueOf(SZUtil.getVersionCode()), this);
    }


    /**
     * 拉取自己的广告(手动调用)
     */
    public void fetchSelfAD() {

        fetchSelfAD(null);
    }

    /**
     * 拉取开屏广告
     */
    public void fetchSplashAD() {

        beginTime = System.currentTimeMillis();
        ADManager.getInstance().getSplash(SZUtil.getChannel(this), getPackageName(), String.valueOf(SZUtil.getVersionCode()), this);
    }


    /**
     * 获取广点通广告ID
     *
     * @return
     */
    public abstract String getGDTSplashId();


    /**
     * 获取穿山甲广告位ID
     *
     * @return
     */
    public abstract String getTTSplashId();

    @Override
    public abstract int getSplashRes();

    /**
     * 获取开屏显示时间
     *
     * @return
     */
    public long getAdShowTimeUserDefine() {
        return 0;
    }

    /**
     * 是否显示标题
     *
     * @return
     */
    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    public boolean isShowUserDefineSkip() {
        return false;
    }


    /**
     * 是否全屏模式
     *
     * @return
     */
    public abstract boolean isFullScreenMode();


    /**
     * 通过延迟跳转
     *
     * @param immediately
     */
    private void toMainByDelay(boolean immediately) {

        if (immediately) {
            SZUtil.logError("=====执行立即跳转=====");
            toMain();
        } else {
            long delayTime = getDelayFinishTime();
            SZUtil.logError("=====执行延时跳转=====" + delayTime);
            toMain(delayTime);
        }
    }




    /**
     * Sets the default skip state before any ad: the button is hidden, and a tap goes home with no
     * minimum delay. showCutDown makes it visible later if isShowUserDefineSkip allows.
     */
    private void initCutDown() {

        txtSkip.setVisibility(View.GONE);
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainByDelay(true);
            }
        });

    }




    /**
     * Requests a CSJ splash ad sized to the screen in full-screen mode, or to the container
     * otherwise. Load or render failure falls back to the next platform; the ad's close goes
     * through toNext.
     */
    public void fetchTTSplashAD() {

        int screenWidth = 0;
        int screenHeight = 0;

        try {
            screenWidth = SZUtil.getScreenWidth(this);
            if (isFullScreenMode()) {
                try {
                    screenHeight = SZUtil.getScreenHeight(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The container height can be 0 before layout, and the check below handles that
                // case.
                screenHeight = splash_container.getHeight();
            }
        } catch (Exception e) {

        }

        // Any size that is unknown or failed becomes 1080x1920 pixels. For example, a container
        // with height 0 on a 1080-wide screen is requested as 1080x1920.
        if (screenWidth <= 0) {

            screenWidth = 1080;
        }

        if (screenHeight <= 0) {
            screenHeight = 1920;
        }


        try {
            SZUtil.logError("===============拉取穿山甲=================");
            mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(this);
            //创建开屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getTTSplashId())
                    .setSupportDeepLink(true)
                    .setMediationAdSlot(
                            new MediationAdSlot.Builder()
                                    .setVolume(0.0f)
                                    .setMuted(true)
                                    .setAllowShowCloseBtn(true)
                                    .build())
                    .setExpressViewAcceptedSize(SZUtil.px2dip(screenWidth), SZUtil.px2dip(screenHeight))
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .build();

            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    SZUtil.logError("=======穿山甲加载成功======");
                    if (ad == null) {
                        fetchNextPlatformAd();
                        return;
                    }


                    // In full-screen mode, the bottom bar is hidden so the ad covers the whole
                    // screen.
                    rltBottom.setVisibility(isFullScreenMode() ? View.GONE : View.VISIBLE);

                    if (isShowUserDefineSkip()) {

                        // Hides the SDK's own skip button when the activity shows its own, so
                        // there are not two.
                        ad.hideSkipButton();

                    }

                    // Clears the container first, so earlier content does not stay under the new
                    // ad view.
                    splash_container.removeAllViews();
                    ad.showSplashView(splash_container);
                    //设置SplashView的交互监听器
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                            SplashShownManager.getInstance().setSplashShown(true);
                            ADUtil.setFirstUseAdTime();
                            isShownAd = true;
                            SZUtil.logError("=====头条广告展示=====");
                            showCutDown();
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            SZUtil.logError("=======穿山甲关闭======");

                            toNext();
                        }


                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                            SZUtil.logError("=====头条广告点击=====");
                        }

                    });
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {

                    SZUtil.logError("穿山甲onError|Code:" + error.getCode() + "：" + error.getMsg());
                    fetchNextPlatformAd();
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd p0, CSJAdError error) {

                    SZUtil.logError("穿山甲onError|Code:" + error.getCode() + "：" + error.getMsg());
                    fetchNextPlatformAd();
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    SZUtil.logError("=======穿山甲显示成功======:" + ad);
                }

            }, FETCH_DELAY);
        } catch (Exception e) {
            // Setup failures here call toNext() instead of trying the next platform.
            e.printStackTrace();
            toNext();
        }
    }

    /**
     * Initialises the app singleton before the ad flow. delayTime is used only when ads are off.
     */
    public void init(boolean isShowOesia, long delayTime) {
        SZApp.getInstance().init();
        dealAd(isShowOesia, delayTime);
    }


    /**
     * 在展示广告之前处理一些事情
     */
    public void onPreInitAd() {
    }


    public void init(final boolean isShowOesia) {
        init(isShowOesia, 1000L);
    }

    /**
     * 处理开屏广告
     */
    public void dealAd(final boolean isShowAd) {

        dealAd(isShowAd, 1000L);
    }

    public void dealAd(final boolean isShowOesia, long delayTime) {

        // The auto-close timer starts before the fetch, so a config request that never answers
        // still ends the splash after getSplashCloseDelayTimeInNoAd().
        if (isShowOesia) {
            autoCloseSplash();
            SZUtil.logError("设置自动关闭成功");
            fetchSplashAD();
        } else {
            SZUtil.logError("不展示广告，直接进主页");
            toMain(delayTime);
        }
    }

    /**
     * Returns what is left of SPLASH_SHOW_TIME_NORMAL, never below zero. Example: a failure 400 ms
     * after beginTime gives 1500 - 400 = 1100 ms; after 2000 ms it gives 0.
     */
    private long getDelayFinishTime() {
        long nowTime = System.currentTimeMillis();
        long delayTime = SPLASH_SHOW_TIME_NORMAL - (nowTime - beginTime);
        if (delayTime <= 0) {
            delayTime = 0;
        }
        return delayTime;
    }

    /**
     * Ensures next() runs at most once per activity start, even if an ad dismiss or close callback
     * and an error path both reach here.
     */
    private void toNext() {
        if (!isDealToNext) {
            next();
        }
        isDealToNext = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyHandlerMessage();
    }

    private void destroyHandlerMessage() {

        try {

            if (handlerCloseSplash != null) {
                handlerCloseSplash.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerCloseSplash = null;
    }

    /**
     * Resets every per-start flag and the shared shown flag before the subclass's onCreated.
     * Without this, state from an earlier start could suppress navigation or the countdown UI.
     */
    @Override
    public void onPreCreated() {
        onPreInitAd();
        initCutDown();
        isDealToNext = false;
        isShownAd = false;
        isShowCutDown = false;
        resetSplashManager();
    }

    private void resetSplashManager() {
        SplashShownManager.getInstance().setSplashShown(false);
    }


}
