// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk;

import standin.PlainAds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationExpressManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's ads. Every load succeeds with plain ads: a reward or full-screen video is a
 * dialog (closing it with its button means watched to the end; Back means skipped), a banner,
 * feed or splash ad is a plain view with a close or skip control. Each ad shows once. The ecpm is
 * a fixed 100 (fen) from network "pangle".
 */
final class StandInAds {
    static final String SDK_NAME = "pangle";
    static final String ECPM = "100";
    private static int requestCount;

    private StandInAds() {
    }

    static void post(Runnable r) {
        PlainAds.post(r);
    }

    static void onFirstAttach(View v, Runnable r) {
        PlainAds.onFirstAttach(v, r);
    }

    static FrameLayout adView(Context context, String label, String closeText, View.OnClickListener onClose) {
        return PlainAds.adView(context, label, closeText, onClose);
    }

    static void play(Activity activity, String title, Runnable shown, Runnable watched, Runnable skipped) {
        PlainAds.play(activity, title, shown, watched, skipped);
    }

    static boolean usable(Activity activity) {
        return PlainAds.usable(activity);
    }

    static final class Manager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public String getSDKVersion() {
            // A fixed string in this stub, where the SDK reports the version of the library
            // actually linked.
            return "5.6.0.7";
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
            post(() -> {
                Splash ad = new Splash(context, slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            // Every load succeeds in this stub. The SDK can instead call the listener's onError
            // when no ad is served.
            post(() -> {
                Reward ad = new Reward(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            post(() -> {
                FullScreen ad = new FullScreen(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            // Builds exactly adCount ads every time and never fails. The SDK can instead call
            // onError.
            post(() -> {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new Feed(context, slot));
                }
                listener.onFeedAdLoad(ads);
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new Express(context, slot))));
        }
    }

    /** The mediation facts of one ad: the network that served it, once it has been shown. */
    static final class Mediation implements MediationRewardManager, MediationFullScreenManager,
            MediationNativeManager, MediationExpressManager, MediationSplashManager {
        private final String slotId;
        private final String ritType;
        private final String requestId;
        private final boolean express;
        boolean shown;
        boolean destroyed;

        Mediation(AdSlot slot, String ritType, boolean express) {
            this.slotId = slot.codeId;
            this.ritType = ritType;
            this.express = express;
            this.requestId = "standin-" + (++requestCount);
        }

        @Override
        public MediationAdEcpmInfo getShowEcpm() {
            // The network and ecpm never vary in this stub. In the SDK they come from whichever
            // network served the shown ad.
            return shown ? new MediationAdEcpmInfo(SDK_NAME, slotId, ECPM, requestId, ritType) : null;
        }

        @Override
        public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
            return new ArrayList<>();
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public List<MediationAdLoadInfo> getAdLoadInfo() {
            return new ArrayList<>(Collections.singletonList(new MediationAdLoadInfo(SDK_NAME, "loaded " + slotId)));
        }

        @Override
        public boolean isExpress() {
            return express;
        }
    }

    static final class Dislike implements TTAdDislike {
        private final Activity activity;
        private final DislikeInteractionCallback callback;

        Dislike(Activity activity, DislikeInteractionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void showDislikeDialog() {
            if (!usable(activity)) {
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("不再显示这条广告？")
                    .setPositiveButton("不感兴趣", (d, w) -> {
                        if (callback != null) callback.onSelected(0, "不感兴趣", false);
                    })
                    .setNegativeButton("取消", (d, w) -> d.cancel())
                    .setOnCancelListener(d -> {
                        if (callback != null) callback.onCancel();
                    })
                    .create();
            dialog.show();
            if (callback != null) callback.onShow();
        }
    }

    static final class Reward implements TTRewardVideoAd {
        private final AdSlot slot;
        private final Mediation mediation;
        private RewardAdInteractionListener listener;
        private TTAppDownloadListener downloadListener;

        Reward(AdSlot slot) {
            this.slot = slot;
            this.mediation = new Mediation(slot, "reward", true);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            this.downloadListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (mediation.shown || mediation.destroyed || !usable(activity)) {
                return;
            }
            mediation.shown = true;
            IMediationAdSlot m = slot.mediationAdSlot;
            String name = m != null && m.getRewardName() != null ? m.getRewardName() : "";
            int amount = m != null ? (int) m.getRewardAmount() : 0;
            play(activity, "激励视频", () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, amount, name, 0, "");
                Bundle extra = new Bundle();
                extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, name);
                extra.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, amount);
                extra.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
                extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
                extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
                listener.onRewardArrived(true, 0, extra);
                listener.onAdClose();
            }, () -> {
                if (listener == null) return;
                listener.onSkippedVideo();
                listener.onAdClose();
            });
        }

        @Override
        public MediationRewardManager getMediationManager() {
            return mediation;
        }
    }

    static final class FullScreen implements TTFullScreenVideoAd {
        private final Mediation mediation;
        private FullScreenVideoAdInteractionListener listener;

        FullScreen(AdSlot slot) {
            this.mediation = new Mediation(slot, "fullscreen", true);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            if (mediation.shown || mediation.destroyed || !usable(activity)) {
                return;
            }
            mediation.shown = true;
            play(activity, "广告", () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onAdClose();
            }, () -> {
                if (listener == null) return;
                listener.onSkippedVideo();
                listener.onAdClose();
            });
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
            showFullScreenVideoAd(activity);
        }

        @Override
        public MediationFullScreenManager getMediationManager() {
            return mediation;
        }
    }

    static final class Express implements TTNativeExpressAd {
        private final Context context;
        private final AdSlot slot;
        private final Mediation mediation;
        private ExpressAdInteractionListener listener;
        private Activity dislikeActivity;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private View view;
        int slideIntervalMillis;

        Express(Context context, AdSlot slot) {
            this.context = context;
            this.slot = slot;
            this.mediation = new Mediation(slot, "banner", true);
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = adView(context, "广告", "×", v -> close());
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(v, 1);
                });
                onFirstAttach(view, () -> {
                    mediation.shown = true;
                    if (listener != null) listener.onAdShow(view, 1);
                });
            }
            return view;
        }

        private void close() {
            if (dislikeCallback != null) {
                new Dislike(dislikeActivity, dislikeCallback).showDislikeDialog();
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        }

        @Override
        public void render() {
            post(() -> {
                if (mediation.destroyed || listener == null) return;
                listener.onRenderSuccess(getExpressAdView(), slot.expressWidth, slot.expressHeight);
            });
        }

        @Override
        public void destroy() {
            mediation.destroy();
        }

        @Override
        public void setSlideIntervalTime(int millis) {
            slideIntervalMillis = millis;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            this.dislikeActivity = activity;
            this.dislikeCallback = callback;
        }

        @Override
        public MediationExpressManager getMediationManager() {
            return mediation;
        }
    }

    /** A self-rendered feed ad: a large-image ad without pictures, opening a web page on click. */
    static final class Feed implements TTFeedAd {
        private final Context context;
        private final Mediation mediation;
        private Activity dislikeActivity;
        private TTAdDislike.DislikeInteractionCallback dislikeCallback;
        private MediationExpressRenderListener renderListener;
        private View adView;

        Feed(Context context, AdSlot slot) {
            this.context = context;
            this.mediation = new Mediation(slot, "feed", false);
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            this.dislikeActivity = activity;
            this.dislikeCallback = callback;
        }

        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            return new Dislike(activity != null ? activity : dislikeActivity, dislikeCallback);
        }

        @Override
        public void destroy() {
            mediation.destroy();
        }

        @Override
        public String getTitle() {
            return "示例广告";
        }

        @Override
        public String getDescription() {
            return "广告占位内容";
        }

        @Override
        public String getSource() {
            return "广告";
        }

        @Override
        public String getButtonText() {
            return "查看详情";
        }

        @Override
        public TTImage getIcon() {
            // No icon, and no images below, although getImageMode reports a large-image ad. The
            // SDK returns the ad's pictures here.
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            return new ArrayList<>();
        }

        @Override
        public int getImageMode() {
            return TTAdConstant.IMAGE_MODE_LARGE_IMG;
        }

        /** 3: opens a web page (not a download ad, so no compliance info). */
        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public android.graphics.Bitmap getAdLogo() {
            // Always null in this stub, where the SDK supplies the ad logo bitmap.
            return null;
        }

        @Override
        public ComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            bindClicks(clickViews, v -> {
                if (listener != null) listener.onAdClicked(v, this);
            });
            bindClicks(creativeViews, v -> {
                if (listener != null) listener.onAdCreativeClick(v, this);
            });
            onFirstAttach(container, () -> {
                mediation.shown = true;
                if (listener != null) listener.onAdShow(this);
            });
        }

        private static void bindClicks(List<View> views, View.OnClickListener click) {
            if (views != null) {
                for (View v : views) {
                    if (v != null) v.setOnClickListener(click);
                }
            }
        }

        @Override
        public MediationNativeManager getMediationManager() {
            return mediation;
        }

        @Override
        public void setExpressRenderListener(MediationExpressRenderListener listener) {
            this.renderListener = listener;
        }

        @Override
        public void render() {
            post(() -> {
                if (mediation.destroyed || renderListener == null) return;
                renderListener.onRenderSuccess(getAdView(), -1, -2, mediation.isExpress());
            });
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = adView(context, getTitle(), "×", v -> getDislikeDialog(null).showDislikeDialog());
                adView.setOnClickListener(v -> {
                    if (renderListener != null) renderListener.onAdClick();
                });
                onFirstAttach(adView, () -> {
                    mediation.shown = true;
                    if (renderListener != null) renderListener.onAdShow();
                });
            }
            return adView;
        }
    }

    /** A splash ad: a full view with a skip control, closing by itself after five seconds. */
    static final class Splash implements CSJSplashAd {
        private static final int CLOSE_SKIP = 1;
        private static final int CLOSE_TIME_OVER = 2;
        private final Context context;
        private final Mediation mediation;
        private SplashAdListener listener;
        private FrameLayout view;
        private TextView skip;
        private boolean skipHidden;
        private boolean closed;
        private int secondsLeft = 5;

        Splash(Context context, AdSlot slot) {
            this.context = context;
            this.mediation = new Mediation(slot, "splash", false);
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                view = adView(context, "开屏广告", "跳过 " + secondsLeft, v -> close(CLOSE_SKIP));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                skip = (TextView) view.getChildAt(1);
                skip.setVisibility(skipHidden ? View.GONE : View.VISIBLE);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onSplashAdClick(this);
                });
                onFirstAttach(view, () -> {
                    mediation.shown = true;
                    if (listener != null) listener.onSplashAdShow(this);
                    PlainAds.MAIN.postDelayed(this::tick, 1000);
                });
            }
            return view;
        }

        private void tick() {
            if (closed) return;
            secondsLeft--;
            skip.setText("跳过 " + secondsLeft);
            if (secondsLeft <= 0) {
                close(CLOSE_TIME_OVER);
            } else {
                PlainAds.MAIN.postDelayed(this::tick, 1000);
            }
        }

        private void close(int closeType) {
            if (closed) return;
            closed = true;
            if (listener != null) listener.onSplashAdClose(this, closeType);
        }

        @Override
        public void showSplashView(ViewGroup container) {
            View v = getSplashView();
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
        }

        @Override
        public void hideSkipButton() {
            skipHidden = true;
            if (skip != null) skip.setVisibility(View.GONE);
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public MediationSplashManager getMediationManager() {
            return mediation;
        }
    }
}
