// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * A native ad the app lays out itself from its texts, images and video, with a listener for clicks
 * and shows on the views it registers.
 */
public interface KsNativeAd {
    int getECPM();

    String getActionDescription();

    String getAdDescription();

    String getAdSource();

    String getAdSourceLogoUrl(int type);

    String getAppIconUrl();

    String getAppName();

    String getProductName();

    float getAppScore();

    int getInteractionType();

    int getMaterialType();

    List<KsImage> getImageList();

    KsImage getVideoCoverImage();

    String getVideoUrl();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void setVideoPlayListener(VideoPlayListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }
}
