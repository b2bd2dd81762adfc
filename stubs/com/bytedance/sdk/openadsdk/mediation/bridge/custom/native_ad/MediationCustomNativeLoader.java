// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    private final List<MediationCustomNativeAd> ads = new ArrayList<>();

    /** The slot asks for self-rendered ads (the stand-in's slots are self-rendered). */
    public boolean isNativeAd() {
        return !isExpressRender();
    }

    /** The slot asks for template-rendered ads. */
    public boolean isExpressRender() {
        return false;
    }

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> loaded) {
        ads.clear();
        if (loaded != null) {
            ads.addAll(loaded);
        }
        if (ads.isEmpty()) {
            callLoadFail(-1, "no ad");
        } else {
            callLoadSuccess();
        }
    }
}
