/*
 * Loads Kuaishou feed ads for the mediation layer and chooses between self-rendered and template
 * ads by the render type the mediation base class reports. On a worker thread it parses the slot
 * id and builds a scene from the slot's accepted image width and ad count. Every returned ad is
 * wrapped in KsFeedNativeAd or KsFeedNativeExpressAd with its own bidding price. The whole list
 * goes back through callLoadSuccess, and each outcome also records a KsErrorInfo in ADManager.
 */
package com.cn.quanerel.ad.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsCustomerNative extends MediationCustomNativeLoader {

    /**
     * Saved at load time so that the ad wrappers built inside the SDK callbacks have a context to
     * use.
     */
    private Context mContext;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        SZUtil.logError("加载快手信息流" + serviceConfig.getADNNetworkSlotId());
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                // A null load manager skips the request entirely, and no load callback is sent.
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    // A slot id that does not parse as a long fails the load with code -1.
                    try {
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "error");
                        return;
                    }
                    // Width and count come straight from the mediation slot, so a slot asking for
                    // 3 ads puts 3 into this scene.
                    KsScene scene = new KsScene.Builder(posId)
                            .width(adSlot.getImgAcceptedWidth())
                            .adNum(adSlot.getAdCount())
                            .build();
                    if (isNativeAd()) {
                        SZUtil.logError("快手信息流，自渲染类型");
                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                // The SDK's own code and message are only logged, and mediation
                                // always receives 9999 with a fixed message, whereas the template
                                // path below passes the SDK values through.
                                ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(-9999));
                                SZUtil.logError("快手信息流，自渲染广告失败：code:" + code + "   msg:" + message);
                                callLoadFail(9999, "快手信息流，没有返回数据");
                            }

                            @Override
                            public void onNativeAdLoad(List<KsNativeAd> adList) {
                                if (adList != null && !adList.isEmpty()) {
                                    SZUtil.logError("快手信息流，自渲染广告广告成功，数量:" + adList.size());
                                    List<MediationCustomNativeAd> nativeAdList = new ArrayList<>();
                                    // Each ad is priced on its own and a negative eCPM becomes 0,
                                    // so ads reporting -1 and 8.5 carry bidding prices of 0 and
                                    // 8.5.
                                    for (KsNativeAd ad : adList) {
                                        MediationCustomNativeAd nativeAd = new KsFeedNativeAd(mContext, ad);
                                        double ecpm = ad.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        SZUtil.logError("快手信息流，ecpm:" + ecpm);
                                        nativeAd.setBiddingPrice(ecpm);
                                        nativeAdList.add(nativeAd);
                                    }
                                    ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(
                                            new AdExposureFailedReason().setAdnType(2)));
                                    callLoadSuccess(nativeAdList);
                                } else {
                                    // A null or empty list is a failure with code 9999, and here
                                    // the error info carries adn type -9999 rather than the plain
                                    // -9999 code used in onError.
                                    ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(
                                            new AdExposureFailedReason().setAdnType(-9999)));
                                    callLoadFail(9999, "快手信息流，没有返回数据");
                                    SZUtil.logError("快手信息流，自渲染广告广告成功，但没有返回数据");
                                }
                            }
                        });
                    } else if (isExpressRender()) {
                        // Template ads use loadConfigFeedAd and the express wrapper; otherwise the
                        // flow mirrors the self-render branch, including the eCPM clamp.
                        SZUtil.logError("快手信息流，模板类型");
                        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(-9999));
                                SZUtil.logError("快手信息流，onNoAD errorCode = " + errorCode + " errorMessage = " + errorMessage);
                                callLoadFail(errorCode, errorMessage);
                            }

                            @Override
                            public void onFeedAdLoad(List<KsFeedAd> adList) {
                                if (adList != null && !adList.isEmpty()) {
                                    SZUtil.logError("快手信息流，模板广告成功，数量:" + adList.size());
                                    List<MediationCustomNativeAd> nativeAdList = new ArrayList<>();
                                    for (KsFeedAd ad : adList) {
                                        MediationCustomNativeAd nativeAd = new KsFeedNativeExpressAd(mContext, ad);
                                        double ecpm = ad.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        SZUtil.logError("快手信息流，ecpm:" + ecpm);
                                        nativeAd.setBiddingPrice(ecpm);
                                        nativeAdList.add(nativeAd);
                                    }
                                    ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(
                                            new AdExposureFailedReason().setAdnType(2)));
                                    callLoadSuccess(nativeAdList);
                                } else {
                                    ADManager.getInstance().setNativeKsErrorInfo(new KsErrorInfo(
                                            new AdExposureFailedReason().setAdnType(-9999)));
                                    SZUtil.logError("快手信息流，模板广告成功，但没有返回数据");
                                    callLoadFail(9999, "快手信息流，没有返回数据");
                                }
                            }
                        });
                    } else {
                        // Render types other than these two are only logged, so no load callback
                        // reaches mediation.
                        SZUtil.logError("快手信息流，其他类型");
                    }
                }
            }
        });
    }

    /**
     * The win or loss notice from mediation ends here, and nothing from it is passed on to the
     * loaded ads.
     */
    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {

    }
}
