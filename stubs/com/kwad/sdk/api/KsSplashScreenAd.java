// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsSplashScreenAd {
    boolean isAdEnable();

    int getECPM();

    void setBidEcpm(long bidEcpm, long highestLossEcpm);

    View getView(Context context, SplashScreenAdInteractionListener listener);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
