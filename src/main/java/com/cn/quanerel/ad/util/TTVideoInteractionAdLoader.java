/*
 * Loads a full-screen video ad for one code id and shows it as soon as the SDK reports the video
 * cached. Each constructor gets a TTAdNative from the TTAdManagerHolder instance for the given
 * activity. A close action is set up depending on the constructor used: a VIP purchase dialog, a
 * closed-ad callback, or nothing. No constructor sets both the VIP class and the listener.
 */
package com.cn.quanerel.ad.util;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.ad.view.AlertVipDialog;
import com.cn.quanerel.util.SZUtil;

/**
 * 新插屏广告加载器
 */

public class TTVideoInteractionAdLoader {

    /**
     * Used both as the host that shows the ad and as the context for the VIP dialog, which is
     * skipped once this activity is finishing.
     */
    private Activity activity;
    private String codeId;
    /**
     * When non-null, closing the ad opens AlertVipDialog for this class. Only the second
     * constructor sets it.
     */
    private Class<?> classBuyVip;
    private TTAdNative mTTAdNative;
    //当广告被关闭时的回调
    private OnAdClosedListener onAdClosedListener;

    /**
     * With this constructor, closing the ad shows no dialog and calls no callback.
     */
    public TTVideoInteractionAdLoader(Activity activity, String codeId) {
        mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(activity);
        this.activity = activity;
        this.codeId = codeId;
    }

    public TTVideoInteractionAdLoader(Activity activity, String codeId, Class<?> classBuyVip) {
        mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(activity);
        this.activity = activity;
        this.codeId = codeId;
        this.classBuyVip = classBuyVip;
    }

    /**
     * classBuyVip stays null here, so closing the ad only notifies the listener.
     */
    public TTVideoInteractionAdLoader(Activity activity, String codeId, OnAdClosedListener onAdClosedListener) {
        mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(activity);
        this.activity = activity;
        this.codeId = codeId;
        this.onAdClosedListener = onAdClosedListener;
    }

    private void bindAdListener(TTFullScreenVideoAd ad) {
        // The listener is attached to each cached ad before it is shown, so its show and close
        // events reach this loader.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {

                ADUtil.setShownInteractionAd();

            }

            @Override
            public void onAdVideoBarClick() {

            }


            @Override
            public void onAdClose() {

                // The dialog and the listener sit in separate try blocks, so an exception while
                // building or showing the dialog cannot stop onAdClosed from being called.
                try {
                    //设置了购买会员页面时，关闭广告后弹出去购买会员的提示dialog
                    if (classBuyVip != null && activity != null && !activity.isFinishing()) {
                        new AlertVipDialog(activity, classBuyVip).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (onAdClosedListener != null) {
                        onAdClosedListener.onAdClosed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    /**
     * Each call sends a fresh request for a muted, portrait, preload-type ad with an expected size
     * of 160x200 dp. A failed load is only logged, and nothing is shown.
     */
    public void loadAd() {
        //加载全屏视频广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(160, 200) //期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setVolume(0f) //[0.0-1.0]外部传入的音量值
                        .setMuted(true) //true为静音，false为有声，
                        .setAllowShowCloseBtn(true)
                        .build())
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                SZUtil.logError("新插屏失败->code:" + code + "|message:" + message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            // The ad is shown only from this callback, once the video is cached; the load callback
            // above does nothing. A null ad is ignored. The null third argument passes no custom
            // scene name alongside GAME_GIFT_BONUS.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (ad != null) {
                    //绑定广告监听
                    bindAdListener(ad);
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            }
        });
    }

}
