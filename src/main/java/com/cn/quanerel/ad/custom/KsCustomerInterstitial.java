/*
 * Loads and shows a Kuaishou interstitial ad on behalf of the mediation layer. load parses the
 * network slot id, requests ads on a worker thread, keeps the first ad returned and registers it
 * with ADManager. It then reports success, with the eCPM when client bidding is on. The price
 * saved at that point is read again in showAd, which reports it to the ad before showing it on the
 * UI thread. Each load outcome also records a KsErrorInfo in ADManager, and the ad's show, click
 * and close events are forwarded to the mediation callbacks.
 */
package com.cn.quanerel.ad.custom;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KsCustomerInterstitial extends MediationCustomInterstitialLoader {

    /**
     * Set by the latest successful load and read by showAd; it stays null until a load succeeds.
     */
    private KsInterstitialAd mKsInterstitialAd;
    /**
     * Truncated eCPM from the last client-bidding load; it stays 0 outside bidding mode, which
     * keeps showAd from reporting a bid.
     */
    private int price;

    public boolean isClientBidding() {
        // 1 = client-side bidding
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // With a null load manager nothing below runs and no load callback is sent.
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    // A slot id that is not a plain long, such as "abc", ends the load with
                    // ADConst.AD_ERROR before any request is made.
                    try {
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(ADConst.AD_ERROR, "代码位ID不合法");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(posId)
                            .build();
                    SZUtil.logError("快手插屏 loadInterstitialAd");
                    KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            ADManager.getInstance().setInterstitialKsErrorInfo(new KsErrorInfo(0));
                            SZUtil.logError("快手插屏 onError   errCode:" + errCode + "  errMsg:" + errMsg);
                            callLoadFail(errCode, errMsg);
                        }

                        @Override
                        public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                            // Only the first ad of the list is kept; any further entries are
                            // dropped.
                            if (list != null && list.size() > 0) {
                                mKsInterstitialAd = list.get(0);
                                SZUtil.logError("=====快手插屏已加载=====");
                                ADManager.getInstance().setKsInterstitialAD(mKsInterstitialAd);
                                if (isClientBidding()) {
                                    //竞价模式下，返回ECPM
                                    double ecpm = mKsInterstitialAd.getECPM();
                                    // A negative eCPM is treated as 0. The mediation callback gets
                                    // the full double while the field keeps only the int part, so
                                    // an eCPM of 12.7 reports 12.7 here but leaves 12 for showAd.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    price = (int) ecpm;
                                    SZUtil.logError("快手插屏 onInterstitialAdLoad  ecpm:" + ecpm);
                                    // On a bidding success the recorded error info carries adn
                                    // type 2, the same value the native loader records on success.
                                    ADManager.getInstance().setInterstitialKsErrorInfo(new KsErrorInfo(
                                            new AdExposureFailedReason().setAdnType(2)));
                                    callLoadSuccess(ecpm);
                                } else {
                                    //非竞价模式下，为普通的代码位
                                    SZUtil.logError("快手插屏 onInterstitialAdLoad ");
                                    callLoadSuccess();
                                }
                                // The listener is attached after success is reported. It links the
                                // ad's show, click and close events to the mediation callbacks,
                                // while skip and page-dismiss are only logged and the video events
                                // are ignored.
                                mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                                    @Override
                                    public void onAdClicked() {
                                        SZUtil.logError("快手插屏  onAdClicked");
                                        callInterstitialAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        SZUtil.logError("快手插屏 onPageDismiss");
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i1) {

                                    }

                                    @Override
                                    public void onVideoPlayEnd() {

                                    }

                                    @Override
                                    public void onVideoPlayStart() {

                                    }

                                    @Override
                                    public void onSkippedAd() {
                                        SZUtil.logError("快手插屏 onSkippedAd");
                                    }

                                    @Override
                                    public void onAdShow() {
                                        SZUtil.logError("快手插屏 onAdShow");
                                        callInterstitialShow();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        SZUtil.logError("快手插屏 onAdClosed");
                                        callInterstitialClosed();
                                    }
                                });
                            } else {
                                // A null or empty list counts as a failure with ADConst.LOAD_ERROR
                                // and is recorded with the same KsErrorInfo(0) as the onError
                                // path.
                                ADManager.getInstance().setInterstitialKsErrorInfo(new KsErrorInfo(0));
                                SZUtil.logError("快手插屏 onError   errCode:-2  errMsg:no data");
                                callLoadFail(ADConst.LOAD_ERROR, "no data");
                            }
                        }

                        @Override
                        public void onRequestResult(int i) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        SZUtil.logError("=========快手 插屏 显示=========");
        // The bid is reported only when a bidding load left a positive price, and it is sent just
        // before showing; the second argument is that price less ADConst.YUAN.
        if (mKsInterstitialAd != null && price > 0) {
            mKsInterstitialAd.setBidEcpm(price, price - ADConst.YUAN);
            SZUtil.logError("=======上报快手插屏数据=======" + price);
        }
        // The show is posted to the UI thread, and the null check is repeated because the ad field
        // is read again when the posted task runs.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mKsInterstitialAd != null) {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .build();
                    mKsInterstitialAd.showInterstitialAd(activity, config);
                }
            }
        });
    }
}
