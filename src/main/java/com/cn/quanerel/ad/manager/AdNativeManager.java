/*
 * Loads one mediated feed ad into a caller-supplied container, and waits for SDK initialization
 * first when it has not yet succeeded. loadAd leads to loadAdReal, which requests a single ad and
 * keeps it in mTTFeedAd. showFeedAd then takes one of two paths: a template ad is rendered and its
 * view is inserted in onRenderSuccess, while a self-rendered view is built and inserted at once.
 * When a template ad is shown, losing bids held in the ADManager singleton for the Ylh and Ks
 * entries are reported with a computed price, and that shared state is then cleared. Dismissal can
 * open a VIP dialog, notifies an optional close listener and releases the ad; destroy releases the
 * ad and drops the activity.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.KsErrorInfo;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.FeedAdUtils;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.ad.util.tt.UIUtils;
import com.cn.quanerel.ad.view.AlertVipDialog;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

/**
 *  信息流
 */

public class AdNativeManager {
    /**
     * Host activity for loading, rendering and dialogs; destroy sets it to null, after which
     * showFeedAd returns without displaying anything.
     */
    private Activity mActivity;
    private ViewGroup feedContainer;
    /**
     * The ad from the latest successful load. Dismissal and destroy set it to null, and showFeedAd
     * and the template callbacks check it before use.
     */
    private TTFeedAd mTTFeedAd = null;
    /**
     * Kept so a second dismissal can cancel a dialog that is still open before creating a new one.
     */
    private AlertVipDialog alertVipDialog;
    /**
     * When null, a dismissal shows no VIP dialog; the other dismissal steps still run.
     */
    private Class<?> classVip;
    /**
     * Optional; it is only called after a null check.
     */
    private OnAdClosedListener onAdClosedListener;

    public AdNativeManager(Activity mActivity, ViewGroup feedContainer, Class<?> classVip) {
        this(mActivity, feedContainer, classVip, null);
    }

    /**
     * Builds a manager with no VIP dialog and no close listener.
     */
    public AdNativeManager(Activity mActivity, ViewGroup feedContainer) {
        this(mActivity, feedContainer, null, null);
    }

    public AdNativeManager(Activity mActivity, ViewGroup feedContainer, Class<?> classVip, OnAdClosedListener onAdClosedListener) {
        this.mActivity = mActivity;
        this.classVip = classVip;
        this.feedContainer = feedContainer;
        this.onAdClosedListener = onAdClosedListener;
    }

    /**
     * Same as the three-argument overload with a null scenario ID.
     */
    public void loadAd(String codeId, int screenWidth) {
        loadAd(codeId, null, screenWidth);
    }

    /**
     * If the SDK is not initialized yet, registers a listener and starts initialization. The load
     * runs only when initialization reports success; on failure the request is dropped without any
     * callback.
     */
    public void loadAd(String codeId, String scenarioId, int screenWidth) {
        if (!TTAdManagerHolder.isInitSuccess()) {
            ADManager.getInstance().addOnAdInitDoneListener(new ADManager.OnAdInitDoneListener() {
                @Override
                public void onTTAdInitDone(boolean isSuccess) {
                    // The listener removes itself before anything else, so it acts on only the
                    // first init notification.
                    ADManager.getInstance().removeOnAdInitDoneListener(this);
                    if (isSuccess) {
                        loadAdReal(codeId, scenarioId, screenWidth);
                    }
                }
            });
            ADManager.getInstance().initAd(true);
        } else {
            loadAdReal(codeId, scenarioId, screenWidth);
        }
    }

    private void loadAdReal(String codeId, String scenarioId, int screenWidth) {
        // The container is emptied before the request, so an earlier ad view disappears even if
        // this load fails.
        feedContainer.removeAllViews();
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(mActivity);

        // Width comes from the caller and height is passed as 0. The key_gdt_* extras are passed
        // through to the mediated network: video auto-plays muted, a minimum video duration of
        // 1000 is set, and downloads start without a confirmation step.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(screenWidth, 0)
                .setAdCount(1)
                .setMediationAdSlot(//优量汇视频声音
                        new MediationAdSlot.Builder()
                                .setScenarioId(scenarioId)//场景ID
                                .setExtraObject("key_gdt_video_option",
                                        new VideoOption.Builder()
                                                .setAutoPlayMuted(true)
                                                .setAutoPlayPolicy(1)
                                                .build())
                                .setScenarioId(scenarioId)//场景ID
                                .setExtraObject("key_gdt_min_video_duration", 1000)//允许调用自行渲染视频的最低视频时长
                                .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)//是否需要二次确认下载
                                .build())
                .build();
        // A load error also clears the shared bidding state in ADManager. A null or empty result
        // list changes nothing.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                SZUtil.logError("信息流显示失败:" + message);
                clearData();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads != null && ads.size() > 0) {
                    SZUtil.logError("信息流加载成功，" + ads.size() + "条");
                    // Only the first ad is kept, which matches setAdCount(1).
                    mTTFeedAd = ads.get(0);
                    showFeedAd();
                }
            }
        });
    }

    /**
     * 广告交互回调
     */
    private TTNativeAd.AdInteractionListener getAdInteractionListener() {
        // Callbacks for the self-rendered path. All of them are empty, so that path records no
        // clicks or shows here.
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        };
    }

    /**
     * 关闭广告回调
     */
    private TTAdDislike.DislikeInteractionCallback getDislikeCallback() {
        // Both dismissal paths do the same thing: show the VIP dialog when a VIP class was given,
        // notify the close listener, then release the ad and remove its view. Any open dialog is
        // cancelled first so two never stack.
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                SZUtil.logError("信息Cancel流取消");
                if (classVip != null) {
                    if (alertVipDialog != null && alertVipDialog.isShowing()) {
                        alertVipDialog.cancel();
                    }
                    alertVipDialog = new AlertVipDialog(mActivity, classVip);
                    alertVipDialog.show();
                }
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed();
                }
                // Errors from the SDK's destroy are swallowed, so the field is still nulled and
                // the view still removed.
                try {
                    if (getFeedAd() != null) {
                        getFeedAd().destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With the field nulled, a later showFeedAd or render callback skips the released
                // ad.
                mTTFeedAd = null;
                feedContainer.removeAllViews();
            }

            // Nothing happens when the dislike menu opens; only cancel and selection dismiss the
            // ad.
            @Override
            public void onShow() {
            }

            // Runs the same steps as onCancel for a chosen dislike reason.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                SZUtil.logError("信息流dislike取消");
                if (classVip != null) {
                    if (alertVipDialog != null && alertVipDialog.isShowing()) {
                        alertVipDialog.cancel();
                    }
                    alertVipDialog = new AlertVipDialog(mActivity, classVip);
                    alertVipDialog.show();
                }
                if (onAdClosedListener != null) {
                    onAdClosedListener.onAdClosed();
                }
                try {
                    if (getFeedAd() != null) {
                        getFeedAd().destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTTFeedAd = null;
                feedContainer.removeAllViews();
            }
        };
    }

    /**
     * 模板广告的交互回调
     */
    private MediationExpressRenderListener getExpressAdInteractionListener() {
        // Callbacks for the template path. Only show and render success do any work.
        return new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
                // The dislike callbacks and destroy() set mTTFeedAd to null, and the show info may
                // be missing; in either case the shared state is cleared and nothing is reported.
                if (mTTFeedAd == null) {
                    clearData();
                    return;
                }
                MediationAdEcpmInfo showEcpm = mTTFeedAd.getMediationManager().getShowEcpm();
                if (showEcpm == null) {
                    clearData();
                    return;
                }
                SZUtil.logError("展示的信息流广告信息： adSdkName: " + showEcpm.getSdkName() + "   CustomSdkName：" + showEcpm.getCustomSdkName() + "   Ecpm: " + showEcpm.getEcpm());

                // A Ylh loss is reported only when the shown ad came from another network. The
                // unified-data ad is used only when no express view is stored.
                if (!ADManager.getInstance().isYlhPlatform(showEcpm.getSdkName())) {
                    YlhErrorInfo ylhErrorInfo = ADManager.getInstance().getNativeYlhErrorInfo();
                    SZUtil.logError("优量汇准备上报竞价失败：" + ylhErrorInfo);
                    if (ylhErrorInfo != null) {
                        if (ADManager.getInstance().getYlhNativeExpressADView() != null) {
                            // Example: if the stored ad's ECPM is 0 and the shown ECPM is "0",
                            // getReportEcmp returns ADConst.YUAN * 5.
                            int ecmp = getReportEcmp(ADManager.getInstance().getYlhNativeExpressADView().getECPM(), showEcpm.getEcpm());
                            ADManager.getInstance().getYlhNativeExpressADView().sendLossNotification(ecmp, ylhErrorInfo.getReason(), ylhErrorInfo.getAdnId());
                            SZUtil.logError("上报优量汇信息流竞价失败：ecpm=" + ecmp + "，" + ylhErrorInfo);
                        } else if (ADManager.getInstance().getYlhNativeUnifiedADData() != null) {
                            int ecmp = getReportEcmp(ADManager.getInstance().getYlhNativeUnifiedADData().getECPM(), showEcpm.getEcpm());
                            ADManager.getInstance().getYlhNativeUnifiedADData().sendLossNotification(ecmp, ylhErrorInfo.getReason(), ylhErrorInfo.getAdnId());
                            SZUtil.logError("上报优量汇信息流竞价失败：ecpm=" + ecmp + "，" + ylhErrorInfo);
                        }
                    }
                }
                // Ks reporting needs both the error info and its failed-reason object, because the
                // winning price and network name are written into that reason object before it is
                // passed on.
                if (!ADManager.getInstance().isKsPlatform(showEcpm.getSdkName())) {
                    KsErrorInfo ksErrorInfo = ADManager.getInstance().getNativeKsErrorInfo();
                    SZUtil.logError("快手准备上报竞价失败：" + ksErrorInfo);
                    if (ksErrorInfo != null && ksErrorInfo.getAdExposureFailedReason() != null) {
                        if (ADManager.getInstance().getKsFeedAd() != null) {
                            int ecmp = getReportEcmp(ADManager.getInstance().getKsFeedAd().getECPM(), showEcpm.getEcpm());
                            // getReportKsAdnName maps the winning SDK name into the form placed in
                            // the Ks report.
                            ksErrorInfo.getAdExposureFailedReason().setWinEcpm(ecmp).setAdnName(ADManager.getInstance().getReportKsAdnName(showEcpm.getSdkName()));
                            ADManager.getInstance().getKsFeedAd().reportAdExposureFailed(ksErrorInfo.getAdExposureFailureCode(), ksErrorInfo.getAdExposureFailedReason());
                            SZUtil.logError("上报快手信息流竞价失败：ecpm=" + ecmp + "，" + ksErrorInfo);
                        } else if (ADManager.getInstance().getKsNativeAd() != null) {
                            int ecmp = getReportEcmp(ADManager.getInstance().getKsNativeAd().getECPM(), showEcpm.getEcpm());
                            ksErrorInfo.getAdExposureFailedReason().setWinEcpm(ecmp).setAdnName(ADManager.getInstance().getReportKsAdnName(showEcpm.getSdkName()));
                            ADManager.getInstance().getKsNativeAd().reportAdExposureFailed(ksErrorInfo.getAdExposureFailureCode(), ksErrorInfo.getAdExposureFailedReason());
                            SZUtil.logError("上报快手信息流竞价失败：ecpm=" + ecmp + "，" + ksErrorInfo);
                        }
                    }
                }
                // Runs whether or not anything was reported, so the stored loss data applies to
                // one display only.
                clearData();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // Template views are inserted only here, after rendering finishes. The view is
                // detached from any old parent first, because an Android View cannot be added
                // while it still has a parent. A render failure leaves the container empty.
                if (mTTFeedAd != null) {
                    View expressAdView = mTTFeedAd.getAdView();
                    UIUtils.removeFromParent(expressAdView);
                    feedContainer.removeAllViews();
                    feedContainer.addView(expressAdView);
                }
            }
        };
    }

    /**
     * 计算上报的竞价价格
     *
     * @param myPrice
     * @param showPrice
     * @return
     */
    private int getReportEcmp(int myPrice, String showPrice) {
        // Starts from the ad's own price and falls back to five YUAN when that price is zero or
        // negative. If showPrice parses to a positive number, the result becomes that number plus
        // ADUtil.getRandom(2 * ADConst.YUAN, 80), truncated to int, and the own price is no longer
        // used. A null or non-numeric showPrice throws inside the try block, so the fallback or
        // own price is returned.
        int ecmp = myPrice;
        try {
            if (ecmp <= 0) {
                //没有竞价价格时使用默认值
                ecmp = ADConst.YUAN * 5;
            }
            double randPrice = Double.parseDouble(showPrice);
            if (randPrice > 0) {
                randPrice += ADUtil.getRandom(2 * ADConst.YUAN, 80);
                ecmp = (int) randPrice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecmp;
    }


    /**
     * 打印展示的广告信息
     *
     * @param manager
     */
    public static void printShowInfo(MediationBaseManager manager) {
        // Logs each bidding entry and skips null entries, then logs the winning entry if there is
        // one.
        SZUtil.logError("===参与竞价的信息流===");
        List<MediationAdEcpmInfo> list = manager.getMultiBiddingEcpm();
        for (MediationAdEcpmInfo info : list) {
            if (info != null) {
                logEcpmInfo(info);
            }
        }

        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
        if (showEcpm != null) {
            SZUtil.logError("===当前显示的信息流===");
            logEcpmInfo(showEcpm);
        }
    }

    /**
     * Logs all fields in one multi-line message; info must not be null.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo info) {
        SZUtil.logError("信息流，EcpmInfo: \n"
                + "SdkName: " + info.getSdkName() + ",\n"
                + "CustomSdkName: " + info.getCustomSdkName() + ",\n"
                + "SlotId: " + info.getSlotId() + ",\n"
                + "Ecpm: " + info.getEcpm() + ",\n"
                + "ReqBiddingType: " + info.getReqBiddingType() + ",\n"
                + "ErrorMsg: " + info.getErrorMsg() + ",\n"
                + "RequestId: " + info.getRequestId() + ",\n"
                + "RitType: " + info.getRitType() + ",\n"
                + "AbTestId: " + info.getAbTestId() + ",\n"
                + "ScenarioId: " + info.getScenarioId() + ",\n"
                + "SegmentId: " + info.getSegmentId() + ",\n"
                + "Channel: " + info.getChannel() + ",\n"
                + "SubChannel: " + info.getSubChannel() + ",\n"
                + "customData: " + info.getCustomData());
    }

    /**
     * 开始渲染并显示
     */
    private void showFeedAd() {
        // The ad may have been released by a dismissal or by destroy between the load and this
        // call.
        if (mTTFeedAd == null) {
            SZUtil.logError("信息流广告已销毁，不显示信息流");
            return;
        }
        // A finishing activity or a nulled activity blocks display, which covers a load that
        // completes after destroy.
        if (feedContainer == null || mActivity == null || mActivity.isFinishing()) {
            SZUtil.logError("父容器已销毁，不显示信息流");
            return;
        }

        // The dislike callback is attached before either render path, so both kinds of ad can be
        // dismissed.
        mTTFeedAd.setDislikeCallback(mActivity, getDislikeCallback());
        //此方法返回值可能为null
        MediationNativeManager manager = mTTFeedAd.getMediationManager();
        // If the mediation manager is null, nothing is shown and the container stays empty from
        // loadAdReal.
        if (manager != null) {
            if (manager.isExpress()) {
                SZUtil.logError("信息流，开始模板渲染");
                mTTFeedAd.setExpressRenderListener(getExpressAdInteractionListener());
                // Rendering is asynchronous; the view is added later in onRenderSuccess.
                mTTFeedAd.render();
            } else {
                SZUtil.logError("信息流，开始自渲染");
                // The self-rendered view is built and inserted right away, and a null view means
                // nothing is shown. This class reports lost bids only on the template path.
                View adView = FeedAdUtils.getFeedAdFromFeedInfo(mTTFeedAd, mActivity, null, getAdInteractionListener());
                if (adView != null) {
                    UIUtils.removeFromParent(adView);
                    feedContainer.removeAllViews();
                    feedContainer.addView(adView);
                }
            }
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Resets the six bidding-related entries in the ADManager singleton. It leaves mTTFeedAd
        // and the container alone. It is called after a load error, after each template show, and
        // from destroy.
        ADManager.getInstance().setNativeKsErrorInfo(null);
        ADManager.getInstance().setKsNativeAd(null);
        ADManager.getInstance().setKsFeedAd(null);
        ADManager.getInstance().setNativeYlhErrorInfo(null);
        ADManager.getInstance().setYlhNativeUnifiedADData(null);
        ADManager.getInstance().setYlhNativeExpressADView(null);
    }

    /**
     * Unlike a dismissal, this keeps the container's views and does not call the close listener or
     * show the VIP dialog.
     */
    public void destroy() {
        clearData();
        try {
            if (getFeedAd() != null) {
                getFeedAd().destroy();
            }
            this.mActivity = null;
            mTTFeedAd = null;
            SZUtil.logError("信息流 destroy成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before a successful load and after a dismissal or destroy.
     */
    public TTFeedAd getFeedAd() {
        return mTTFeedAd;
    }
}
