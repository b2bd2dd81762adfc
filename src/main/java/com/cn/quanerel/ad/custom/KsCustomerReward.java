/*
 * Bridges a Ks reward-video ad into the mediation SDK's custom loader. `load` parses the
 * configured slot id on the UI thread, requests reward ads and keeps the first one in
 * `mKsRewardVideoAd`, sharing it with `ADManager`. Under client bidding it reports the ad's eCPM
 * as the load price and keeps the truncated value in `price`; otherwise it reports a plain
 * success. Playback, click, close, skip and reward events from the ad are forwarded to the
 * matching mediation `call*` methods. `isReadyCondition` and `showAd` read the stored ad, so they
 * only do anything after a successful load, and `showAd` reports the bid price just before
 * showing.
 */
package com.cn.quanerel.ad.custom;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手激励视频自定义工具类
 */
public class KsCustomerReward extends MediationCustomRewardVideoLoader {

    /**
     * Assigned only in `onRewardVideoAdLoad`; while it is null, `isReadyCondition` answers not
     * ready and `showAd` does nothing.
     */
    private KsRewardVideoAd mKsRewardVideoAd;
    /**
     * eCPM truncated to int, set only under client bidding, e.g. 123.9 becomes 123; it stays 0
     * otherwise, which makes `showAd` skip bid reporting.
     */
    private int price;

    /**
     * 客户端竞价
     * @return true或false
     */
    public boolean isClientBidding(){
        // Bidding type comes from the mediation base class; only the value 1 counts as client
        // bidding here.
        int type = getBiddingType();
        return type == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs on the thread pool while the caller waits for its answer.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()){
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });
        try {
            // Waits at most 500 ms; a timeout, an interruption or an exception thrown inside
            // `call` all land in the catch and yield not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus =  future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null){
               return adIsReadyStatus;
            }else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, final AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // `load` returns at once; the outcome reaches the mediation SDK later through
        // `callLoadSuccess` or `callLoadFail`.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // No request is made when the SDK has no load manager.
                if (KsAdSDK.getLoadManager() != null){
                    long videoId = 0;
                    try {
                        // The slot id must parse as a decimal long, e.g. "12345" becomes 12345L; a
                        // null or non-numeric id throws here and fails the load with code -1.
                        videoId = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                    }catch (Exception e){
                        callLoadFail(-1, "msg");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(videoId).build();
                    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            SZUtil.logError("快手 激励视频 onError code="+i+"，msg："+s);

                            // Records a `KsErrorInfo` built from 0 on `ADManager` before the
                            // failure is passed to the mediation SDK.
                            ADManager.getInstance().setRewardKsErrorInfo(new KsErrorInfo(0));

                            callLoadFail(i, s);
                        }

                        @Override
                        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                            // Only the first ad in the list is used; a null or empty list fails
                            // the load with `ADConst.LOAD_ERROR`.
                            if (list != null && list.size() > 0){
                                mKsRewardVideoAd = list.get(0);

                                // Shares the loaded ad with `ADManager` so other code can reach
                                // the same instance.
                                ADManager.getInstance().setRewardKsAd(mKsRewardVideoAd);

                                if (isClientBidding()){
                                    double ecpm = mKsRewardVideoAd.getECPM();
                                    // Clamps a negative eCPM to 0 so `price` is never negative;
                                    // e.g. -5 becomes 0, and `showAd` then skips `setBidEcpm`.
                                    if (ecpm < 0){
                                        ecpm = 0;
                                    }
                                    price = (int) ecpm;
                                    SZUtil.logError("快手激励视频 ecpm:"+ecpm);
                                    // On a client-bidding success the stored error info is
                                    // replaced by one built from an `AdExposureFailedReason` with
                                    // adn type 2.
                                    ADManager.getInstance().setRewardKsErrorInfo(new KsErrorInfo(new AdExposureFailedReason().setAdnType(2)));
                                    // The price passed here is the clamped double, not the
                                    // truncated `price` field.
                                    callLoadSuccess(ecpm);
                                }else {
                                    callLoadSuccess();
                                }

                                // The listener maps each ad event to one mediation callback; it is
                                // attached after the load result has already been reported.
                                mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        callRewardVideoAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        callRewardVideoAdClosed();
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i1) {
                                        callRewardVideoError();
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        callRewardVideoComplete();
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                        callRewardVideoAdShow();
                                    }

                                    @Override
                                    public void onVideoSkipToEnd(long l) {
                                        callRewardVideoSkippedVideo();
                                    }

                                    @Override
                                    public void onRewardVerify() {
                                        // Falls back to 0 and an empty name when the slot carries
                                        // no mediation settings.
                                        float amount = 0;
                                        String name = "";
                                        if (adSlot != null && adSlot.getMediationAdSlot() != null){
                                            amount = adSlot.getMediationAdSlot().getRewardAmount();
                                            name = adSlot.getMediationAdSlot().getRewardName();
                                        }
                                        SZUtil.logError("快手 激励视频 onReward name="+name+"，amount"+amount);
                                        // Effectively final copies so the anonymous reward item
                                        // below can capture them.
                                        String finalName = name;
                                        float finalAmount = amount;
                                        // The reward item always reports verified, uses the slot's
                                        // amount and name, and carries no custom data.
                                        callRewardVideoRewardVerify(new MediationRewardItem() {
                                            @Override
                                            public boolean rewardVerify() {
                                                return true;
                                            }

                                            @Override
                                            public float getAmount() {
                                                return finalAmount;
                                            }

                                            @Override
                                            public String getRewardName() {
                                                return finalName;
                                            }

                                            @Override
                                            public Map<String, Object> getCustomData() {
                                                return null;
                                            }
                                        });
                                    }

                                    // Step, extra and map-based reward callbacks are not forwarded
                                    // to the mediation SDK.
                                    @Override
                                    public void onRewardStepVerify(int i, int i1) {

                                    }

                                    @Override
                                    public void onExtraRewardVerify(int i) {

                                    }

                                    @Override
                                    public void onRewardVerify(Map<String, Object> map) {

                                    }
                                });

                            }else {
                                callLoadFail(ADConst.LOAD_ERROR, "no data");
                            }
                        }

                        @Override
                        public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                            // Logs only the list size; the ad itself is taken from
                            // `onRewardVideoAdLoad`.
                            if (list != null){
                                SZUtil.logError("快手 激励视频 onRewardVideoResult："+list.size());
                            }else {
                                SZUtil.logError("===快手 激励视频 onRewardVideoResult===");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Lifecycle hooks only log; they release nothing.
     */
    @Override
    public void onDestroy() {
        SZUtil.logError("快手 激励视频 onDestroy");
    }

    @Override
    public void onPause() {
        SZUtil.logError("快手 激励视频 onPause");
    }

    @Override
    public void onResume() {
        SZUtil.logError("快手 激励视频 onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int lossReason, Map<String, Object> extra) {
        // Keeps the base class handling and logs; the win price does not change `price`.
        super.receiveBidResult(win, winPrice, lossReason, extra);
        SZUtil.logError("快手 激励视频 receiveBidResult");

    }

    @Override
    public void showAd(Activity activity) {

        SZUtil.logError("快手 激励视频 showAd");

        if (mKsRewardVideoAd != null){
            // Only a positive price is reported; the second argument is `price` minus 2 *
            // `ADConst.YUAN`, both in fen per the inline comment.
            if (price > 0){
                mKsRewardVideoAd.setBidEcpm(price, price - 2 * ADConst.YUAN);  //单位 分
                SZUtil.logError("=======上报快手 激励视频 竞价成功数据======="+price);
            }
            mKsRewardVideoAd.showRewardVideoAd(activity, null);
        }
    }

}
