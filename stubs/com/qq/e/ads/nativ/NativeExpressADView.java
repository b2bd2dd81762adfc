// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

/**
 * A template feed ad view: a plain picture ad (pattern type 1) drawn as a "广告" view; its ecpm is a
 * fixed 100 (fen), bid reports are kept as given.
 */
public class NativeExpressADView extends FrameLayout {
    private final AdData data = new AdData() {
        @Override
        public String getTitle() {
            return "示例广告";
        }

        @Override
        public String getDesc() {
            return "广告占位内容";
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public int getECPM() {
            return NativeExpressADView.this.getECPM();
        }
    };
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;
    private int bidEcpm;
    private int winPrice;
    private int lossPrice;
    private int lossReason;
    private String winnerAdnId;

    NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return data;
    }

    /** Only video ads preload; this one is a picture ad. */
    public void preloadVideo() {
        if (mediaListener != null && data.getAdPatternType() == 2) {
            mediaListener.onVideoCached(this);
        }
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void render() {
        if (destroyed || getChildCount() > 0) return;
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setMinimumHeight(120);
        TextView text = new TextView(getContext());
        text.setText(data.getTitle());
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isValid() {
        return !destroyed;
    }

    public int getECPM() {
        return 100;
    }

    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        winnerAdnId = adnId;
    }
}
