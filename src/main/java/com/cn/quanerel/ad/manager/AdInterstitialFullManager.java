/*
 * Loads and shows a full-screen interstitial video ad through the TTAdNative mediation loader,
 * hosted by either an activity or a fragment's activity. loadAd waits for SDK initialisation when
 * needed, then loadAdReal builds the slot and requests the ad. The first load or cached callback
 * to arrive stores the ad in mGMInterstitialFullAd and calls showInterstitialFullAd. When the ad
 * shows, ADManager records show times and, if another network won, the Ylh and Ks interstitials it
 * holds get a bid-loss report. On close, the host's shown flag is reset, an optional dialog and
 * the close listener run, and destroy releases the ad.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.ad.ADBaseActivity;
import com.cn.quanerel.ad.ADBaseFragment;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.ad.view.AlertRemoveAdDialog;
import com.cn.quanerel.ad.view.AlertVipDialog;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.LiteAbstractAD;

/**
 * 穿山甲全屏插屏广告
 */
public class AdInterstitialFullManager {
    /**
     * Each constructor sets exactly one of these two hosts; getActivity and resetAdShowStatus
     * check the activity first.
     */
    private ADBaseActivity adBaseActivity;
    private ADBaseFragment adBaseFragment;

    /**
     * Set only by the constructors that take a class; when non-null, a VIP dialog for this class
     * is shown after the ad closes.
     */
    private Class<?> classBuyVip;
    private OnAdClosedListener onAdClosedListener;
    /**
     * Set only by the constructors that take this listener, and those never set classBuyVip, so at
     * most one of the two close dialogs appears.
     */
    private AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener;
    /**
     * Holds the ad from the first load callback until destroy; it is null before loading and after
     * close.
     */
    private TTFullScreenVideoAd mGMInterstitialFullAd;

    public AdInterstitialFullManager(ADBaseActivity adBaseActivity, AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener) {
        this.adBaseActivity = adBaseActivity;
        this.onClickRemoveAdListener = onClickRemoveAdListener;
    }

    public AdInterstitialFullManager(ADBaseActivity adBaseActivity, Class<?> classBuyVip) {
        this(adBaseActivity, classBuyVip, null);
    }

    public AdInterstitialFullManager(ADBaseActivity adBaseActivity, Class<?> classBuyVip, OnAdClosedListener onAdClosedListener) {
        this.adBaseActivity = adBaseActivity;
        this.classBuyVip = classBuyVip;
        this.onAdClosedListener = onAdClosedListener;
    }

    public AdInterstitialFullManager(ADBaseFragment adBaseFragment, AlertRemoveAdDialog.OnClickRemoveAdListener onClickRemoveAdListener) {
        this.adBaseFragment = adBaseFragment;
        this.onClickRemoveAdListener = onClickRemoveAdListener;
    }

    public AdInterstitialFullManager(ADBaseFragment adBaseFragment, Class<?> classBuyVip) {
        this(adBaseFragment, classBuyVip, null);
    }

    public AdInterstitialFullManager(ADBaseFragment adBaseFragment, Class<?> classBuyVip, OnAdClosedListener onAdClosedListener) {
        this.adBaseFragment = adBaseFragment;
        this.classBuyVip = classBuyVip;
        this.onAdClosedListener = onAdClosedListener;
    }

    /**
     * Returns null when the fragment is detached or no host was given, which makes loadAdReal
     * return early and skips the close dialogs.
     */
    private Activity getActivity() {
        if (adBaseActivity != null) {
            return adBaseActivity;
        }
        if (adBaseFragment != null) {
            return adBaseFragment.getActivity();
        }
        return null;
    }

    /**
     * 计算上报竞价失败时使用的ecpm，加载的ecpm无效时使用默认值
     */
    private int getReportEcmp(int loadedEcpm, String gdtEcmp) {
        int reportEcpm = loadedEcpm;
        try {
            if (reportEcpm <= 0) {
                reportEcpm = 40 * ADConst.YUAN;
            }
            double customEcpm = Double.parseDouble(gdtEcmp);
            if (customEcpm > 0) {
                reportEcpm = (int) (customEcpm + ADUtil.getRandom(ADConst.YUAN * 5, ADConst.YUAN * 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportEcpm;
    }

    /**
     * Does nothing without a host activity. The manager's current interstitial is cleared first so
     * this request replaces it, and the slot asks for a muted ad at zero volume with a close
     * button.
     */
    private void loadAdReal(final String unitId, final String scenarioId) {
        if (getActivity() == null) {
            return;
        }
        //清除当前插屏缓存
        ADManager.getInstance().clearCurrentInterstitial();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId) //广告位id
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setVolume(0F) //MediationAdSlot 上设置 Volume 参数
                        .setMuted(true) //MediationAdSlot 上设置静音参数。
                        .setScenarioId(scenarioId)
                        .setAllowShowCloseBtn(true)
                        .build())
                .build();
        //创建全屏视频广告加载监听器
        TTAdNative.FullScreenVideoAdListener videoListener = new TTAdNative.FullScreenVideoAdListener() {
            // Each loadAdReal call creates a new listener, so every request starts with this flag
            // false.
            private boolean shown;

            @Override
            public void onError(int code, String message) {
                // Clears the host's shown flag so that a failed load does not leave it marked as
                // showing an interstitial.
                resetAdShowStatus();
                SZUtil.logError("展示显示失败：" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Whichever of the load callback and the cached callback runs first stores the ad
                // and calls show; the other one does nothing for this request.
                if (shown) {
                    return;
                }
                shown = true;
                mGMInterstitialFullAd = ad;
                showInterstitialFullAd();
            }

            // This callback carries no ad, so showing depends only on the overloads that receive
            // the ad.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (shown) {
                    return;
                }
                shown = true;
                mGMInterstitialFullAd = ad;
                showInterstitialFullAd();
            }
        };
        //加载广告
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(getActivity());
        mTTAdNative.loadFullScreenVideoAd(adSlot, videoListener);
    }

    /**
     * Used on load error and on close; when both hosts are null this does nothing.
     */
    private void resetAdShowStatus() {
        if (adBaseActivity != null) {
            adBaseActivity.setShownInteractionAd(false);
        } else if (adBaseFragment != null) {
            adBaseFragment.setShownInteractionAd(false);
        }
    }

    /**
     * 展示插屏视频广告
     */
    private void showInterstitialFullAd() {
        // Guards against a call after destroy has cleared the ad.
        if (mGMInterstitialFullAd == null) {
            return;
        }
        mGMInterstitialFullAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // Failures while recording times are caught, so the bid-loss reporting below still
                // runs.
                try {
                    //记录插屏展示时间
                    ADManager.getInstance().setGroMoreInteractionAdShownTime();

                    //记录本次广告展示时间
                    ADUtil.setShownInteractionAdWithRemoveAdPop();
                    ADUtil.setShownInteractionAd();
                    //记录广告展示日期
                    ADUtil.setShownInteractionAdByDays();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MediationAdEcpmInfo showEcpm = mGMInterstitialFullAd.getMediationManager().getShowEcpm();
                // Without the winner's ecpm info there is nothing to compare, so no loss is
                // reported.
                if (showEcpm == null) {
                    return;
                }
                SZUtil.logError("展示的插屏广告信息： adSdkName: " + showEcpm.getSdkName() + "   CustomSdkName：" + showEcpm.getCustomSdkName() + "   Ecpm: " + showEcpm.getEcpm());
                // When the shown ad did not come from Ylh, the Ylh interstitial held by ADManager
                // lost the auction. It is sent a loss notice with the price from getReportEcmp,
                // using the shown ad's ecpm string, plus the reason and adn id stored earlier.
                if (!ADManager.getInstance().isYlhPlatform(showEcpm.getSdkName())) {//上报优量汇插屏竞价失败
                    LiteAbstractAD unifiedInterstitialAD = ADManager.getInstance().getYlhInterstitialAD();
                    YlhErrorInfo ylhErrorInfo = ADManager.getInstance().getInterstitialYlhErrorInfo();
                    SZUtil.logError("ylhErrorInfo:" + ylhErrorInfo + "|unifiedInterstitialAD:" + unifiedInterstitialAD);
                    if (unifiedInterstitialAD != null && ylhErrorInfo != null) {
                        int reportEcpm = getReportEcmp(unifiedInterstitialAD.getECPM(), showEcpm.getEcpm());
                        unifiedInterstitialAD.sendLossNotification(reportEcpm, ylhErrorInfo.getReason(), ylhErrorInfo.getAdnId());
                        SZUtil.logError("上报优量汇插屏竞价失败：ecpm=" + reportEcpm + "，" + ylhErrorInfo);
                    }
                }
                // The same applies to Ks. Its stored failure reason, when present, is filled with
                // the winner's derived ecpm and adn name. reportAdExposureFailed is still called
                // when that reason is null.
                if (!ADManager.getInstance().isKsPlatform(showEcpm.getSdkName())) {//上报快手插屏竞价失败
                    KsInterstitialAd ksInterstitialAd = ADManager.getInstance().getKsInterstitialAD();
                    KsErrorInfo ksErrorInfo = ADManager.getInstance().getInterstitialKsErrorInfo();
                    SZUtil.logError("ksErrorInfo:" + ksErrorInfo + "|ksInterstitialAd:" + ksInterstitialAd);
                    if (ksErrorInfo != null && ksInterstitialAd != null) {
                        if (ksErrorInfo.getAdExposureFailedReason() != null) {
                            ksErrorInfo.getAdExposureFailedReason()
                                    .setWinEcpm(getReportEcmp(ksInterstitialAd.getECPM(), showEcpm.getEcpm())) //设置获胜者的ecpm
                                    .setAdnName(ADManager.getInstance().getReportKsAdnName(showEcpm.getSdkName())); //设置获胜广告网络名称
                        }
                        ksInterstitialAd.reportAdExposureFailed(ksErrorInfo.getAdExposureFailureCode(), ksErrorInfo.getAdExposureFailedReason());
                        SZUtil.logError("上报快手插屏竞价失败：" + ksErrorInfo);
                    }
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Runs first so the host can show another interstitial even if a dialog below
                // fails to open.
                resetAdShowStatus();
                // Dialogs need a live, non-finishing activity; otherwise the dialog and its event
                // are skipped.
                if (onClickRemoveAdListener != null && getActivity() != null && !getActivity().isFinishing()) {
                    new AlertRemoveAdDialog(getActivity(), onClickRemoveAdListener).show();
                    try {
                        SZManager.getInstance().onUMEvent("vip_show_close_interaction_ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (classBuyVip != null && getActivity() != null && !getActivity().isFinishing()) {
                    new AlertVipDialog(getActivity(), classBuyVip).show();
                    try {
                        SZManager.getInstance().onUMEvent("vip_show_close_interaction_ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The close listener runs after any dialog is opened. destroy then releases the
                // mediation ad and clears the manager's current interstitial.
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed();
                }
                destroy();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }

        });
        // The interaction listener is attached before showing so that onAdShow and onAdClose are
        // delivered for this ad.
        mGMInterstitialFullAd.showFullScreenVideoAd(getActivity());
    }

    /**
     * Can be called after close or with no ad loaded: a null ad is skipped, while the manager's
     * current interstitial is cleared on every call.
     */
    public void destroy() {
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.getMediationManager().destroy();
        }
        mGMInterstitialFullAd = null;
        ADManager.getInstance().clearCurrentInterstitial();
    }

    /**
     * Returns null until an ad has loaded, and again after destroy.
     */
    public TTFullScreenVideoAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    /**
     * 加载广告
     */
    public void loadAd(final String unitId, final String scenarioId) {
        // If the SDK is not initialised, a one-shot listener is registered before initAd(true)
        // starts initialisation. The listener removes itself on its first callback and loads only
        // on success, so a failed init drops the request.
        if (!TTAdManagerHolder.isInitSuccess()) {
            ADManager.getInstance().addOnAdInitDoneListener(new ADManager.OnAdInitDoneListener() {
                @Override
                public void onTTAdInitDone(boolean isSuccess) {
                    ADManager.getInstance().removeOnAdInitDoneListener(this);
                    if (isSuccess) {
                        loadAdReal(unitId, scenarioId);
                    }
                }
            });
            ADManager.getInstance().initAd(true);
        } else {
            loadAdReal(unitId, scenarioId);
        }
    }
}
