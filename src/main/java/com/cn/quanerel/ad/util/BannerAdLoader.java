/*
 * Loads a banner ad into a caller-supplied container from one of two ad platforms, GDT or TT, with
 * ADPolicy choosing which to try and moving to the next one through fetchNextPlatformAd whenever a
 * load or render fails. loadBanner starts the policy, and its callbacks clear isLoadSuccess before
 * calling loadBannerGDT or loadBannerTT. Both paths size the banner from the given width and
 * height or from the screen width, and add the ad view to the container only once it is exposed or
 * rendered. closeBanner destroys whichever ad objects exist and empties the container.
 */
package com.cn.quanerel.ad.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class BannerAdLoader {
    private ADPolicy adPolicy;

    /**
     * onTTAdDislike returns true when the listener handles the TT dislike itself; the default
     * dislike callback is then not registered.
     */
    public interface OnBannerAdClosedListener {
        void onGDTAdClosed();

        void onTTAdClosed();

        boolean onTTAdDislike(ViewGroup container, TTNativeExpressAd ttAd);
    }

    /**
     * Set true only when a GDT banner is exposed or a TT banner is shown, and reset to false
     * before each platform attempt.
     */
    private boolean isLoadSuccess;
    private ViewGroup bannerContainer;
    private String gdtBannerPosId;
    private String ttBannerCodeId;
    private Activity activity;
    /**
     * When false, closing or disliking from the ad's own UI does not call closeBanner, so the ad
     * objects and view stay in place.
     */
    private boolean isRealClose;
    private OnBannerAdClosedListener onBannerAdClosedListener;
    /**
     * Created on first GDT load and reused for later loads until closeBanner destroys it and nulls
     * it.
     */
    private UnifiedBannerView bv;
    /**
     * A width of 0 or less makes getUnifiedBannerLayoutParams ignore both width and height and
     * size from the screen instead.
     */
    private int width;
    private int height;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    public BannerAdLoader(Activity activity, String gdtBannerPosId, String ttBannerCodeId,
                          ViewGroup bannerContainer, boolean isRealClose, OnBannerAdClosedListener onBannerAdClosedListener) {
        // Passing 0 for width and height selects the screen-based banner size.
        this(activity, gdtBannerPosId, ttBannerCodeId, bannerContainer, 0, 0, isRealClose, onBannerAdClosedListener);
    }

    public BannerAdLoader(Activity activity, String gdtBannerPosId, String ttBannerCodeId,
                          ViewGroup bannerContainer, int width, int height, boolean isRealClose, OnBannerAdClosedListener onBannerAdClosedListener) {
        this.gdtBannerPosId = gdtBannerPosId;
        this.ttBannerCodeId = ttBannerCodeId;
        this.height = height;
        this.width = width;
        this.bannerContainer = bannerContainer;
        this.activity = activity;
        this.isRealClose = isRealClose;
        this.onBannerAdClosedListener = onBannerAdClosedListener;
        this.isLoadSuccess = false;
        // onLoadData is left empty, so only the two platform callbacks trigger a load.
        adPolicy = new ADPolicy(activity, "INFORMATION_FLOW", new ADPolicy.OnADLoadListener() {
            @Override
            public void onLoadGDTAD() {
                isLoadSuccess = false;
                loadBannerGDT();
            }

            @Override
            public void onLoadTTAD() {
                isLoadSuccess = false;
                loadBannerTT();
            }

            @Override
            public void onLoadData() {

            }
        });
    }

    /**
     * The container is emptied on every call, not only on creation, so a previous banner view is
     * removed before the next load.
     */
    private UnifiedBannerView getBannerGDT() {
        if (bv == null) {
            bv = new UnifiedBannerView(activity, gdtBannerPosId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    SZUtil.logError("Banner广点通:" + adError.getErrorMsg() + "|||" + adError.getErrorCode());
                    // No ad from GDT hands control back to the policy to try the next platform.
                    adPolicy.fetchNextPlatformAd();
                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onADExposure() {
                    SZUtil.logError("======Banner广点通onADExposure======");
                    isLoadSuccess = true;
                    // The view is attached on exposure rather than on receive, with the same
                    // layout params the TT path uses for its requested size.
                    bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
                }

                @Override
                public void onADClosed() {
                    if (isRealClose) {
                        closeBanner();
                    }
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }
            });
        }
        bannerContainer.removeAllViews();
        return bv;
    }

    /**
     * Each teardown is in its own try block, so an exception from one SDK still lets the other ad
     * and the container be cleared. The listener hears only about an ad that actually existed.
     */
    public void closeBanner() {
        try {
            if (bv != null) {
                bv.destroy();
                bv = null;
                if (onBannerAdClosedListener != null) {
                    onBannerAdClosedListener.onGDTAdClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
                if (onBannerAdClosedListener != null) {
                    onBannerAdClosedListener.onTTAdClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bannerContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TTAdNative instance is created once and kept for every later TT load.
     */
    private TTAdNative getBannerTT() {
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(activity);
        }
        return mTTAdNative;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Explicit size is used as given; for example width 720 and height 100 give params of 720
        // by 100.
        if (width > 0) {
            return new FrameLayout.LayoutParams(
                    width, height);
        }
        // Screen width 1080 gives a height of Math.round(1080 / 6.4f) = Math.round(168.75) = 169.
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        //未指定宽度时按屏幕宽度、640:100的比例计算Banner大小
        return new FrameLayout.LayoutParams(
                screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private void loadBannerGDT() {
        getBannerGDT().loadAD();
    }

    private void loadBannerTT() {
        // Cleared up front because the TT view is only added later, in onRenderSuccess.
        bannerContainer.removeAllViews();
        FrameLayout.LayoutParams lp = getUnifiedBannerLayoutParams();
        // The pixel layout size is passed through SZUtil.px2dip for the express view size, so both
        // platforms request the same banner area.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttBannerCodeId)
                .setExpressViewAcceptedSize(SZUtil.px2dip(lp.width), SZUtil.px2dip(lp.height))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .build();

        getBannerTT().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                SZUtil.logError("Banner穿山甲:" + code + "|||" + message);
                adPolicy.fetchNextPlatformAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list is treated like an error and falls through to the next
                // platform.
                if (ads == null || ads.size() == 0) {
                    adPolicy.fetchNextPlatformAd();
                    return;
                }
                // Only the first returned ad is used; it is kept in mTTAd so closeBanner can
                // destroy it.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(4000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        SZUtil.logError("Banner穿山甲onAdShow====view:" + view + "|code" + type);
                        // Success is flagged on show, which comes after the view was added in
                        // onRenderSuccess.
                        isLoadSuccess = true;
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure also moves on to the next platform, even though the ad
                        // itself loaded.
                        adPolicy.fetchNextPlatformAd();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Added with no layout params, so the view keeps the container's default
                        // sizing.
                        bannerContainer.addView(view);
                    }
                });
                //监听者未自行处理不感兴趣时，使用默认的关闭逻辑
                boolean b = true;
                if (onBannerAdClosedListener != null) {
                    // The listener's answer is inverted: true from onTTAdDislike means it took
                    // over, so the default callback is skipped.
                    b = !onBannerAdClosedListener.onTTAdDislike(bannerContainer, mTTAd);
                }
                if (b) {
                    mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            if (isRealClose) {
                                closeBanner();
                            }

                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                }
                // Rendering must come after the listeners are set, since its outcome is reported
                // through onRenderSuccess or onRenderFail.
                mTTAd.render();
            }
        });
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    /**
     * Entry point for loading; which platform is tried first is decided by ADPolicy.
     */
    public void loadBanner() {
        adPolicy.loadADPolicy();
    }

    /**
     * Lets callers clear or force the flag, for example after removing the banner themselves.
     */
    public void setLoadSuccess(boolean loadSuccess) {
        isLoadSuccess = loadSuccess;
    }
}
