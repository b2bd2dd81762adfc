// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the SDK; the stand-in starts at once, on the main thread, once given an app id. */
public class GDTAdSdk {
    private static GDTAdManager manager;

    public static void initWithoutStart(Context context, String appId) {
        manager = new GDTAdManager(appId);
    }

    public static void start(OnStartListener listener) {
        GDTAdManager m = manager;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (m == null) {
                listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not called"));
            } else {
                listener.onStartSuccess();
            }
        });
    }

    /** Null until initWithoutStart. */
    public static GDTAdManager getGDTAdManger() {
        return manager;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
