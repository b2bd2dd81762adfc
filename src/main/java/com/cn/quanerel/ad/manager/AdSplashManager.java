/*
 * Loads a splash ad through the mediation SDK for GroMoreSplashActivity and places the ad's view
 * into a container. loadAd waits for SDK initialization if needed, then loadAdReal requests the ad
 * with the listener given at construction, so load results go to that listener rather than to this
 * class. The activity hands the received ad back through showSplashAd, which is the only place
 * mTTSplashAd is set, so printInfo, getSplashAd and destroy act on an ad only after it has been
 * shown.
 */
package com.cn.quanerel.ad.manager;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.activity.GroMoreSplashActivity;
import com.cn.quanerel.ad.util.SplashUtils;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.ad.util.tt.UIUtils;
import com.cn.quanerel.util.SZUtil;

public class AdSplashManager {

    private GroMoreSplashActivity mActivity;

    private CSJSplashAd mTTSplashAd;
    private TTAdNative.CSJSplashAdListener mSplashAdListener;


    public AdSplashManager(GroMoreSplashActivity activity, TTAdNative.CSJSplashAdListener splashAdListener){
        this.mActivity = activity;
        this.mSplashAdListener = splashAdListener;
    }

    /**
     * The requested image size is screen width by screen height minus bottomHeight: a 1080x2400
     * screen with bottomHeight 300 asks for 1080x2100. The mediation slot is muted with volume 0,
     * and bottomAdUnitId is turned into request info by SplashUtils.
     */
    private void loadAdReal(String adUnitId,int bottomHeight,String bottomAdUnitId,String scenarioId){
        SZUtil.logError("=====开始真正加载开屏=====");
        ADManager.getInstance().clearCurrentSplash();
        TTAdNative ttAdNative = TTAdManagerHolder.getInstance().createAdNative(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(mActivity), UIUtils.getScreenHeightInPx(mActivity)-bottomHeight)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setVolume(0)
                        .setMuted(true)
                        .setAllowShowCloseBtn(true)
                        .setScenarioId(scenarioId)
                        .setMediationSplashRequestInfo(SplashUtils.getGMNetworkRequestInfo(bottomAdUnitId))
                        .build())
                .build();
        // 5000 is passed as the load timeout argument; every outcome arrives on mSplashAdListener.
        ttAdNative.loadSplashAd(adSlot, mSplashAdListener, 5000);
    }

    public void destroy(){
        // The try guards only the mediation destroy; both fields are cleared even when it throws,
        // so later calls see no ad.
        try {
            if(mTTSplashAd!=null){
                mTTSplashAd.getMediationManager().destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mTTSplashAd = null;
        mSplashAdListener = null;
    }

    public CSJSplashAd getSplashAd(){
        return mTTSplashAd;
    }

    public void loadAd(String adUnitId, int bottomHeight, String bottomAdUnitId, String scenarioId){
        SZUtil.logError("=====前置加载开屏，需要判断是否已初始化=====");
        if(TTAdManagerHolder.isInitSuccess()){
            loadAdReal(adUnitId,bottomHeight,bottomAdUnitId,scenarioId);
        }else{
            SZUtil.logError("=====未初始化SDK，开屏等待初始化结果中=====");
            ADManager.getInstance().addOnAdInitDoneListener(new ADManager.OnAdInitDoneListener() {
                @Override
                public void onTTAdInitDone(boolean isSuccess) {
                    SZUtil.logError("开屏判断初始化结果："+isSuccess);
                    ADManager.getInstance().removeOnAdInitDoneListener(this);
                    if(isSuccess){
                        loadAdReal(adUnitId,bottomHeight,bottomAdUnitId,scenarioId);
                    }else{//再次重复这个流程
                        // A failed initialization repeats the whole flow: a new listener is added
                        // and init requested again, with no limit on attempts.
                        loadAd(adUnitId,bottomHeight,bottomAdUnitId,scenarioId);
                    }
                }
            });
            ADManager.getInstance().initAd(true);
        }
    }

    public void printInfo(){
        if(mTTSplashAd!=null){
            try {
                MediationAdEcpmInfo mediationAdEcpmInfo = mTTSplashAd.getMediationManager().getShowEcpm();
                if(mediationAdEcpmInfo!=null){
                    SZUtil.logError("展示的开屏广告信息： adSdkName: " + mediationAdEcpmInfo.getSdkName() + "   Ecpm: " + mediationAdEcpmInfo.getEcpm());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void showSplashAd(FrameLayout container, CSJSplashAd ttAd){
        mTTSplashAd = ttAd;
        //展示广告，并传入广告展示的容器
        if(mTTSplashAd!=null&&container!=null){
            // Existing children are removed first so the splash view is the only one in the
            // container; mTTSplashAd is stored even when container is null.
            container.removeAllViews();
            container.addView(mTTSplashAd.getSplashView());
        }
    }
}
