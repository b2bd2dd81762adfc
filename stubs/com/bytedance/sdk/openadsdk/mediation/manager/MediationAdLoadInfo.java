// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** One network's answer to a mediated load. */
public class MediationAdLoadInfo {
    private final String adnName;
    private final String result;

    public MediationAdLoadInfo(String adnName, String result) {
        this.adnName = adnName;
        this.result = result;
    }

    @Override
    public String toString() {
        return adnName + ": " + result;
    }
}
