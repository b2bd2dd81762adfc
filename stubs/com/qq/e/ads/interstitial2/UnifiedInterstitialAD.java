// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.LiteAbstractAD;

import java.util.Map;

/** An interstitial. The stand-in's load always succeeds; show opens a plain dialog the user closes. */
public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            loaded = true;
            // Never calls onNoAD, onVideoCached or onRenderFail.
            if (listener == null) return;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void show(Activity activity) {
        if (!isValid() || activity == null || activity.isFinishing()) return;
        shown = true;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage("插屏广告")
                .setPositiveButton("关闭", (d, w) -> d.dismiss())
                .setOnDismissListener(d -> {
                    if (listener != null) listener.onADClosed();
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
