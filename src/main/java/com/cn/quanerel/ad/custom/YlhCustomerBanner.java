/*
 * Serves a UnifiedBannerView banner as a custom banner for the mediation layer. load builds the
 * view on a pool thread from an Activity context and the slot id, turns refresh off and starts
 * loading. Its listener reports failure, success (with an eCPM price when bidding), exposure,
 * click and close to the mediation layer, and records load outcomes in ADManager. The price
 * captured on receive is reused at exposure for a win notification. isReadyCondition checks the
 * view's validity with a bounded wait, and onDestroy releases the view and clears the ADManager
 * reference.
 */
package com.cn.quanerel.ad.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 优量汇自定义Banner
 *
 */
public class YlhCustomerBanner extends MediationCustomBannerLoader {

    /**
     * Integer eCPM from the last bidding receive. It stays 0 for non-bidding loads, and a price of
     * 0 means no win notification is sent at exposure.
     */
    private int price;

    /**
     * Set in load and cleared in onDestroy. getAdView and isReadyCondition both read it, so after
     * destroy they report no view.
     */
    private UnifiedBannerView mUnifiedBannerView;

    @Override
    public View getAdView() {
        return mUnifiedBannerView;
    }

    public boolean isBidding() {
        // Bidding type 1 selects the bidding path in onADReceive.
        return getBiddingType() == 1;
    }

    @Override
    public AdIsReadyStatus isReadyCondition() {
        // The validity check runs on a pool thread while the calling thread waits up to 500 ms.
        Future future = ThreadUtils.runOnThreadPool(new Callable<AdIsReadyStatus>() {
            @Override
            public AdIsReadyStatus call() throws Exception {
                if (mUnifiedBannerView != null && mUnifiedBannerView.isValid()) {
                    return AdIsReadyStatus.AD_IS_READY;
                } else {
                    return AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });

        try {
            // A timeout, an interruption or an exception thrown inside the check all land in the
            // catch and report not ready. For example, a check taking 600 ms yields
            // AD_IS_NOT_READY.
            AdIsReadyStatus status = (AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            } else {
                return AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SZUtil.logError("=====Banner销毁了=====");
        // The ADManager reference is cleared before the view is destroyed, so it is cleared even
        // if destroy throws.
        ADManager.getInstance().setYlhBannerAd(null);
        try {
            if (mUnifiedBannerView != null) {
                mUnifiedBannerView.destroy();
                // Nulling the field makes later getAdView calls return null and readiness checks
                // report not ready.
                mUnifiedBannerView = null;
            }
        } catch (Exception exception) {
            SZUtil.logError("销毁异常：" + exception);
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Only an Activity context can build the banner view. Any other context fails the
                // load with LOAD_ERROR.
                if (context instanceof Activity) {
                    mUnifiedBannerView = new UnifiedBannerView((Activity) context,
                            mediationCustomServiceConfig.getADNNetworkSlotId(),
                            new UnifiedBannerADListener() {
                                @Override
                                public void onNoAD(AdError adError) {
                                    YlhErrorInfo info;
                                    //加载banner广告失败
                                    if (adError != null) {
                                        // Both branches record a YlhErrorInfo built with 2; only
                                        // the reported code and message differ. Without an AdError
                                        // they fall back to LOAD_ERROR and "no ad".
                                        info = new YlhErrorInfo(2);
                                        SZUtil.logError("Banner onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                        callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                                    } else {
                                        info = new YlhErrorInfo(2);
                                        callLoadFail(ADConst.LOAD_ERROR, "no ad");
                                    }
                                    ADManager.getInstance().setBannerYlhErrorInfo(info);
                                }

                                @Override
                                public void onADReceive() {
                                    if (isBidding()) {
                                        // Negative eCPM is clamped to 0, and the int price drops
                                        // the fraction. For example, 12.7 gives price 12, while
                                        // 12.7 is still reported through callLoadSuccess.
                                        double ecpm = mUnifiedBannerView.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = 0;
                                        }
                                        price = (int) ecpm;
                                        ADManager.getInstance().setBannerYlhErrorInfo(new YlhErrorInfo(1));
                                        SZUtil.logError("优量汇ecpm:" + ecpm);
                                        callLoadSuccess(ecpm);
                                    } else {
                                        // Non-bidding success records no YlhErrorInfo and leaves
                                        // price at 0.
                                        callLoadSuccess();
                                    }
                                }

                                @Override
                                public void onADExposure() {

                                    if (mUnifiedBannerView != null) {
                                        // A win notification is only sent when a positive price
                                        // was captured, so a bidding eCPM below 1, truncated to 0,
                                        // sends none.
                                        if (price > 0) {
                                            mUnifiedBannerView.sendWinNotification(price);
                                        }
                                    }
                                    callBannerAdShow();
                                }

                                @Override
                                public void onADClosed() {
                                    callBannerAdClosed();
                                }

                                @Override
                                public void onADLeftApplication() {

                                }

                                @Override
                                public void onADClicked() {
                                    callBannerAdClick();
                                }
                            });
                    // setRefresh(0) is applied before loadAD starts the request. The view is
                    // handed to ADManager as soon as loading starts, not after success.
                    mUnifiedBannerView.setRefresh(0);
                    mUnifiedBannerView.loadAD();
                    ADManager.getInstance().setYlhBannerAd(mUnifiedBannerView);
                } else {
                    callLoadFail(ADConst.LOAD_ERROR, "context is not Activity");
                }
            }
        });

    }
}
