// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.custom;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

import java.util.Map;

/** A custom native ad's own dislike handling. */
public abstract class MediationCustomNativeDislikeDialog {
    public MediationCustomNativeDislikeDialog() {
    }

    public abstract void dislikeClick(String reason, Map<String, Object> extra);

    public abstract MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> extra);
}
