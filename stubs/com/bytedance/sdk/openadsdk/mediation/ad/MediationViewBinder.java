// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Ids of the views a self-rendered ad layout holds. */
public class MediationViewBinder {
    public int layoutId;
    public int mediaViewId;
    public int sourceId;
    public int logoLayoutId;
}
