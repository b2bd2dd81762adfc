// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

import standin.PlainAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's ads. Every load succeeds with plain ads: a reward or interstitial video is a
 * dialog (its button means watched to the end, Back means skipped), a feed, native or splash ad
 * is a plain view with a close or skip control. Each ad shows once; its ecpm is a fixed 100 (fen).
 */
final class StandInAds {
    static final int ECPM = 100;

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

    static final class LoadManager implements KsLoadManager {
        private final Context context;

        LoadManager(Context context) {
            this.context = context;
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            // Always answers later, through post, with exactly scene.adNum ads (at least one, by
            // the Builder's clamp) and never reports an error; the real SDK fetches over the
            // network and can fail or return fewer.
            post(() -> {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new Native());
                listener.onNativeAdLoad(ads);
            });
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            post(() -> {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new Feed());
                listener.onFeedAdLoad(ads);
            });
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            post(() -> {
                // Both result callbacks fire back to back with the one ad, while the real SDK
                // calls onRewardVideoAdLoad only once the video is cached.
                List<KsRewardVideoAd> ads = Collections.singletonList(new Reward());
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            });
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            post(() -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new Interstitial()));
            });
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            post(() -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new Splash());
            });
        }
    }

    /** Price and bidding report of one ad. */
    abstract static class Ad {
        long bidEcpm;
        long highestLossEcpm;
        int exposureFailedStatus;
        AdExposureFailedReason exposureFailedReason;
        boolean shown;

        public int getECPM() {
            return ECPM;
        }

        /**
         * Only stores the prices; the real SDK sends them to its server for bidding.
         */
        public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
            this.bidEcpm = bidEcpm;
            this.highestLossEcpm = highestLossEcpm;
        }

        /**
         * Only stores the report; the real SDK sends it to its server.
         */
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
            exposureFailedStatus = status;
            exposureFailedReason = reason;
        }

        /**
         * Here an ad stops being usable only once shown; the real SDK also ends it when it
         * expires.
         */
        public boolean isAdEnable() {
            return !shown;
        }
    }

    static final class Reward extends Ad implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (shown || !usable(activity)) return;
            shown = true;
            play(activity, "激励视频", () -> {
                if (listener != null) listener.onVideoPlayStart();
            }, () -> {
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }, () -> {
                if (listener == null) return;
                // The play duration is always reported as 0 here.
                listener.onVideoSkipToEnd(0);
                listener.onPageDismiss();
            });
        }
    }

    static final class Interstitial extends Ad implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            if (shown || !usable(activity)) return;
            shown = true;
            play(activity, "广告", () -> {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
            }, () -> {
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onAdClosed();
                listener.onPageDismiss();
            }, () -> {
                if (listener == null) return;
                listener.onSkippedAd();
                listener.onAdClosed();
                listener.onPageDismiss();
            });
        }
    }

    static final class Feed extends Ad implements KsFeedAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = adView(context, "广告", "×", v -> {
                    if (listener != null) listener.onDislikeClicked();
                });
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked();
                });
                onFirstAttach(view, () -> {
                    shown = true;
                    if (listener != null) listener.onAdShow();
                });
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** A self-rendered single-image ad without pictures, opening a web page on click. */
    static final class Native extends Ad implements KsNativeAd {
        private VideoPlayListener videoPlayListener;

        @Override
        public String getActionDescription() {
            return "查看详情";
        }

        @Override
        public String getAdDescription() {
            return "广告占位内容";
        }

        @Override
        public String getAdSource() {
            return "广告";
        }

        @Override
        public String getAdSourceLogoUrl(int type) {
            return null;
        }

        @Override
        public String getAppIconUrl() {
            return null;
        }

        @Override
        public String getAppName() {
            return null;
        }

        @Override
        public String getProductName() {
            return "示例广告";
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        /** 2: opens a web page. */
        @Override
        public int getInteractionType() {
            return 2;
        }

        /** 2: a single image. */
        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public List<KsImage> getImageList() {
            return new ArrayList<>();
        }

        @Override
        public KsImage getVideoCoverImage() {
            return null;
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        /** The ad has no video (getVideoUrl is null): a plain view that tells the play listener so. */
        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            VideoPlayListener l = videoPlayListener;
            if (l != null) {
                post(() -> l.onVideoPlayError(-1, 0));
            }
            return adView(context, "广告", null, null);
        }

        @Override
        public void setVideoPlayListener(VideoPlayListener listener) {
            this.videoPlayListener = listener;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    if (v != null) v.setOnClickListener(c -> {
                        if (listener != null) listener.onAdClicked(c, this);
                    });
                }
            }
            onFirstAttach(container, () -> {
                shown = true;
                if (listener != null) listener.onAdShow(this);
            });
        }
    }

    /** A splash ad: a full view with a skip control, ending by itself after five seconds. */
    static final class Splash extends Ad implements KsSplashScreenAd {
        private boolean ended;
        private int secondsLeft = 5;

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            FrameLayout view = adView(context, "开屏广告", "跳过 " + secondsLeft, v -> {
                if (end() && listener != null) listener.onSkippedAd();
            });
            TextView skip = (TextView) view.getChildAt(1);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            Runnable[] tick = new Runnable[1];
            tick[0] = () -> {
                if (ended) return;
                secondsLeft--;
                skip.setText("跳过 " + secondsLeft);
                if (secondsLeft > 0) {
                    PlainAds.MAIN.postDelayed(tick[0], 1000);
                } else if (end() && listener != null) {
                    listener.onAdShowEnd();
                }
            };
            onFirstAttach(view, () -> {
                shown = true;
                if (listener != null) listener.onAdShowStart();
                PlainAds.MAIN.postDelayed(tick[0], 1000);
            });
            return view;
        }

        private boolean end() {
            if (ended) return false;
            ended = true;
            return true;
        }

        /** A splash ad stays usable until it has ended. */
        @Override
        public boolean isAdEnable() {
            return !ended;
        }
    }
}
