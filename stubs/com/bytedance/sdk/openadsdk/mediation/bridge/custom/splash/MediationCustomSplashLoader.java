// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {
    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
        report("splash show");
    }

    public void callSplashAdClicked() {
        report("splash clicked");
    }

    public void callSplashAdDismiss() {
        report("splash dismiss");
    }

    public void callSplashAdSkip() {
        report("splash skip");
    }
}
