// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

/** Starts a custom (app-written) network's SDK for mediation. */
public abstract class MediationCustomInitLoader {
    private volatile boolean init;

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    /** The network's bidding token; none unless the loader supplies one. */
    public String getBiddingToken(Context context, Map<String, Object> extra) {
        return "";
    }

    /** The network's SDK info for server bidding; none unless the loader supplies it. */
    public String getSdkInfo(Context context, Map<String, Object> extra) {
        return "";
    }

    public boolean isInit() {
        return init;
    }

    public void callInitSuccess() {
        init = true;
    }
}
