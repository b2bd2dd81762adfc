/*
 * Copies the reward extras from the bundle into fields once, at construction, and exposes them
 * through getters only.
 */
package com.cn.quanerel.ad.util;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The reward details in the extra Bundle of TTRewardVideoAd.RewardAdInteractionListener.onRewardArrived.
 */
public class RewardBundleModel {
    private String rewardName;
    private int rewardAmount;
    private float rewardPropose;
    private int serverErrorCode;
    private String serverErrorMsg;

    public RewardBundleModel(Bundle extraInfo) {
        // A null bundle leaves every field at its default: null names and messages, and 0 for the
        // numbers.
        if (extraInfo == null) {
            return;
        }
        rewardName = extraInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
        // Bundle.getInt returns 0 when the key is missing, and getString returns null, so a
        // missing value reads like its default.
        rewardAmount = extraInfo.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
        rewardPropose = extraInfo.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
        serverErrorCode = extraInfo.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
        serverErrorMsg = extraInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public float getRewardPropose() {
        return rewardPropose;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
