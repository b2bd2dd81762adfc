/*
 * Bridges a Ks splash ad into the mediation SDK's custom splash loader. `load` runs on the thread
 * pool, saves the context, parses the slot id and requests a splash ad, keeping it in `mSplashAd`
 * and sharing it with `ADManager`. Under client bidding the ad's eCPM becomes the load price and
 * its truncated value is kept in `price`. `showAd` reports that price to the ad, then on the UI
 * thread builds the ad's view, whose events go to the `callSplashAd*` methods, and makes it the
 * container's only child.
 */
package com.cn.quanerel.ad.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手开屏自定义工具类
 */
public class KsCustomerSplash extends MediationCustomSplashLoader {

    /**
     * Saved by `load` and read in `showAd` when the ad view is built.
     */
    private Context mContext;
    /**
     * Truncated client-bidding eCPM in fen; stays 0 without client bidding, so `showAd` reports no
     * bid.
     */
    private int price;
    /**
     * Assigned only when a non-null ad loads; `isReadyCondition` and `showAd` do nothing useful
     * while it is null.
     */
    private KsSplashScreenAd mSplashAd;

    /**
     * 客户端竞价
     * @return true或false
     */
    public boolean isClientBidding(){
        int type = getBiddingType();
        return type == 1;
    }

    /**
     * 服务端竞价
     * @return true或false
     */
    public boolean isServerBidding(){
        // Bidding type 2 is treated as server bidding.
        int type = getBiddingType();
        return type == 2;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Same bounded check as the reward loader: the caller waits up to 500 ms for the pool
        // thread, and any failure yields not ready.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mSplashAd != null && mSplashAd.isAdEnable()){
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });
        try {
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
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Unlike the reward loader, this load runs on the thread pool rather than the UI thread.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                KsCustomerSplash.this.mContext = context;
                if (KsAdSDK.getLoadManager() != null){
                    long videoId = 0;
                    try {
                        // A null or non-numeric slot id fails the load with `ADConst.AD_ERROR`.
                        videoId = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                    }catch (Exception e){
                        callLoadFail(ADConst.AD_ERROR, "代码位ID不合法");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(videoId).build();
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            SZUtil.logError("快手开屏加载失败 errCode:"+i+"  errMsg:"+s);

                            // Records a `KsErrorInfo` built from 0 on `ADManager`, then forwards
                            // the SDK's code and message.
                            ADManager.getInstance().setSplashKsErrorInfo(new KsErrorInfo(0));

                            callLoadFail(i, s);
                        }

                        // The request result count is ignored.
                        @Override
                        public void onRequestResult(int i) {

                        }

                        @Override
                        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                            if (ad != null){
                                mSplashAd = ad;

                                ADManager.getInstance().setKsSplashAd(mSplashAd);

                                if (isClientBidding()){
                                    double ecpm = ad.getECPM(); //返回的ecpm单位为[分]
                                    // A negative eCPM is clamped to 0, e.g. -3 becomes 0, so no
                                    // bid is reported later.
                                    if (ecpm < 0){
                                        ecpm = 0;
                                    }
                                    price = (int) ecpm;
                                    SZUtil.logError("快手开屏加载成功 ecpm:"+ecpm);

                                    ADManager.getInstance().setSplashKsErrorInfo(new KsErrorInfo(new AdExposureFailedReason().setAdnType(2)));

                                    callLoadSuccess(ecpm);
                                }else {
                                    callLoadSuccess();
                                }

                            }else {
                                // A null ad only records a `KsErrorInfo` built from 0 on
                                // `ADManager`.
                                ADManager.getInstance().setSplashKsErrorInfo(new KsErrorInfo(0));
                            }
                        }
                    });
                }

            }
        });
    }

    //=======渲染开屏广告=======
    @Override
    public void showAd(ViewGroup container) {

        //上报客户端竞价成功数据，单位分
        if (mSplashAd != null){
            // Reports the bid only for a positive price, e.g. price 300 sends 300 and 220 (price
            // minus 80).
            if (price > 0){
                mSplashAd.setBidEcpm(price, price - 80);
                SZUtil.logError("=======上报快手开屏数据======="+price);
            }
        }

        SZUtil.logError("=======显示 快手 开屏=======");

        // Building the view and changing the container are posted to the UI thread.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mSplashAd != null && container != null){
                    Context context = KsCustomerSplash.this.mContext == null ? KsCustomerSplash.this.mContext : KsCustomerSplash.this.mContext.getApplicationContext();

                    // Forwards click, show start, show end and skip to the mediation splash
                    // callbacks; show errors are only logged.
                    View splashView = mSplashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            SZUtil.logError("快手开屏 onAdClicked");
                            callSplashAdClicked();
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            SZUtil.logError("快手开屏 onAdShowError ：Code"+i+"，Msg："+s);
                        }

                        @Override
                        public void onAdShowStart() {
                            SZUtil.logError("快手开屏 onAdShowStart");
                            callSplashAdShow();
                        }

                        @Override
                        public void onAdShowEnd() {
                            SZUtil.logError("快手开屏 onAdShowEnd");
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onSkippedAd() {
                            SZUtil.logError("快手开屏 onSkippedAd");
                            callSplashAdSkip();
                        }

                        // Download tip dialog events are ignored.
                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {

                        }
                    });

                    if (splashView != null) {
                        // A view that already has a parent cannot be added to another `ViewGroup`,
                        // so it is detached first.
                        final ViewParent parent = splashView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(splashView);
                        }
                        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Clears the container so the splash view, sized to fill it, is its only
                        // child.
                        container.removeAllViews();
                        container.addView(splashView);
                    }
                }
            }
        });
    }
}
