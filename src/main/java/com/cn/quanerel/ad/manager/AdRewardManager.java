/*
 * Loads one rewarded video through the mediation SDK, shows it as soon as it arrives, and relays
 * its lifecycle to an OnRewardLoadListener. loadAd waits for SDK initialization when needed, then
 * loadAdReal builds the slot, recreates both listener objects and starts the load. The load
 * listener stores the ad in mTTRewardVideoAd and calls showRewardVideoAd, which attaches the
 * interaction listener before showing. When the ad is shown, the winning network's eCPM is used to
 * send loss reports for the Ylh and Ks ads held by ADManager. Closing notifies the caller once and
 * destroys the mediation objects.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.LiteAbstractAD;

public class AdRewardManager {

    /**
     * Used both to create the ad native and to show the ad; when it is null, loadAdReal reports
     * onError at once.
     */
    private Activity mActivity;
    /**
     * Caller callbacks; set to null after the first onClose, so a later skip or close callback
     * reports nothing more.
     */
    private OnRewardLoadListener onRewardLoadListener;
    /**
     * Set by whichever load callback fires first; read by onAdShow, destroy and getGMRewardAd.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;

    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;


    public AdRewardManager(Activity activity, OnRewardLoadListener onRewardLoadListener){
        this.mActivity = activity;
        this.onRewardLoadListener =onRewardLoadListener;
    }


    /**
     * Picks the eCPM sent in loss reports: ecpm1 if positive, else 50 * ADConst.YUAN; if ecpmSp
     * parses to a positive number, that value plus ADUtil.getRandom(30 * YUAN, 5 * YUAN) replaces
     * it. For example ecpm1 = 0 and ecpmSp = "abc" gives 50 * YUAN, because the parse throws and
     * the exception is only printed; a null ecpmSp ends the same way.
     */
    private int getReportEcmp(int ecpm1,String ecpmSp){
        int ecpm = ecpm1;
        try{
            if(ecpm<=0) ecpm = 50 * ADConst.YUAN;
            double media_ecpm = Double.parseDouble(ecpmSp);
            if (media_ecpm>0){
                ecpm = (int) (media_ecpm + ADUtil.getRandom(30* ADConst.YUAN, 5* ADConst.YUAN));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return ecpm;
    }


    /**
     * Runs on each load, so the isShown and isRewardValid flags start false for every request.
     */
    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            boolean isShown = false;
            @Override
            public void onError(int code, String message) {
                if(onRewardLoadListener!=null){
                    onRewardLoadListener.onError();
                }
                SZUtil.logError("激励视频 reward load fail: errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                SZUtil.logError("激励视频 reward load success");
                // Whichever of the load and cached callbacks comes first stores the ad and calls
                // show; the later one is ignored.
                if(isShown) return;
                isShown = true;
                mTTRewardVideoAd = ad;
                showRewardVideoAd();
            }

            @Override
            public void onRewardVideoCached() {
                SZUtil.logError("激励视频 reward cached success");
            }

            @Override
            public void onRewardVideoCached(final TTRewardVideoAd ad) {
                SZUtil.logError("激励视频 reward cached success 2");
                if(isShown) return;
                isShown = true;
                mTTRewardVideoAd = ad;
                showRewardVideoAd();
            }
        };

        mRewardVideoAdInteractionListener =new TTRewardVideoAd.RewardAdInteractionListener() {
            // Holds the latest onRewardArrived result so onAdClose and onSkippedVideo can pass it
            // to onClose; stays false if no reward callback came.
            boolean isRewardValid = false;
            @Override
            public void onAdShow() {
                SZUtil.logError("激励视频 reward show");


                // mTTRewardVideoAd must already be set here; without show info nothing is reported.
                MediationAdEcpmInfo mediationAdEcpmInfo = mTTRewardVideoAd.getMediationManager().getShowEcpm();
                if(mediationAdEcpmInfo==null) return;
                SZUtil.logError("展示的激励视频广告信息： adSdkName: " + mediationAdEcpmInfo.getSdkName() + "   CustomSdkName：" + mediationAdEcpmInfo.getCustomSdkName() + "   Ecpm: " + mediationAdEcpmInfo.getEcpm());
                // Loss reports go only to networks that did not win: the Ylh ad gets one unless
                // the shown ad's SDK name is Ylh, and the Ks block below follows the same rule, so
                // both can be sent for one show.
                if(! ADManager.getInstance().isYlhPlatform(mediationAdEcpmInfo.getSdkName())){//显示的广告不是优量汇
                    //优量汇竞价失败，上报竞败信息
                    LiteAbstractAD ylhRewardAd = ADManager.getInstance().getYlhRewardAd();
                    YlhErrorInfo errorInfo = ADManager.getInstance().getRewardYlhErrorInfo();
                    SZUtil.logError("ylhErrorInfo:"+errorInfo+"|rewardVideoAD:"+ylhRewardAd);

                    // Both the held Ylh ad and its error info from ADManager are needed; if either
                    // is missing nothing is sent.
                    if(ylhRewardAd!=null&&errorInfo!=null){
                        int ecpm = getReportEcmp(ylhRewardAd.getECPM(),mediationAdEcpmInfo.getEcpm());
                        int lossReason =errorInfo.getReason();
                        String winnerAdnId =errorInfo.getAdnId();
                        ylhRewardAd.sendLossNotification(ecpm,lossReason,winnerAdnId);
                        SZUtil.logError("上报优量汇 激励视频 竞价失败：ecpm="+ecpm+"，"+errorInfo);
                    }
                }

                if(!ADManager.getInstance().isKsPlatform(mediationAdEcpmInfo.getSdkName())){//显示的广告不是快手
                    KsRewardVideoAd ksRewardVideoAD = ADManager.getInstance().getKsRewardAd();
                    KsErrorInfo ksErrorInfo = ADManager.getInstance().getRewardKsErrorInfo();
                    SZUtil.logError("ksErrorInfo:"+ksErrorInfo+"|ksRewardVideoAd:"+ksRewardVideoAD);

                    // When a failed reason exists it is filled with the winner's eCPM and
                    // ADManager's report name for the winning SDK before the report; otherwise it
                    // is passed as it is.
                    if(ksErrorInfo!=null&&ksRewardVideoAD!=null){
                        //快手广告竞价失败时，把曝光失败的信息回传给快手SDK
                        if(ksErrorInfo.getAdExposureFailedReason()!=null){
                            ksErrorInfo.getAdExposureFailedReason()
                                    .setWinEcpm(getReportEcmp(ksRewardVideoAD.getECPM(),mediationAdEcpmInfo.getEcpm()))// 竞价胜出的广告eCPM
                                    .setAdnName(ADManager.getInstance().getReportKsAdnName(mediationAdEcpmInfo.getSdkName()));  // 竞价胜出的广告的平台
                        }

                        ksRewardVideoAD.reportAdExposureFailed(ksErrorInfo.getAdExposureFailureCode(),ksErrorInfo.getAdExposureFailedReason());
                        SZUtil.logError("上报快手 激励视频 竞价失败："+ksErrorInfo);
                    }
                }

            }

            @Override
            public void onAdVideoBarClick() {
                SZUtil.logError("激励视频 reward click");
            }

            @Override
            public void onAdClose() {
                SZUtil.logError("激励视频 reward close");
                // onClose fires at most once: if a skip already cleared the listener, close only
                // destroys.
                if(onRewardLoadListener!=null){
                    onRewardLoadListener.onClose(isRewardValid);
                    onRewardLoadListener = null;
                }
                destroy();
            }

            @Override
            public void onVideoComplete() {
                SZUtil.logError("激励视频 reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                SZUtil.logError("激励视频 reward onVideoError");
                // Playback errors report onError but keep the listener, so a later close still
                // delivers onClose.
                if(onRewardLoadListener!=null){
                    onRewardLoadListener.onError();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                this.isRewardValid = isRewardValid;
                SZUtil.logError("激励视频 reward onRewardArrived");
                if(onRewardLoadListener!=null){
                    onRewardLoadListener.onRewardArrived(isRewardValid,rewardType,extraInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
                SZUtil.logError("激励视频 reward onSkippedVideo");
                // A skip reports onClose with the reward state so far and drops the listener,
                // while the mediation objects are destroyed only in onAdClose.
                if(onRewardLoadListener!=null){
                    onRewardLoadListener.onClose(isRewardValid);
                    onRewardLoadListener = null;
                }
            }


            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                SZUtil.logError("激励视频 reward onRewardVerify");
            }
        };
    }

    /**
     * onShow comes when showing starts, onError on load, init or playback failure, onRewardArrived
     * for each reward result, and onClose at most once with the last reward validity.
     */
    public interface OnRewardLoadListener{
        void onShow();
        void onError();
        void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo);
        void onClose(boolean isReward);
    }

    private void loadAdReal(String adUnitId){
        if(mActivity==null){
            if(onRewardLoadListener!=null){
                onRewardLoadListener.onError();
            }
            return;
        }
        ADManager.getInstance().clearCurrentReward();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(1)//竖屏
                .build();
        TTAdNative tTAdNative = TTAdManagerHolder.getInstance().createAdNative(mActivity);
        // The listeners must exist before the load call, since mRewardVideoListener is passed by
        // reference here.
        initListeners();
        tTAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    private void showRewardVideoAd() {
        // onShow is delivered before the null check, so the caller hears it even when no ad is
        // stored and nothing is shown.
        if(onRewardLoadListener!=null){
            onRewardLoadListener.onShow();
        }
        if (mTTRewardVideoAd == null) {
            SZUtil.logError( "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The interaction listener is attached before showing so onAdShow and the reward callbacks
        // of this show reach it.
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(mActivity);
    }

    public void destroy(){
        SZUtil.logError("=========销毁当前激励视频========");
        // Only the mediation manager is destroyed; mTTRewardVideoAd itself is kept, so
        // getGMRewardAd still returns it afterwards.
        if(mTTRewardVideoAd!=null&&mTTRewardVideoAd.getMediationManager()!=null){
            mTTRewardVideoAd.getMediationManager().destroy();
        }
    }

    public TTRewardVideoAd getGMRewardAd(){
        return mTTRewardVideoAd;
    }

    public void loadAd(String adUnitId){
        // When the SDK is not ready, a one-shot init listener is registered and initialization
        // requested; the listener removes itself and either loads or reports onError, so a failed
        // init is not retried here.
        if(!TTAdManagerHolder.isInitSuccess()){
            ADManager.getInstance().addOnAdInitDoneListener(new ADManager.OnAdInitDoneListener() {
                @Override
                public void onTTAdInitDone(boolean isSuccess) {
                    ADManager.getInstance().removeOnAdInitDoneListener(this);
                    if(isSuccess){
                        loadAdReal(adUnitId);
                    }else{
                        if(onRewardLoadListener!=null){
                            onRewardLoadListener.onError();
                        }
                    }
                }
            });
            ADManager.getInstance().initAd(true);
        }else{
            loadAdReal(adUnitId);
        }
    }
}
