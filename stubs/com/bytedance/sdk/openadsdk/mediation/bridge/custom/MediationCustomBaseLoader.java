// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/**
 * A custom (app-written) network loader. The call* methods are its reports to mediation; this
 * stand-in keeps the load state they give and logs each report (it runs no mediation engine).
 */
public abstract class MediationCustomBaseLoader {
    private boolean loaded;
    private double price;
    private boolean paused;
    private boolean destroyed;

    public abstract void load(Context context, AdSlot slot, MediationCustomServiceConfig config);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loaded && !destroyed ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /** 0 waterfall, 1 client bidding, 2 server bidding. The stand-in runs no bidding: every slot is a waterfall one. */
    public int getBiddingType() {
        return 0;
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    /** The server-bidding ad markup; null, as no slot here is a server-bidding one. */
    public String getAdm() {
        return null;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        report("bid result win=" + win + " winnerPrice=" + winnerPrice + " lossReason=" + lossReason);
    }

    public void callLoadSuccess() {
        loaded = true;
        report("load success");
    }

    public void callLoadSuccess(double ecpm) {
        price = ecpm;
        loaded = true;
        report("load success ecpm=" + ecpm);
    }

    public void callLoadFail(int code, String msg) {
        loaded = false;
        report("load fail " + code + " " + msg);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        destroyed = true;
        loaded = false;
    }

    protected void report(String event) {
        Log.i("MediationCustom", getClass().getSimpleName() + ": " + event + (paused ? " (paused)" : "")
                + (price > 0 ? " price=" + price : ""));
    }
}
