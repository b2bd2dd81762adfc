/*
 * Adapts a Kuaishou KsNativeAd into a self-rendered native ad for the mediation layer. The
 * constructor copies text, icon, rating, interaction type and image or video material from the
 * Kuaishou ad into the mediation fields, then hooks a video listener that forwards playback
 * events. registerView is called later with the host's views. It registers the click views with
 * Kuaishou, fills the logo slot and places the Kuaishou video view in the media slot. Exposure and
 * click events from the interaction listener flow back through callAdShow and callAdClick, and the
 * same Kuaishou ad is also handed to the ADManager singleton.
 */
package com.cn.quanerel.ad.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZUtil;
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生自渲染广告对象
 */
public class KsFeedNativeAd extends MediationCustomNativeAd {
    /**
     * Context given at construction; registerView uses it to build the logo ImageView, the image
     * loader and the Kuaishou video view.
     */
    private Context mContext;

    private KsNativeAd mKsNativeAd;
    /**
     * Created on the first logo load in registerView and reused by later calls.
     */
    private SZImageLoader imageLoader;

    /**
     * Each Kuaishou playback callback except ready logs a line and then calls the mediation video
     * callback of the same phase.
     */
    KsNativeAd.VideoPlayListener mVideoPlayListener = new KsNativeAd.VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
            SZUtil.log("快手自定义信息流，onVideoStart");
            callVideoStart();
        }

        @Override
        public void onVideoPlayPause() {
            SZUtil.log("快手自定义信息流，onVideoPause");
            callVideoPause();
        }

        @Override
        public void onVideoPlayResume() {
            SZUtil.log("快手自定义信息流，onVideoResume");
            callVideoResume();
        }

        @Override
        public void onVideoPlayComplete() {
            SZUtil.log("快手自定义信息流，onVideoCompleted");
            callVideoCompleted();
        }

        @Override
        public void onVideoPlayError(int errorCode, int errorParam) {
            SZUtil.log("快手自定义信息流，onVideoError errorCode = " + errorCode + " errorMessage = " + errorParam);
            // Only the Kuaishou error code is passed on. errorParam appears only in the log, and
            // the message handed to the mediation layer is null.
            callVideoError(errorCode, null);
        }

        @Override
        public void onVideoPlayReady() {

        }
    };

    /**
     * Passed to registerViewForInteraction in registerView, so its callbacks only fire once views
     * were registered inside a FrameLayout container.
     */
    KsNativeAd.AdInteractionListener mAdInteractionListener = new KsNativeAd.AdInteractionListener() {
        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            SZUtil.log("快手自定义信息流，onADExposed");
            callAdShow();
            // The dislike dialog callback is installed on each exposure rather than at
            // construction. Before the first onAdShow this class sets none, and the dialog it
            // supplies performs no action in any of its methods.
            setDislikeDialogCallBack(new MediationCustomNativeDislikeDialog() {
                @Override
                public void dislikeClick(String filterWords, Map<String, Object> extra) {

                }

                @Override
                public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> mediaExtraInfo) {
                    return new MediationAdDislike() {

                        @Override
                        public void setDislikeCallback(IMediationDislikeCallback dislikeCallback) {

                        }

                        @Override
                        public void showDislikeDialog() {

                        }
                    };
                }
            });
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            SZUtil.log("快手自定义信息流，onADClicked");
            callAdClick();
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            return false;
        }
    };

    public KsFeedNativeAd(Context context, KsNativeAd ksNativeAd) {
        // Hands the raw Kuaishou ad to the ADManager singleton before any of its fields are read
        // here.
        ADManager.getInstance().setKsNativeAd(ksNativeAd);
        this.mKsNativeAd = ksNativeAd;
        this.mContext = context;
        //设置点击下载文案
        setActionText(mKsNativeAd.getActionDescription());
        //广告描述
        setDescription(mKsNativeAd.getAdDescription());
        //应用图标
        setIconUrl(mKsNativeAd.getAppIconUrl());
        //广告来源（显示推广来源，如应用名称信息）
        setSource(!TextUtils.isEmpty(mKsNativeAd.getAppName()) ? mKsNativeAd.getAppName() :
                (!TextUtils.isEmpty(mKsNativeAd.getProductName()) ? mKsNativeAd.getProductName() : ""));
        //广告标题
        setTitle(mKsNativeAd.getAdSource());
        //非Express类型的广告
        setExpressAd(false);
        //评分
        setStarRating(mKsNativeAd.getAppScore());
        //1:下载；2:浏览
        if (mKsNativeAd.getInteractionType() == 1) {
            //广告交互类型  -1：未知，3：打开网页；4: 下载应用
            setInteractionType(4);
        } else if (mKsNativeAd.getInteractionType() == 2) {
            // Kuaishou type 2 takes this branch, while type 1 takes the one above.
            setInteractionType(3);
        } else {
            // Any other Kuaishou value, for example 0, is reported as -1.
            setInteractionType(-1);
        }

        // Material type selects the image mode. Type 2 gives mode 3 with one image, type 3 gives
        // mode 4 with a URL list, type 1 gives mode 5 with a video cover, and anything else gives
        // -1.
        if (mKsNativeAd.getMaterialType() == 2) {
            // Mode 3 is only set when the first list entry exists. With a null or empty list,
            // material type 2 sets no image mode and no image fields at all.
            if (mKsNativeAd.getImageList() != null && !mKsNativeAd.getImageList().isEmpty() && mKsNativeAd.getImageList().get(0) != null) {
                setAdImageMode(3);
                KsImage image = mKsNativeAd.getImageList().get(0);
                setImageUrl(image.getImageUrl());
                setImageHeight(image.getHeight());
                setImageWidth(image.getWidth());
            }
        } else if (mKsNativeAd.getMaterialType() == 3) {
            // An image list that is present is copied, and its null entries are skipped.
            if (mKsNativeAd.getImageList() != null && mKsNativeAd.getImageList().size() > 0) {
                // Take a list of three images whose second entry is null: mode 4 is set and the
                // URL list holds two entries. A list containing only nulls still yields mode 4
                // with an empty list.
                setAdImageMode(4);
                List<String> urlList = new ArrayList<>();
                for (final KsImage information : mKsNativeAd.getImageList()) {
                    if (information != null) {
                        urlList.add(information.getImageUrl());
                    }
                }
                setImageList(urlList);
            }
        } else if (mKsNativeAd.getMaterialType() == 1) {
            // Video mode is set even when no cover can be found, and in that case the image URL
            // and size stay unset.
            setAdImageMode(5);
            final KsImage image = mKsNativeAd.getVideoCoverImage();
            final KsImage imageTemp;
            //没有视频封面时使用第一张图片
            if (image == null && mKsNativeAd.getImageList() != null && !mKsNativeAd.getImageList().isEmpty() &&
                    mKsNativeAd.getImageList().get(0) != null) {
                // A null cover falls back to the first list image. When a cover exists, the list
                // is not consulted.
                imageTemp = mKsNativeAd.getImageList().get(0);
            } else {
                imageTemp = image;
            }
            if (imageTemp != null) {
                setImageUrl(imageTemp.getImageUrl());
                setImageHeight(imageTemp.getHeight());
                setImageWidth(imageTemp.getWidth());
            }
        } else {
            // Unknown material types get image mode -1 and no image fields.
            setAdImageMode(-1);
        }
        // Attached last, so playback callbacks reach the mediation layer only after all ad fields
        // are filled.
        mKsNativeAd.setVideoPlayListener(mVideoPlayListener);
    }

    @Override
    public String getVideoUrl() {
        return "video url";
    }

    @Override
    public boolean hasDislike() {
        SZUtil.log("快手自定义信息流，hasDislike");
        // Always reports dislike support, whether or not onAdShow has installed the dislike dialog
        // callback yet.
        return true;
    }

    @Override
    public void onResume() {
        SZUtil.log("快手自定义信息流，onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        SZUtil.log("快手自定义信息流，onPause");
        super.onPause();
    }

    //广告的销毁
    @Override
    public void onDestroy() {
        SZUtil.log("快手自定义信息流，onDestroy");
        super.onDestroy();
    }

    @Override
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        // A new reporter is built on each call. Every report method only logs, and its getVideoUrl
        // returns null.
        return new TTFeedAd.CustomizeVideo() {
            @Override
            public String getVideoUrl() {
                return null;
            }

            @Override
            public void reportVideoStart() {
                //上报视频开始播放事件
                SZUtil.log("快手自定义信息流，reportVideoStart");
            }

            @Override
            public void reportVideoStartError(int i, int i1) {
                //上报视频播放错误事件
                SZUtil.log("快手自定义信息流，reportVideoStartError");
            }

            @Override
            public void reportVideoPause(long l) {

                //上报视频暂停事件
                SZUtil.log("快手自定义信息流，reportVideoPause");
            }

            @Override
            public void reportVideoBreak(long l) {

                //上报视频播放中断事件
                SZUtil.log("快手自定义信息流，reportVideoBreak");
            }

            @Override
            public void reportVideoError(long l, int i, int i1) {

                //上报视频播放错误事件
                SZUtil.log("快手自定义信息流，reportVideoError");
            }

            @Override
            public void reportVideoAutoStart() {

                //上报播放自动开始事件
                SZUtil.log("快手自定义信息流，reportVideoAutoStart");
            }

            @Override
            public void reportVideoContinue(long l) {

                //视频暂停或者播放中断后，重新开始播放事件
                SZUtil.log("快手自定义信息流，reportVideoContinue");
            }

            @Override
            public void reportVideoFinish() {

                //视频播放完成事件
                SZUtil.log("快手自定义信息流，reportVideoFinish");
            }
        };
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, final List<View> clickViewList, List<View> creativeViewList, final List<View> notClickViewList, MediationViewBinder viewBinder) {
        // The superclass registration runs first, before any Kuaishou binding.
        super.registerView(activity, container, clickViewList, creativeViewList, notClickViewList, viewBinder);
        final List<View> clickViews;
        // When both lists are given, the creative views are appended into the caller's
        // clickViewList object itself. If only creativeViewList is null, clickViewList is used as
        // is. If clickViewList is null, null is passed to Kuaishou and the creative views are
        // dropped.
        if (clickViewList != null && creativeViewList != null) {
            clickViews = clickViewList;
            clickViews.addAll(creativeViewList);
        } else {
            clickViews = clickViewList;
        }

        // All Kuaishou binding depends on a FrameLayout container. Any other container gets only
        // the superclass registration.
        if (container instanceof FrameLayout) {
            if (mKsNativeAd != null) {
                mKsNativeAd.registerViewForInteraction(container, clickViews, mAdInteractionListener);
            }

            //来自广告的提示（logo等）
            if (mKsNativeAd != null) {
                // The logo slot is touched only when Kuaishou returns a logo URL for argument 1.
                // If no view matches logoLayoutId, the layout is left unchanged.
                if (mKsNativeAd.getAdSourceLogoUrl(1) != null) {

                    View logoLayout = container.findViewById(viewBinder.logoLayoutId);
                    if (logoLayout != null) {
                        logoLayout.setVisibility(View.VISIBLE);
                        // A group slot is cleared and gets a fresh ImageView filling it (-1 is
                        // MATCH_PARENT for both sizes), so repeated calls replace the logo instead
                        // of stacking logos. An ImageView slot loads the logo directly into
                        // itself.
                        if (logoLayout instanceof ViewGroup) {
                            ((ViewGroup) logoLayout).removeAllViews();
                            ImageView logo = new ImageView(mContext);
                            if (imageLoader == null) {
                                imageLoader = new SZImageLoader(mContext);
                            }
                            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageLoader.load(logo, mKsNativeAd.getAdSourceLogoUrl(1));
                            ((ViewGroup) logoLayout).addView(logo, -1, -1);
                        } else if (logoLayout instanceof ImageView) {
                            ImageView logo = (ImageView) logoLayout;
                            if (imageLoader == null) {
                                imageLoader = new SZImageLoader(mContext);
                            }
                            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageLoader.load(logo, mKsNativeAd.getAdSourceLogoUrl(1));

                        }

                    }
                }
            }

            // With custom video on and a non-empty Kuaishou video URL, the media slot is left
            // untouched. Otherwise the Kuaishou player view is embedded there.
            if (isUseCustomVideo() && mKsNativeAd != null && !TextUtils.isEmpty(mKsNativeAd.getVideoUrl())) {
                //使用自定义视频播放时不添加快手视频视图
            } else {
                final FrameLayout mediaView = container.findViewById(viewBinder.mediaViewId);
                if (mKsNativeAd != null && mediaView != null) {
                    // Sound is enabled in the play config passed to the Kuaishou video view.
                    KSAdVideoPlayConfigImpl playConfig = new KSAdVideoPlayConfigImpl();
                    playConfig.setVideoSoundEnable(true);
                    View videoView = mKsNativeAd.getVideoView(mContext, playConfig);
                    if (videoView == null) {
                        // A null video view leaves the media slot's existing children in place,
                        // because clearing only happens after this check.
                        return;
                    }
                    // Android rejects adding a view that already has a parent, so the video view
                    // is detached from any current parent before it is added to the media slot.
                    removeSelfFromParent(videoView);
                    mediaView.removeAllViews();
                    mediaView.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    /**
     * Detaches a view from a ViewGroup parent. A null view or a non-ViewGroup parent is left as
     * is, and any exception is printed rather than thrown.
     */
    public void removeSelfFromParent(View view) {
        try {
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parent;
                    parentView.removeView(view);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
