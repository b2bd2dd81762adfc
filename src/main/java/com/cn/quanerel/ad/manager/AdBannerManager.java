/*
 * Loads banner ads through the mediation SDK's express banner API and places the first ad returned
 * into a caller-supplied container at a fixed small size. When a banner is shown, it reads the
 * winning network's ECPM from the mediation manager. If another network won and ADManager holds a
 * competing UnifiedBannerView together with its error info, it sends that view a loss notice with
 * a price derived from the two ECPMs. Both shared ADManager entries are cleared after every show
 * and every load error. On dismiss it can show a VIP dialog once per install and then notify an
 * optional close listener.
 */
package com.cn.quanerel.ad.manager;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.OnAdClosedListener;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.ad.view.AlertVipDialog;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.List;

/**
 * The container is cleared at the start of every load, and again just before each new banner view
 * is added.
 */
public class AdBannerManager {

    /**
     * Set to null by destroy, so the instance is not meant for loading again after destroy.
     */
    private Activity mActivity;
    private ViewGroup bannerContainer;
    /**
     * When null, closing the banner never shows the VIP dialog.
     */
    private Class<?> classVip;
    private OnAdClosedListener onAdClosedListener;


    //ttBanner
    private TTNativeExpressAd bannerAd = null;
    private String mAdUnitId;
    private String scenarioId;//banner场景值

    public AdBannerManager(Activity activity, ViewGroup viewGroup) {
        // The shorter constructors pass null for the VIP class and the close listener.
        this(activity, viewGroup, null, null);
    }

    public AdBannerManager(Activity activity, ViewGroup viewGroup, Class<?> classVip) {
        this(activity, viewGroup, classVip, null);
    }

    public AdBannerManager(Activity activity, ViewGroup viewGroup, Class<?> classVip, OnAdClosedListener onAdClosedListener) {
        mActivity = activity;
        this.classVip = classVip;
        bannerContainer = viewGroup;
        this.onAdClosedListener = onAdClosedListener;
    }

    /**
     * Height follows a 6.4:1 ratio from a width of 230 dp; for example, a 640 px width gives
     * round(640 / 6.4) = 100 px height.
     */
    private FrameLayout.LayoutParams getSmallUnifiedBannerLayoutParams() {
        int width = SZUtil.dip2px(230);
        int height = Math.round(width / 6.4f);
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Uses the full display width at the same 6.4:1 ratio; for example, 1080 px gives
     * round(168.75) = 169 px height.
     */
    private FrameLayout.LayoutParams getBigUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        int width = screenSize.x;
        int height = Math.round(width / 6.4f);
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Destroys the loaded ad and drops the activity and ad references; any exception is only
     * printed, so destroy never throws.
     */
    public void destroy() {
        try {
            if (getBannerAd() != null) {
                getBannerAd().destroy();
            }
            mActivity = null;
            bannerAd = null;
            SZUtil.logError("Banner destroy成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TTNativeExpressAd getBannerAd() {
        return bannerAd;
    }

    public void loadAd(String codeId,String scenarioId,MediationNativeToBannerListener mediationNativeToBannerListener) {
        // Clears the old banner right away, so the container stays empty if this load fails.
        bannerContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(640, 100)//配置合适的宽高，同banner，单位是px
                .setMediationAdSlot(new MediationAdSlot.Builder().setScenarioId(scenarioId)
                        .setMediationNativeToBannerListener(mediationNativeToBannerListener).build())
                .build();
        TTAdNative ttAdNative = TTAdManagerHolder.getInstance().createAdNative(mActivity);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                SZUtil.logError("banner显示失败:" + s);
                // A failed load also discards the stored competing banner and its error info, so a
                // stale entry is never reported later.
                ADManager.getInstance().setYlhBannerAd(null);
                ADManager.getInstance().setBannerYlhErrorInfo(null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad in the list is kept; any others are ignored.
                bannerAd = list.get(0);
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        MediationAdEcpmInfo showEcpm = bannerAd.getMediationManager().getShowEcpm();
                        SZUtil.logError("banner显示成功！Ecpm=" + showEcpm);
                        // A loss is reported only when the shown ad's SDK name is not the Ylh
                        // platform and both stored objects are present.
                        if (showEcpm != null && !ADManager.getInstance().isYlhPlatform(showEcpm.getSdkName())) {
                            UnifiedBannerView ylhAd = ADManager.getInstance().getYlhBannerAd();
                            YlhErrorInfo ylhErrorInfo = ADManager.getInstance().getBannerYlhErrorInfo();
                            if (ylhAd != null && ylhErrorInfo != null) {
                                int ecpm = ylhAd.getECPM();
                                try {
                                    // The price starts from the competing view's ECPM, or 2 *
                                    // ADConst.YUAN when that ECPM is zero or negative.
                                    ecpm = ecpm <= 0 ? ADConst.YUAN * 2 : ecpm;
                                    double apiEcpm = Double.parseDouble(showEcpm.getEcpm());
                                    if (apiEcpm > 0) {
                                        // When the winner's ECPM string parses to a positive
                                        // number, the price becomes that value plus half a YUAN,
                                        // truncated; for example, "1200" gives (int)(1200 + 0.5 *
                                        // YUAN). A parse failure keeps the earlier price.
                                        ecpm = (int) (apiEcpm + ADConst.YUAN * 0.5);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ylhAd.sendLossNotification(ecpm, ylhErrorInfo.getReason(), ylhErrorInfo.getAdnId());
                                SZUtil.logError("上报优量汇Banner竞价失败：ecpm=" + ecpm + "，" + ylhErrorInfo);
                            }
                        }
                        // Clearing happens on every show, whichever network won, so each stored
                        // entry is used for at most one report.
                        ADManager.getInstance().setYlhBannerAd(null);
                        ADManager.getInstance().setBannerYlhErrorInfo(null);
                    }

                    @Override
                    public void onAdDismiss() {
                        // The "isShownBannerVip" flag in the "setting" store limits the dialog to
                        // one showing; it is set before the dialog is shown.
                        if (classVip != null && !mActivity.isFinishing()) {
                            SZXmlUtil szXmlUtil = new SZXmlUtil("setting");
                            if (!szXmlUtil.getBoolean("isShownBannerVip")) {
                                szXmlUtil.put("isShownBannerVip", true);
                                AlertVipDialog alertVipDialog = new AlertVipDialog(mActivity, classVip);
                                alertVipDialog.show();
                            }
                        }
                        // The close listener runs on every dismiss, whether or not the dialog was
                        // shown.
                        if (onAdClosedListener != null) {
                            onAdClosedListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                    }
                });

                // Called from the load callback, so the banner is added to the container as soon
                // as it is loaded.
                showBannerAd();
            }
        });
    }

    public void loadAd(String codeId) {
        // Loads with no scenario ID and no native-to-banner listener.
        loadAd(codeId,null,null);
    }

    public void showBannerAd() {
        SZUtil.logError("====加载成功显示banner====");
        // Does nothing when no banner is loaded or when the ad returns no view, leaving the
        // container as it was.
        if (bannerContainer != null && getBannerAd() != null) {
            View view = getBannerAd().getExpressAdView();
            if (view != null) {
                bannerContainer.removeAllViews();
                // Always uses the small 230 dp layout, not the full-width one.
                FrameLayout.LayoutParams layoutParams = getSmallUnifiedBannerLayoutParams();
                bannerContainer.addView(view, layoutParams);
            }
        }
    }

}
