// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/** Mediation settings of an ad request. */
public class MediationAdSlot implements IMediationAdSlot {
    float volume = 1f;
    boolean muted;
    boolean allowShowCloseBtn;
    String scenarioId;
    final Map<String, Object> extraObjects = new HashMap<>();
    MediationSplashRequestInfo splashRequestInfo;
    MediationNativeToBannerListener nativeToBannerListener;
    /**
     * No builder method here sets rewardAmount or rewardName, so this stub always reports 0 and
     * the field default; the SDK's builder has setRewardAmount and setRewardName.
     */
    float rewardAmount;
    String rewardName = "";

    @Override
    public float getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String getRewardName() {
        return rewardName;
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            slot.allowShowCloseBtn = allow;
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            slot.scenarioId = scenarioId;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObjects.put(key, value);
            return this;
        }

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener listener) {
            slot.nativeToBannerListener = listener;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
