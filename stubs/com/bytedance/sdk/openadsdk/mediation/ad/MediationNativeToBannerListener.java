// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Turns a native ad into a banner view for a banner slot; the app subclasses it. */
public abstract class MediationNativeToBannerListener {
}
