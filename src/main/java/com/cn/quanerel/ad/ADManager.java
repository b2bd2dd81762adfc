/*
 * Central singleton for the app's ad layer. It fetches the ad policy from the ad service, splits
 * it by slot type and saves each slot's platform list as JSON in the "ad_load_policy" preference
 * store. Later queries re-parse those stored strings: which platforms to use, and whether to show
 * splash, native, banner or interstitial ads. initAd starts the TT SDK through TTAdManagerHolder
 * and also starts GDT when the stored splash policy lists "GDT", so it only sees platforms saved
 * by an earlier getSplash. Loaded ad objects and their error info sit in per-slot fields that
 * callers fill through setters and reset through the clear methods, while interstitial pacing
 * lives in a separate "gromore_interaction" store.
 */
package com.cn.quanerel.ad;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.bean.ADPlatform;
import com.cn.quanerel.ad.bean.AdShowTypeInfo;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.retrofit.ADHttpRequestRetrofitService;
import com.cn.quanerel.ad.retrofit.ADRequestInterceptor;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    /**
     * Base URL for the Retrofit ad service. setApiService replaces it, but getADApiService caches
     * the service built from whatever value it saw first, so a change only takes effect if made
     * before that first call.
     */
    private static String API_SERVICE = "https://switch.api.example:8080/";//提供广告服务的域名
    /**
     * Holds the stored policy JSON under keys such as ad_load_splash_policy,
     * ad_load_native_policy, ad_load_banner_policy, ad_load_self_banner_policy,
     * ad_load_self_float_policy and ad_load_interaction_policy, plus the generated device_id.
     */
    private SZXmlUtil sZXmlUtil;//保存用户手机信息和广告策略的xml工具类对象
    private static ADManager INSTANCE;

    /**
     * Means that initAd has started, not that the SDKs succeeded. It is set before any SDK reports
     * back and is reset to false on a TT or GDT start failure, so a later initAd call can try
     * again.
     */
    private boolean isInitAd;//是否初始化过广告

    /**
     * Written only from the asynchronous GDT start callbacks. Once true, initAd skips the GDT
     * setup even after isInitAd has been reset.
     */
    private boolean isGDTInitSuccess = false;//优量汇是否初始化成功

    /**
     * 获取单例
     *
     * @return
     */
    public static ADManager getInstance() {
        // Double-checked lazy creation: the check outside the lock skips locking once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each building an instance.
        if (INSTANCE == null) {
            synchronized (ADManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ADManager();
                }
            }
        }
        return INSTANCE;
    }

    //请求广告服务的对象
    private ADHttpRequestRetrofitService adHttpRequestRetrofitService;

    //优量汇的Banner广告
    private UnifiedBannerView ylhBannerAd;

    /**
     * Reads the hour from the formatted time text by splitting on ':' and parsing the first piece,
     * dropping a leading zero first. For example "08:15" gives 8 and "17:40" gives 17.
     */
    private int getHourByDate(Date date) {
        String[] str = SZDateUtil.getTimeSimpleShow(date).split(":");
        String hourStr = str[0];
        int returnInt = -1;
        try {
            if (hourStr != null) {
                if (hourStr.length() == 2) {
                    if ("0".equals(String.valueOf(hourStr.charAt(0)))) {
                        returnInt = Integer.parseInt(String.valueOf(hourStr.charAt(1)));
                    } else {
                        returnInt = Integer.parseInt(hourStr);
                    }
                } else {
                    returnInt = Integer.parseInt(hourStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnInt;
    }

    private YlhErrorInfo bannerYlhErrorInfo;//Banner广告的优量汇错误信息

    /**
     * 获取广告接口的服务类对象
     *
     * @return
     */
    public ADHttpRequestRetrofitService getADApiService() {
        // Built once on first use and reused afterwards. The ADRequestInterceptor is attached to
        // that single Retrofit instance.
        if (adHttpRequestRetrofitService == null) {
            adHttpRequestRetrofitService = SZRetrofitManager.getInstance()
                    .getRetrofit(API_SERVICE, new ADRequestInterceptor())
                    .create(ADHttpRequestRetrofitService.class);
        }
        return adHttpRequestRetrofitService;
    }

    /**
     * Keyed by SDK name and filled through setInitDone. The constructor creates it empty, so
     * dealInitDone can iterate it without a null check.
     */
    private Map<String, Boolean> sdkInitMap;//存储各广告平台是否初始化完成的map

    private OnAdInitDoneListener onAdInitDoneListener = new OnAdInitDoneListener() {//广告初始化完成后的回调
        @Override
        public void onTTAdInitDone(boolean isSuccess) {
            // A failed TT init clears isInitAd so initAd can run again. The registered listeners
            // are then told the same outcome.
            if (!isSuccess)
                setInitAd(false);
            if (onAdInitDoneListenerList != null)
                for (OnAdInitDoneListener one : new ArrayList<>(onAdInitDoneListenerList))
                    if (one != null)
                        one.onTTAdInitDone(isSuccess);
        }
    };

    /**
     * Defaults to one day. It is only stored and returned here, through getAdIntervalDays and
     * setAdIntervalDays.
     */
    private int days = 1;//广告间隔天数

    /**
     * 实例化广告管理管理类
     */
    private ADManager() {
        // Runs once per process via getInstance. SZManager must already hold a context, because
        // the preference store is opened here.
        SZUtil.logError("实例化ADManager管理类");
        isInitAd = false;
        if (sZXmlUtil == null)
            sZXmlUtil = new SZXmlUtil(SZManager.getInstance().getContext(), "ad_load_policy");
        if (sdkInitMap == null)
            sdkInitMap = new HashMap<>();
        else
            sdkInitMap.clear();
        // Reuses the stored device id. On first run, or when the stored value is empty, it creates
        // a UUID and saves it, so the id sent with every getAd request stays the same across
        // launches.
        deviceId = sZXmlUtil.getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SZUtil.getUUID();
            sZXmlUtil.put("device_id", deviceId);
        }
    }

    private String deviceId;

    /**
     * 处理广告初始化是否完成
     */
    private void dealInitDone() {
        // Walks the per-SDK flags and stops at the first SDK not marked done. An empty map returns
        // at once.
        Set<String> set = sdkInitMap.keySet();
        if (set == null || set.isEmpty())
            return;
        for (String sdkName : set) {
            if (!sdkInitMap.get(sdkName))
                return;
        }
    }

    /**
     * 获取优量汇的渠道码
     *
     * @return
     */
    public static int getGDTChannelCode() {
        // Maps the app's channel name to the numeric channel GDT receives in initAd. A missing
        // name or one not listed keeps 999. For example "huawei" yields 8, "wandoujia" and
        // "qihu360" both yield 5, and "abc" stays 999.
        int channel = 999;//默认
        String channelStr = SZUtil.getChannel(SZManager.getInstance().getContext());
        if (SZValidatorUtil.isValidString(channelStr)) {
            switch (channelStr) {
                case "tencent":
                    channel = 9;
                    break;
                case "huawei":
                    channel = 8;
                    break;
                case "vivo":
                    channel = 7;
                    break;
                case "oppo":
                    channel = 6;
                    break;
                case "wandoujia":
                case "qihu360":
                    channel = 5;
                    break;
                case "sougou":
                    channel = 4;
                    break;
                case "gdt":
                    channel = 3;
                    break;
                case "toutiao":
                    channel = 2;
                    break;
                case "baidu":
                    channel = 1;
                    break;
                case "xiaomi":
                    channel = 10;
                    break;
                case "meizu":
                    channel = 13;
                    break;
            }
        }
        return channel;
    }

    private KsNativeAd ksNativeAd;//快手的自渲染广告

    private KsFeedAd ksFeedAd;//快手的信息流广告

    private KsSplashScreenAd ksSplashAd;//快手的开屏广告

    private KsInterstitialAd ksInterstitialAd;//快手的插屏广告

    private KsRewardVideoAd ksRewardAd;//快手的激励视频广告

    private NativeExpressADView ylhNativeExpressADView;//优量汇的自渲染视图

    private NativeUnifiedADData ylhNativeUnifiedADData;//优量汇的自渲染广告原生资源数据

    private RewardVideoAD ylhRewardAd;//优量汇的激励视频广告

    private UnifiedInterstitialAD ylhInterstitialAd;//优量汇的插屏广告

    private SplashAD ylhSplashAd;//优量汇的开屏广告

    private YlhErrorInfo nativeYlhErrorInfo;//原生广告的优量汇错误信息

    private YlhErrorInfo splashYlhErrorInfo;//开屏广告的优量汇错误信息

    private YlhErrorInfo rewardYlhErrorInfo;//激励视频广告的优量汇错误信息

    private YlhErrorInfo interstitialYlhErrorInfo;//插屏广告的优量汇错误信息

    private KsErrorInfo nativeKsErrorInfo;//自渲染广告的快手错误信息

    private KsErrorInfo splashKsErrorInfo;//开屏广告的快手错误信息

    private KsErrorInfo rewardKsErrorInfo;//激励视频广告的快手错误信息

    private KsErrorInfo interstitialKsErrorInfo;//插屏广告的快手错误信息

    /**
     * Created on the first addOnAdInitDoneListener call and null until then.
     * getOnAdInitDoneListenerList returns that null as is, while the clear and remove methods
     * tolerate it.
     */
    private List<OnAdInitDoneListener> onAdInitDoneListenerList;

    /**
     * 清空缓存的当前插屏广告对象
     */
    public void clearCurrentInterstitial(){
        // Drops both platforms' cached interstitial and its error info together, so the next load
        // sees neither a stale ad nor an old failure from the previous attempt.
        ylhInterstitialAd = null;
        ksInterstitialAd = null;
        interstitialYlhErrorInfo = null;
        interstitialKsErrorInfo = null;
    }



    /**
     * 清空缓存的当前开屏广告对象
     */
    public void clearCurrentSplash() {
        // Resets the splash slot for both platforms at once, ad objects and error info alike.
        ylhSplashAd = null;
        ksSplashAd = null;
        splashYlhErrorInfo = null;
        splashKsErrorInfo = null;
    }

    /**
     * 清空缓存的当前激励视频广告对象
     */
    public void clearCurrentReward() {
        // Resets the reward slot for both platforms at once, ad objects and error info alike.
        ylhRewardAd = null;
        ksRewardAd = null;
        rewardYlhErrorInfo = null;
        rewardKsErrorInfo = null;
    }

    /**
     * 广告初始化完成后的回调
     */
    public interface OnAdInitDoneListener {
        /**
         * Receives true when TT init succeeded. The shared listener forwards the same value to
         * every registered listener.
         */
        void onTTAdInitDone(boolean isSuccess);
    }

    /**
     * 添加广告初始化完成后的回调
     *
     * @param oAdInitDoneListener
     */
    public void addOnAdInitDoneListener(OnAdInitDoneListener oAdInitDoneListener) {
        if (onAdInitDoneListenerList == null)
            onAdInitDoneListenerList = new ArrayList<>();
        // Duplicates are not checked, so a listener added twice is called twice for each init
        // result.
        onAdInitDoneListenerList.add(oAdInitDoneListener);
    }

    public void clearOnAdInitDoneListener() {
        if (onAdInitDoneListenerList != null)
            onAdInitDoneListenerList.clear();
    }

    public void removeOnAdInitDoneListener(OnAdInitDoneListener oAdInitDoneListener) {
        // ArrayList.remove drops only the first matching occurrence when a listener was added more
        // than once.
        if (onAdInitDoneListenerList != null)
            onAdInitDoneListenerList.remove(oAdInitDoneListener);
    }

    /**
     * 获取各个广告平台初始化完成后的回调方法
     *
     * @return
     */
    public OnAdInitDoneListener getOnAdInitDoneListener() {
        // This is the instance initAd passes to TTAdManagerHolder.init, so results delivered to it
        // reach the registered listeners.
        return onAdInitDoneListener;
    }

    /**
     * 获取广告初始化完成后的回调集合
     *
     * @return
     */
    public List<OnAdInitDoneListener> getOnAdInitDoneListenerList() {
        return onAdInitDoneListenerList;
    }

    public boolean isInitAd() {
        return isInitAd;
    }

    /**
     * initAd sets this to true before starting any SDK. Setting it back to false lets the next
     * initAd call run the whole setup again.
     */
    public void setInitAd(boolean initAd) {
        isInitAd = initAd;
    }


    /**
     * 获取快手的信息流广告
     *
     * @return
     */
    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    /**
     * 设置快手的信息流广告
     *
     * @param ksFeedAd
     */
    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    /**
     * 获取快手的插屏广告
     *
     * @return
     */
    public KsInterstitialAd getKsInterstitialAD() {
        return ksInterstitialAd;
    }

    /**
     * 设置快手插屏广告
     *
     * @param ksInterstitialAd
     */
    public void setKsInterstitialAD(KsInterstitialAd ksInterstitialAd) {
        this.ksInterstitialAd = ksInterstitialAd;
    }

    /**
     * 获取优量汇的插屏广告
     */
    public UnifiedInterstitialAD getYlhInterstitialAD() {
        return ylhInterstitialAd;
    }

    /**
     * 设置优量汇的插屏广告
     *
     * @param ylhInterstitialAd
     */
    public void setInterstitialYlhAD(UnifiedInterstitialAD ylhInterstitialAd) {
        this.ylhInterstitialAd = ylhInterstitialAd;
    }

    /**
     * 获取优量汇的开屏广告
     *
     * @return
     */
    public SplashAD getYlhSplashAD() {
        return ylhSplashAd;
    }

    /**
     * 设置优量汇的开屏广告
     *
     * @param ylhSplashAd
     */
    public void setYlhSplashAD(SplashAD ylhSplashAd) {
        this.ylhSplashAd = ylhSplashAd;
    }

    /**
     * 获取快手的开屏广告
     *
     * @return
     */
    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    /**
     * 设置快手的开屏广告
     *
     * @param ksSplashAd
     */
    public void setKsSplashAd(KsSplashScreenAd ksSplashAd) {
        this.ksSplashAd = ksSplashAd;
    }

    /**
     * 获取优量汇的激励视频广告
     *
     * @return
     */
    public RewardVideoAD getYlhRewardAd() {
        return ylhRewardAd;
    }

    /**
     * 设置优量汇的激励视频广告
     *
     * @param ylhRewardAd
     */
    public void setRewardYlhAd(RewardVideoAD ylhRewardAd) {
        this.ylhRewardAd = ylhRewardAd;
    }

    /**
     * 获取快手的激励视频广告
     *
     * @return
     */
    public KsRewardVideoAd getKsRewardAd() {
        return ksRewardAd;
    }

    /**
     * 设置快手的激励视频广告
     *
     * @param ksRewardAd
     */
    public void setRewardKsAd(KsRewardVideoAd ksRewardAd) {
        this.ksRewardAd = ksRewardAd;
    }

    /**
     * 获取Banner广告的优量汇的广告对象
     *
     * @return
     */
    public UnifiedBannerView getYlhBannerAd() {
        return ylhBannerAd;
    }

    /**
     * 设置Banner广告的优量汇的广告对象
     *
     * @param ylhBannerAd
     */
    public void setYlhBannerAd(UnifiedBannerView ylhBannerAd) {
        this.ylhBannerAd = ylhBannerAd;
    }

    /**
     * 广告平台为优量汇的原生广告视图
     *
     * @return
     */
    public NativeExpressADView getYlhNativeExpressADView() {
        return ylhNativeExpressADView;
    }

    /**
     * 设置原生广告的优量汇的广告视图
     *
     * @param ylhNativeExpressADView
     */
    public void setYlhNativeExpressADView(NativeExpressADView ylhNativeExpressADView) {
        this.ylhNativeExpressADView = ylhNativeExpressADView;
    }

    /**
     * 获取广告平台为优量汇的原生广告资源对象
     */
    public NativeUnifiedADData getYlhNativeUnifiedADData() {
        return ylhNativeUnifiedADData;
    }

    /**
     * 设置广告平台为优量汇的原生广告资源对象
     *
     * @param ylhNativeUnifiedADData
     */
    public void setYlhNativeUnifiedADData(NativeUnifiedADData ylhNativeUnifiedADData) {
        this.ylhNativeUnifiedADData = ylhNativeUnifiedADData;
    }

    /**
     * 获取快手的自渲染广告的资源对象
     */
    public KsNativeAd getKsNativeAd() {
        return ksNativeAd;
    }

    /**
     * 获取快手的自渲染广告错误信息
     *
     * @return
     */
    public KsErrorInfo getNativeKsErrorInfo() {
        return nativeKsErrorInfo;
    }

    /**
     * 设置快手的自渲染广告错误信息
     *
     * @param nativeKsErrorInfo
     */
    public void setNativeKsErrorInfo(KsErrorInfo nativeKsErrorInfo) {
        this.nativeKsErrorInfo = nativeKsErrorInfo;
    }

    /**
     * 获取快手的开屏广告错误信息
     *
     * @return
     */
    public KsErrorInfo getSplashKsErrorInfo() {
        return splashKsErrorInfo;
    }

    /**
     * 设置快手的开屏广告错误信息
     *
     * @param splashKsErrorInfo
     */
    public void setSplashKsErrorInfo(KsErrorInfo splashKsErrorInfo) {
        this.splashKsErrorInfo = splashKsErrorInfo;
    }

    /**
     * 获取快手的激励视频广告错误信息
     *
     * @return
     */
    public KsErrorInfo getRewardKsErrorInfo() {
        return rewardKsErrorInfo;
    }

    /**
     * 设置快手的激励视频广告错误信息
     *
     * @param rewardKsErrorInfo
     */
    public void setRewardKsErrorInfo(KsErrorInfo rewardKsErrorInfo) {
        this.rewardKsErrorInfo = rewardKsErrorInfo;
    }

    /**
     * 获取快手的插屏广告错误信息
     *
     * @return
     */
    public KsErrorInfo getInterstitialKsErrorInfo() {
        return interstitialKsErrorInfo;
    }

    /**
     * 设置快手的插屏广告错误信息
     *
     * @param interstitialKsErrorInfo
     */
    public void setInterstitialKsErrorInfo(KsErrorInfo interstitialKsErrorInfo) {
        this.interstitialKsErrorInfo = interstitialKsErrorInfo;
    }

    public YlhErrorInfo getNativeYlhErrorInfo() {
        return nativeYlhErrorInfo;
    }

    public void setNativeYlhErrorInfo(YlhErrorInfo nativeYlhErrorInfo) {
        this.nativeYlhErrorInfo = nativeYlhErrorInfo;
    }

    public YlhErrorInfo getSplashYlhErrorInfo() {
        return splashYlhErrorInfo;
    }

    public void setSplashYlhErrorInfo(YlhErrorInfo splashYlhErrorInfo) {
        this.splashYlhErrorInfo = splashYlhErrorInfo;
    }

    public YlhErrorInfo getRewardYlhErrorInfo() {
        return rewardYlhErrorInfo;
    }

    public void setRewardYlhErrorInfo(YlhErrorInfo rewardYlhErrorInfo) {
        this.rewardYlhErrorInfo = rewardYlhErrorInfo;
    }

    public YlhErrorInfo getBannerYlhErrorInfo() {
        return bannerYlhErrorInfo;
    }

    public void setBannerYlhErrorInfo(YlhErrorInfo bannerYlhErrorInfo) {
        this.bannerYlhErrorInfo = bannerYlhErrorInfo;
    }

    public YlhErrorInfo getInterstitialYlhErrorInfo() {
        return interstitialYlhErrorInfo;
    }

    public void setInterstitialYlhErrorInfo(YlhErrorInfo interstitialYlhErrorInfo) {
        this.interstitialYlhErrorInfo = interstitialYlhErrorInfo;
    }

    /**
     * 设置广告平台为快手的原生广告资源对象
     */
    public void setKsNativeAd(KsNativeAd ksNativeAd) {
        this.ksNativeAd = ksNativeAd;
    }

    /**
     * 获取错误事件统计
     *
     * @param adSupportType
     * @param errorCode
     * @return
     */
    public Map<String, String> getErrorEventMap(String adSupportType, String errorCode, String errorMsg) {
        // Builds a one-entry map whose key is adSupportType and whose value is a JSON string
        // holding errorMsg and errorCode. For example ("local", "502", "timeout") gives a map from
        // "local" to {"errorMsg":"timeout","errorCode":"502"}.
        Map<String, String> errorMap = new HashMap<>();
        try {
            JSONObject objInfo = new JSONObject();
            objInfo.put("errorMsg", errorMsg);
            objInfo.put("errorCode", errorCode);
            errorMap.put(adSupportType, objInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMap;
    }

    public boolean isKsPlatform(String platformCode) {
        // The literal is on the left of equals, so a null code returns false instead of throwing.
        return "1862".equals(platformCode);
    }

    public boolean isYlhPlatform(String platformCode) {
        // Same fixed-code comparison as isKsPlatform; a null code returns false.
        return "408".equals(platformCode);
    }

    /**
     * 根据广告平台标识码获取聚合策略广告位的广告平台标识
     *
     * @param platformCode
     * @return
     */
    public String getReportKsAdnName(String platformCode) {
        // Only the code that isYlhPlatform accepts maps to "guangdiantong". Null and every other
        // code, including the one isKsPlatform accepts, map to "chuanshanjia".
        if (platformCode == null) {
            return "chuanshanjia";
        }
        return isYlhPlatform(platformCode) ? "guangdiantong" : "chuanshanjia";
    }

    /**
     * 获取广告的间隔天数
     */
    public int getAdIntervalDays() {
        return days;
    }

    /**
     * 设置广告的间隔天数
     */
    public void setAdIntervalDays(int days) {
        this.days = days;
    }

    /**
     * 设置服务器接口的域名
     *
     * @param apiService
     */
    public static void setApiService(String apiService) {
        // Static, so it affects getADApiService only until that method first builds and caches the
        // service.
        API_SERVICE = apiService;
    }

    /**
     * 设置广告各平台SDK是否初始化完成
     *
     * @param key
     * @param isInitDone 是否初始化完成
     */
    private void setInitDone(String key, boolean isInitDone) {
        // Records one SDK's state and then re-checks all recorded states through dealInitDone. A
        // repeated key overwrites the earlier state.
        if (sdkInitMap == null)
            sdkInitMap = new HashMap<>();
        this.sdkInitMap.put(key, isInitDone);
        dealInitDone();
    }

    /**
     * 初始化广告
     *
     * @param onlyInitTTAd
     */
    public void initAd(boolean onlyInitTTAd) {
        Context context = SZManager.getInstance().getContext();
        String packageName = context.getPackageName();
        String processName = SZUtil.getCurrentProcessName(context);
        // Initialization runs only in the main process, whose name equals the package name. Calls
        // from the app's other processes return without touching any state.
        if (!packageName.equals(processName))//防止在多个进程初始化
            return;
        //广告插件是否初始化过
        if (isInitAd())
            return;
        SZUtil.logError("广告插件未初始化，开始初始化");
        // The flag is raised before any SDK call, so a repeated initAd returns at the check above
        // even while the SDKs are still starting.
        setInitAd(true);
        // isBeginInit is reset before TTAdManagerHolder.init, which receives the shared listener
        // so its outcome reaches onTTAdInitDone.
        TTAdManagerHolder.isBeginInit = false;
        TTAdManagerHolder.init(SZApp.getInstance(), SZManager.getInstance().isDebugMode(), onAdInitDoneListener, onlyInitTTAd);
        // When only TT is wanted, or GDT has already reported a successful start, the GDT setup
        // below is skipped.
        if (onlyInitTTAd || isGDTInitSuccess)//仅初始化穿山甲或优量汇是否初始化成功
            return;
        // GDT is set up only if the stored splash policy lists an entry whose adSupportType is
        // "GDT". Before getSplash has saved any policy this is false, so GDT is not started.
        if (hasADPlatform("GDT")) {
            SZUtil.logError("========非gromore初始化优量汇========");
            //根据是否有READ_PHONE_STATE权限设置优量汇的隐私相关选项
            GlobalSetting.setChannel(getGDTChannelCode());//设置渠道参数
            // Every privacy flag follows the READ_PHONE_STATE permission. When granted, reading
            // the device id and Android id, the privacy strategy and install-status collection are
            // all enabled and personalized state is 0; when denied they are disabled and it is 1.
            boolean hasReadPhoneState = ADUtil.isCanUsePermission(Manifest.permission.READ_PHONE_STATE);
            GlobalSetting.setAgreeReadDeviceId(hasReadPhoneState);
            GlobalSetting.setAgreeReadAndroidId(hasReadPhoneState);
            GlobalSetting.setAgreePrivacyStrategy(hasReadPhoneState);
            GlobalSetting.setEnableCollectAppInstallStatus(hasReadPhoneState);
            GlobalSetting.setPersonalizedState(hasReadPhoneState ? 0 : 1);
            // The settings above are applied before initWithoutStart and start. start reports
            // asynchronously, so isGDTInitSuccess changes only later, in the callbacks.
            GDTAdSdk.initWithoutStart(context, ADApp.getInstance().getGDTAppId());
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    isGDTInitSuccess = true;
                    SZUtil.logError("优量汇初始化成功");
                }

                @Override
                public void onStartFailed(Exception e) {
                    // A GDT failure clears isInitAd too, so the next initAd call repeats the TT
                    // setup along with GDT.
                    setInitAd(false);
                    isGDTInitSuccess = false;
                    SZUtil.logError("优量汇初始化失败：" + e.toString());
                }
            });
        }
    }

    /**
     * 是否有对应的广告平台
     *
     * @param adType
     * @return
     */
    public boolean hasADPlatform(String adType) {
        // Parses the stored splash policy on every call and compares adType with each entry's
        // adSupportType. A null adType, no stored policy, a parse error or no match all give
        // false.
        if (adType != null) {
            String body = sZXmlUtil.getString("ad_load_splash_policy");
            if (body != null && !body.equals("")) {
                try {
                    List<ADPlatform> platformList = new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                    }.getType());
                    if (platformList != null)
                        for (ADPlatform platform : platformList)
                            if (adType.equals(platform.getAdSupportType()))
                                return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 开屏广告 广告请求成功的监听器
     */
    public interface OnSplashADLoadListener {
        /**
         * 广告请求成功的回调
         */
        void onFetchAdSuccess(List<ADPlatform> adPlatformList);

        /**
         * 广告请求失败的回调
         */
        void onFetchAdError();
    }

    /**
     * 获取自有的浮标的数据
     *
     * @return
     */
    public MaterialsInfo getSelfFloat() {
        try {
            // Returns the materials of the first stored gift-box entry only, since the loop
            // returns on its first pass. No stored data, an empty list or a parse error give null.
            String body = sZXmlUtil.getString("ad_load_self_float_policy");
            if (SZValidatorUtil.isValidString(body)) {
                List<ADPlatform> platformList = new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                }.getType());
                if (platformList != null)
                    for (ADPlatform platform : platformList)
                        return platform.getMaterialsInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取自有的广告数据
     *
     * @param appId
     * @param channel
     * @param onSplashADLoadListener
     */
    public void getSelfAd(String appId, String channel, String version, OnSplashADLoadListener onSplashADLoadListener) {
        // Requests the full "ALL" policy with the persistent device id, but on success stores only
        // the self-run banner and gift-box entries. The splash, native, platform banner and
        // interaction keys are left as they were.
        SZRetrofitManager.getInstance().request(getADApiService().getAd(appId, channel, version, "ALL", deviceId),
                "splash", new SZRetrofitResponseListener.SimpleSZRetrofitResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        List<ADPlatform> platformList = new Gson().fromJson(response, new TypeToken<List<ADPlatform>>() {
                        }.getType());
                        List<ADPlatform> selfBannerList = new ArrayList<>();
                        List<ADPlatform> giftBoxList = new ArrayList<>();
                        // Entries whose adType is neither GIFT_BOX_AD nor BANNER_AD, and entries
                        // that are not self ads, are ignored.
                        if (SZValidatorUtil.isValidList(platformList))
                            for (ADPlatform adPlatform : platformList)
                                switch (adPlatform.getAdType()) {
                                    case "GIFT_BOX_AD":
                                        if (adPlatform.isSelfAd())
                                            giftBoxList.add(adPlatform);
                                        break;
                                    case "BANNER_AD":
                                        if (adPlatform.isSelfAd())
                                            selfBannerList.add(adPlatform);
                                        break;
                                }
                        // An empty bucket removes its key rather than storing an empty list, so
                        // getSelfBannerList and getSelfFloat stop returning data the server no
                        // longer sends.
                        if (SZValidatorUtil.isValidList(selfBannerList))
                            sZXmlUtil.put("ad_load_self_banner_policy", new Gson().toJson(selfBannerList));
                        else
                            sZXmlUtil.remove("ad_load_self_banner_policy");
                        if (SZValidatorUtil.isValidList(giftBoxList))
                            sZXmlUtil.put("ad_load_self_float_policy", new Gson().toJson(giftBoxList));
                        else
                            sZXmlUtil.remove("ad_load_self_float_policy");
                        // Success is reported with a null list, so callers of this method get no
                        // platforms in the callback.
                        if (onSplashADLoadListener != null)
                            onSplashADLoadListener.onFetchAdSuccess(null);
                    }

                    @Override
                    public void onNetError(int errorCode, String errorMsg) {
                        // Every failure is first reported as an ad_service_error_info event under
                        // the "local" key.
                        SZManager.getInstance().onUMEvent("ad_service_error_info", getErrorEventMap("local", String.valueOf(errorCode), errorMsg));
                        SZUtil.logError("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
                        // Error code 4022044 clears the stored splash and native policies, so
                        // later reads of those slots find nothing stored.
                        if (errorCode == 4022044) {
                            sZXmlUtil.remove("ad_load_splash_policy");
                            sZXmlUtil.remove("ad_load_native_policy");
                        }
                        if (onSplashADLoadListener != null) {
                            // For 502 or 1001 only an ad_read_local event is sent. Unlike
                            // getSplash, no stored data is delivered and the error callback always
                            // follows. Both the event and the callback need a non-null listener.
                            if (errorCode == 502 || errorCode == 1001)
                                SZManager.getInstance().onUMEvent("ad_read_local");
                            onSplashADLoadListener.onFetchAdError();
                        }
                    }
                });
    }

    /**
     * 获取Native广告的选中的广告集合
     *
     * @return
     */
    public List<ADPlatform> getNativeAdList() {
        // Returns null when nothing is stored. Unlike getSplashAdList there is no catch here, so
        // malformed stored JSON reaches the caller as a Gson exception.
        List<ADPlatform> nativeAdList = null;
        String json = sZXmlUtil.getString("ad_load_native_policy");
        if (SZValidatorUtil.isValidString(json))
            nativeAdList = new Gson().fromJson(json, new TypeToken<List<ADPlatform>>() {
            }.getType());
        return nativeAdList;
    }

    /**
     * 获取开屏广告的选中的广告集合
     *
     * @return
     */
    public List<ADPlatform> getSplashAdList() {
        // Returns null when nothing is stored or the JSON fails to parse. The list is rebuilt on
        // every call, so each caller gets its own instance.
        String body = sZXmlUtil.getString("ad_load_splash_policy");
        if (body != null && !body.equals("")) {
            try {
                return new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取Banner广告的选中的广告集合
     *
     * @return
     */
    public List<ADPlatform> getBannerAdList() {
        // Same pattern as getNativeAdList: null when nothing is stored, and no catch around
        // parsing.
        String json = sZXmlUtil.getString("ad_load_banner_policy");
        if (SZValidatorUtil.isValidString(json))
            return new Gson().fromJson(json, new TypeToken<List<ADPlatform>>() {
            }.getType());
        else
            return null;
    }

    /**
     * 获取广告策略，保存各广告位的数据并返回开屏广告集合
     * 网络不可用时读取本地保存的开屏广告数据
     *
     * @param appId
     * @param channel
     * @param onSplashADLoadListener
     */
    public void getSplash(String appId, String channel, String version, OnSplashADLoadListener onSplashADLoadListener) {
        // Fetches the full policy once and fans it out. Each slot type is written under its own
        // key and the splash entries go to the listener, so one call refreshes every slot that the
        // getters and show checks read later.
        SZRetrofitManager.getInstance().request(getADApiService().getAd(appId, channel, version, "ALL", deviceId),
                "splash", new SZRetrofitResponseListener.SimpleSZRetrofitResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        List<ADPlatform> platformList = new Gson().fromJson(response, new TypeToken<List<ADPlatform>>() {
                        }.getType());
                        List<ADPlatform> platformLaunchList = new ArrayList<>();
                        List<ADPlatform> platformNativeList = new ArrayList<>();
                        List<ADPlatform> selfBannerList = new ArrayList<>();
                        List<ADPlatform> giftBoxList = new ArrayList<>();
                        List<ADPlatform> interactionList = new ArrayList<>();
                        List<ADPlatform> bannerList = new ArrayList<>();
                        // Buckets by adType: INFORMATION_FLOW goes to native, INTERACTION_AD to
                        // interstitial, LAUNCH_AD to splash, BANNER_AD to self or platform banner
                        // by isSelfAd, and GIFT_BOX_AD only when it is a self ad. For example, one
                        // LAUNCH_AD plus one non-self BANNER_AD gives one-entry splash and banner
                        // policies, an empty native list, and removes the self banner, float and
                        // interaction keys.
                        if (SZValidatorUtil.isValidList(platformList))
                            for (ADPlatform adPlatform : platformList)
                                switch (adPlatform.getAdType()) {
                                    case "INFORMATION_FLOW":
                                        platformNativeList.add(adPlatform);
                                        break;
                                    case "GIFT_BOX_AD":
                                        if (adPlatform.isSelfAd())
                                            giftBoxList.add(adPlatform);
                                        break;
                                    case "INTERACTION_AD":
                                        interactionList.add(adPlatform);
                                        break;
                                    case "LAUNCH_AD":
                                        platformLaunchList.add(adPlatform);
                                        break;
                                    case "BANNER_AD":
                                        if (adPlatform.isSelfAd())
                                            selfBannerList.add(adPlatform);
                                        else
                                            bannerList.add(adPlatform);
                                        break;
                                }

                        try {
                            // The native list is written even when empty, so an empty response
                            // replaces older native entries with an empty JSON list instead of
                            // removing the key.
                            sZXmlUtil.put("ad_load_native_policy", new Gson().toJson(platformNativeList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These four slots remove their key when the bucket is empty, so no stale
                        // entries from an earlier response survive.
                        if (SZValidatorUtil.isValidList(selfBannerList))
                            sZXmlUtil.put("ad_load_self_banner_policy", new Gson().toJson(selfBannerList));
                        else
                            sZXmlUtil.remove("ad_load_self_banner_policy");
                        if (SZValidatorUtil.isValidList(bannerList))
                            sZXmlUtil.put("ad_load_banner_policy", new Gson().toJson(bannerList));
                        else
                            sZXmlUtil.remove("ad_load_banner_policy");
                        if (SZValidatorUtil.isValidList(giftBoxList))
                            sZXmlUtil.put("ad_load_self_float_policy", new Gson().toJson(giftBoxList));
                        else
                            sZXmlUtil.remove("ad_load_self_float_policy");
                        if (SZValidatorUtil.isValidList(interactionList))
                            sZXmlUtil.put("ad_load_interaction_policy", new Gson().toJson(interactionList));
                        else
                            sZXmlUtil.remove("ad_load_interaction_policy");
                        // The splash policy is written last, right before the callback, and
                        // always, even as an empty list. hasADPlatform, isShowAd and the GDT check
                        // in initAd all read this key.
                        sZXmlUtil.put("ad_load_splash_policy", new Gson().toJson(platformLaunchList));
                        if (onSplashADLoadListener != null)
                            onSplashADLoadListener.onFetchAdSuccess(platformLaunchList);
                    }

                    @Override
                    public void onNetError(int errorCode, String errorMsg) {
                        SZManager.getInstance().onUMEvent("ad_service_error_info", getErrorEventMap("local", String.valueOf(errorCode), errorMsg));
                        SZUtil.logError("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
                        // As in getSelfAd, 4022044 clears the stored splash and native policies
                        // before any fallback below.
                        if (errorCode == 4022044) {
                            sZXmlUtil.remove("ad_load_splash_policy");
                            sZXmlUtil.remove("ad_load_native_policy");
                        }
                        if (onSplashADLoadListener != null) {
                            // For 502 or 1001 the last stored splash policy is parsed and
                            // delivered as a success, and the return skips the error callback.
                            // When nothing is stored or parsing fails, control falls through to
                            // onFetchAdError.
                            if (errorCode == 502 || errorCode == 1001) {
                                SZManager.getInstance().onUMEvent("ad_read_local");
                                String body = sZXmlUtil.getString("ad_load_splash_policy");
                                if (body != null && !body.equals("")) {
                                    try {
                                        List<ADPlatform> platformList = new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                                        }.getType());
                                        onSplashADLoadListener.onFetchAdSuccess(platformList);
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reached for every other error code, and for 502 or 1001 when there
                            // is no usable stored data.
                            onSplashADLoadListener.onFetchAdError();
                        }
                    }
                });
    }

    public boolean isShowAd() {
        // Guards against a null store before reading; the constructor normally creates it.
        if (sZXmlUtil == null)
            sZXmlUtil = new SZXmlUtil(SZManager.getInstance().getContext(), "ad_load_policy");
        boolean result = false;
        String body = sZXmlUtil.getString("ad_load_splash_policy");
        if (body != null && !body.equals("")) {
            try {
                List<ADPlatform> platformList = new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                }.getType());
                if (platformList != null && platformList.size() > 0) {
                    // The master switch comes only from the first stored splash entry's
                    // isAdIsOpen. No stored policy, an empty list or a parse error leave result
                    // false.
                    result = platformList.get(0).isAdIsOpen();//默认是否开启
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 是否需要显示原生广告
     *
     * @return
     */
    public boolean isShowNative() {
        // True only when getNativeAdList yields a list SZValidatorUtil accepts. The null returned
        // for missing data is passed straight in.
        return SZValidatorUtil.isValidList(getNativeAdList());
    }

    /**
     * 是否显示Banner广告
     *
     * @return
     */
    public boolean isShowBanner() {
        // Same check as isShowNative, but against the stored platform banner list.
        return SZValidatorUtil.isValidList(getBannerAdList());
    }

    public List<MaterialsInfo> getSelfBannerList() {
        // Never returns null. Missing data or a parse error give an empty list; otherwise there is
        // one MaterialsInfo per stored self banner entry, in stored order.
        List<MaterialsInfo> materialsInfoList = new ArrayList<>();
        try {
            String body = sZXmlUtil.getString("ad_load_self_banner_policy");
            if (SZValidatorUtil.isValidString(body)) {
                List<ADPlatform> platformList = new Gson().fromJson(body, new TypeToken<List<ADPlatform>>() {
                }.getType());
                if (platformList != null)
                    for (ADPlatform platform : platformList)
                        materialsInfoList.add(platform.getMaterialsInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return materialsInfoList;
    }

    /**
     * 获取插屏广告的选中的广告集合
     *
     * @return
     */
    public List<ADPlatform> getInteractionAdList() {
        // Like getNativeAdList, it returns null when nothing is stored and has no catch around
        // parsing.
        List<ADPlatform> interactionAdList = null;
        String json = sZXmlUtil.getString("ad_load_interaction_policy");
        if (SZValidatorUtil.isValidString(json))
            interactionAdList = new Gson().fromJson(json, new TypeToken<List<ADPlatform>>() {
            }.getType());
        return interactionAdList;
    }

    /**
     * 获取插屏广告的显示方式对象
     *
     * @return
     */
    public AdShowTypeInfo getInteractionAdShowType() {
        List<ADPlatform> interactionAdList = getInteractionAdList();
        // Uses only the first interstitial entry's show-type info, and null when the list is
        // missing or not valid.
        return SZValidatorUtil.isValidList(interactionAdList) ? interactionAdList.get(0).getAdShowTypeInfo() : null;
    }

    /**
     * 获取开屏悬浮显示的广告平台数据
     */
    public AdShowTypeInfo getSplashClickEyeAdShowType() {
        // Scans splash entries in stored order and returns the first show-type info with a
        // non-empty clickEyeMode, or null if none qualifies.
        List<ADPlatform> splashAdList = getSplashAdList();
        if (SZValidatorUtil.isValidList(splashAdList))
            for (ADPlatform adPlatform : splashAdList)
                if (adPlatform.getAdShowTypeInfo() != null && SZValidatorUtil.isValidString(adPlatform.getAdShowTypeInfo().getClickEyeMode()))
                    return adPlatform.getAdShowTypeInfo();
        return null;
    }

    /**
     * 设置聚合插屏广告显示的时间
     */
    public void setGroMoreInteractionAdShownTime() {
        // Saves the current time in milliseconds in the separate gromore_interaction store. The
        // interval check in isShowGroMoreInteraction is measured from the last value written here.
        SZXmlUtil interactionAdSZXmlUtil = new SZXmlUtil("gromore_interaction");
        interactionAdSZXmlUtil.put("ad_interaction_show_time", System.currentTimeMillis());
    }

    /**
     * 聚合插屏广告的展示间隔的时间
     */
    private long getIntervalMillisInteractionAd(AdShowTypeInfo adShowTypeInfo) {
        // A null show-type info gives an interval of 0, which lets any elapsed time pass the
        // check.
        return adShowTypeInfo != null ? adShowTypeInfo.getIntervalMillis() : 0;
    }

    /**
     * 是否显示插屏广告
     *
     * @return
     */
    private boolean isShowGroMoreInteraction(AdShowTypeInfo adShowTypeInfo) {
        SZXmlUtil interactionAdSZXmlUtil = new SZXmlUtil("gromore_interaction");
        // Time elapsed since the show last recorded by setGroMoreInteractionAdShownTime.
        long ago = System.currentTimeMillis() - interactionAdSZXmlUtil.getLong("ad_interaction_show_time");
        long interval = getIntervalMillisInteractionAd(adShowTypeInfo);
        // Logging is wrapped so that a failure while building the message, such as a null
        // adShowTypeInfo, cannot change the result.
        try {
            SZUtil.logError("距上次插屏显示已过" + ago / 60000 + "分钟，每次显示应间隔时长：" + adShowTypeInfo.getIntervalMinutes() + "分钟");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, with an interval of 1,800,000 ms, a show recorded 1,200,000 ms ago returns
        // false and one recorded 1,860,000 ms ago returns true. The comparison is inclusive, so
        // exactly the interval is enough.
        return ago >= interval;
    }

    /**
     * 是否显示聚合插屏广告
     *
     * @param isShownSplashAD
     * @return
     */
    public boolean isShowGroMoreInteractionAd(boolean isShownSplashAD) {
        // Same as the two-argument form with isForceShow false.
        return isShowGroMoreInteractionAd(isShownSplashAD, false);
    }

    /**
     * 是否显示聚合插屏广告
     *
     * @param isShownSplashAD
     * @return
     * @param isForceShow
     */
    public boolean isShowGroMoreInteractionAd(boolean isShownSplashAD, boolean isForceShow) {
        AdShowTypeInfo adShowTypeInfo = getInteractionAdShowType();
        boolean isShowInteractionAD = false;
        // Decides from the first interstitial entry's showType. isForceShow only applies when that
        // info exists with a non-empty showType; otherwise the answer is false even when forced.
        if (adShowTypeInfo != null && SZValidatorUtil.isValidString(adShowTypeInfo.getShowType())) {
            if (isForceShow) {
                isShowInteractionAD = true;
                SZUtil.logError("=====强制显示=====");
            } else
                switch (adShowTypeInfo.getShowType()) {
                    case "always":
                        isShowInteractionAD = true;
                        SZUtil.logError("=====总是显示插屏=====");
                        break;
                    // For normal, the interval check decides after a splash ad was shown; without
                    // one, the interstitial may show at once.
                    case "normal":
                        if (isShownSplashAD)
                            isShowInteractionAD = isShowGroMoreInteraction(adShowTypeInfo);
                        else {
                            isShowInteractionAD = true;
                            SZUtil.logError("=====未显示开屏，可显示插屏=====");
                        }
                        break;
                    case "close":
                        isShowInteractionAD = false;
                        SZUtil.logError("=====插屏广告位关闭=====");
                        break;
                    // Any unrecognized showType shows the interstitial only when no splash ad was
                    // shown, with no interval check. For example, with isShownSplashAD true the
                    // result is false.
                    default:
                        isShowInteractionAD = !isShownSplashAD;
                        SZUtil.logError("插屏广告位类型为空，走默认是否显示插屏判断：" + isShowInteractionAD);
                        break;
                }
        } else
            SZUtil.logError("=====插屏广告位为空=====");
        return isShowInteractionAD;
    }
}
