// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk;

/** Privacy switches the app gives the SDK; each allows by default, as in the SDK. */
public abstract class TTCustomController {
    public TTCustomController() {
    }

    public boolean alist() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }
}
