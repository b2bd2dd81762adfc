// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;

/**
 * A splash ad. The stand-in's fetch always succeeds; shown, it is a full "开屏广告" view with a skip
 * control that ticks down five seconds and then dismisses itself.
 */
public class SplashAD extends LiteAbstractAD {
    private static final long SHOW_MILLIS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private long millisLeft = SHOW_MILLIS;
    private boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        // fetchDelay is stored but never used as a fetch timeout, unlike the real SDK.
        this.fetchDelay = fetchDelay;
    }

    /** Loads; onADLoaded gets the time the ad stays valid until (30 minutes on). */
    public void fetchAdOnly() {
        main.post(() -> {
            if (listener != null) listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (container == null) return;
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        TextView text = new TextView(context);
        text.setText("开屏广告");
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("跳过 " + millisLeft / 1000);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.parseColor("#80000000"));
        skip.setPadding(16, 8, 16, 8);
        skip.setOnClickListener(v -> dismiss());
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            // Without a listener no tick is ever scheduled, so the countdown never runs.
            if (listener == null) return;
            listener.onADPresent();
            listener.onADExposure();
            tick(skip);
        });
    }

    private void tick(TextView skip) {
        if (dismissed) return;
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        // Ticks report 5000, 4000, 3000, 2000 and 1000 ms a second apart; the sixth tick, at 0,
        // dismisses.
        skip.setText("跳过 " + millisLeft / 1000);
        if (listener != null) listener.onADTick(millisLeft);
        millisLeft -= 1000;
        main.postDelayed(() -> tick(skip), 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (listener != null) listener.onADDismissed();
    }
}
