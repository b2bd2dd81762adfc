// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        report("interstitial show");
    }

    public void callInterstitialAdClick() {
        report("interstitial click");
    }

    public void callInterstitialClosed() {
        report("interstitial closed");
    }

    public void callInterstitialAdOpened() {
        report("interstitial opened");
    }

    public void callInterstitialAdLeftApplication() {
        report("interstitial left application");
    }
}
