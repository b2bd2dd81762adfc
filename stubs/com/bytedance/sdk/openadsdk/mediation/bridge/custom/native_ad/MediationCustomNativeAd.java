// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a custom (app-written) network: its material as the app sets it, and its reports to
 * mediation (kept and logged by this stand-in, which runs no mediation engine).
 */
public abstract class MediationCustomNativeAd {
    private String title;
    private String description;
    private String actionText;
    private String iconUrl;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private final List<String> imageList = new ArrayList<>();
    private double starRating;
    private String source;
    private int interactionType;
    private int adImageMode;
    private boolean expressAd;
    private double biddingPrice;
    private MediationCustomNativeDislikeDialog dislikeDialogCallBack;
    private boolean destroyed;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageList(List<String> list) {
        imageList.clear();
        if (list != null) {
            imageList.addAll(list);
        }
    }

    public void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }

    public void setDislikeDialogCallBack(MediationCustomNativeDislikeDialog callBack) {
        this.dislikeDialogCallBack = callBack;
    }

    /** No bidding runs here: every ad is a waterfall one. */
    public boolean isClientBidding() {
        return false;
    }

    public boolean isServerBidding() {
        return false;
    }

    /** Mediation plays the video itself; the network's own player is used only on request. */
    public boolean isUseCustomVideo() {
        return false;
    }

    /** The video to play with a custom player; none unless a subclass has one. */
    public String getVideoUrl() {
        return null;
    }

    public boolean hasDislike() {
        return dislikeDialogCallBack != null;
    }

    /** A template ad's view; subclasses that render templates return it. */
    public View getExpressView() {
        return null;
    }

    /** Template ads render here; the subclass reports the result with callRenderSuccess/Fail. */
    public void render() {
        report("render requested (express=" + expressAd + ")");
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return destroyed ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    /** Reports of a custom video player, passed on to mediation. */
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return new TTFeedAd.CustomizeVideo() {
            @Override
            public String getVideoUrl() {
                return MediationCustomNativeAd.this.getVideoUrl();
            }

            @Override
            public void reportVideoStart() {
                report("video start");
            }

            @Override
            public void reportVideoPause(long current) {
                report("video pause at " + current);
            }

            @Override
            public void reportVideoContinue(long current) {
                report("video continue at " + current);
            }

            @Override
            public void reportVideoFinish() {
                report("video finish");
            }

            @Override
            public void reportVideoBreak(long current) {
                report("video break at " + current);
            }

            @Override
            public void reportVideoAutoStart() {
                report("video auto start");
            }

            @Override
            public void reportVideoStartError(int errorCode, int extra) {
                report("video start error " + errorCode);
            }

            @Override
            public void reportVideoError(long current, int errorCode, int extra) {
                report("video error " + errorCode + " at " + current);
            }
        };
    }

    /** Binds the ad's views: a click on any of the click or creative views is reported as an ad click. */
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder binder) {
        View.OnClickListener click = v -> callAdClick();
        for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    if (v != null) {
                        v.setOnClickListener(click);
                    }
                }
            }
        }
    }

    public void onPause() {
        report("pause");
    }

    public void onResume() {
        report("resume");
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void callAdShow() {
        report("show");
    }

    public void callAdClick() {
        report("click");
    }

    public void callDislikeSelected(int position, String value) {
        report("dislike " + position + " " + value);
    }

    public void callRenderSuccess(float width, float height) {
        report("render success " + width + "x" + height);
    }

    public void callRenderFail(View view, int code, String msg) {
        report("render fail " + code + " " + msg);
    }

    public void callVideoStart() {
        report("video start");
    }

    public void callVideoPause() {
        report("video pause");
    }

    public void callVideoResume() {
        report("video resume");
    }

    public void callVideoCompleted() {
        report("video completed");
    }

    public void callVideoError(int code, String msg) {
        report("video error " + code + " " + msg);
    }

    private void report(String event) {
        Log.i("MediationCustom", getClass().getSimpleName() + " [" + title + "/" + source + "]: " + event);
    }
}
