// Stand-in for the Kuaishou ad SDK (kssdk-ad 3.3.x, a local AAR with no Maven coordinates), not served by the build's Maven repository.
package com.kwad.sdk.api;

import android.content.Context;

/**
 * Entry point of the SDK. The stand-in serves every slot itself: loads succeed with one plain ad
 * (see StandInAds), reported on the main thread through the listeners the app gives.
 */
public class KsAdSDK {
    private static SdkConfig config;
    private static KsLoadManager loadManager;
    private static boolean personalRecommend = true;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        loadManager = sdkConfig != null ? new StandInAds.LoadManager(context) : null;
        return sdkConfig != null;
    }

    /** Reports to the config's start callback: success once init has been given a config. */
    public static void start() {
        SdkConfig c = config;
        // Never calls onFail here, unlike the SDK, whose start can fail.
        StandInAds.post(() -> {
            if (c == null || c.startCallback == null) {
                return;
            }
            c.startCallback.onSuccess();
        });
    }

    public static String getSDKVersion() {
        return "3.3.stand-in";
    }

    /** Null until init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }
}
