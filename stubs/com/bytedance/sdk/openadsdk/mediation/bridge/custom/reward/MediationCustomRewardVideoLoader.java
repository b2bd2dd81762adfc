// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callRewardVideoAdShow() {
        report("reward video show");
    }

    public void callRewardVideoAdClick() {
        report("reward video click");
    }

    public void callRewardVideoAdClosed() {
        report("reward video closed");
    }

    public void callRewardVideoComplete() {
        report("reward video complete");
    }

    public void callRewardVideoError() {
        report("reward video error");
    }

    public void callRewardVideoSkippedVideo() {
        report("reward video skipped");
    }

    /**
     * In this stub the verify result is only logged (false when item is null), whereas the SDK
     * passes the reward on to the app's reward listener.
     */
    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        report("reward verify " + (item != null && item.rewardVerify()) + " "
                + (item != null ? item.getRewardName() + " x" + item.getAmount() : ""));
    }
}
