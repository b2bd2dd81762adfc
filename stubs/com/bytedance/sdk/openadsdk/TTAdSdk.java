// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the SDK. The stand-in serves every slot itself: loads succeed with one plain ad
 * (see StandInAds), reported on the main thread through the listeners the app gives.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new StandInAds.Manager();
    private static TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return adConfig != null;
    }

    /** Reports success once init has been given a config, else failure. */
    public static void start(Callback callback) {
        StandInAds.post(() -> {
            if (config == null) {
                ready = false;
                if (callback != null) {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
                return;
            }
            ready = true;
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static boolean isInitSuccess() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
