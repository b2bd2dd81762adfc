/*
 * Wraps a Kuaishou template feed ad as an express ad for the mediation layer. The constructor
 * records the ad in ADManager, reports its eCPM when client bidding is on, and forwards show,
 * click and dislike events from Kuaishou. render must run before getExpressView returns anything:
 * it asks Kuaishou for the feed view, keeps it and reports success or failure.
 */
package com.cn.quanerel.ad.custom;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsFeedAd;

/**
 * 模板信息流广告
 *
 */
public class KsFeedNativeExpressAd extends MediationCustomNativeAd {
    private KsFeedAd mKsFeedAd;
    /**
     * Null until render obtains the Kuaishou feed view; getExpressView returns it as is.
     */
    private View mExpressView;

    private Context mContext;

    /**
     * Only read in the dislike handler, which skips it while it is null.
     */
    IMediationDislikeCallback mDislikeCallback;

    public KsFeedNativeExpressAd(Context context, KsFeedAd ksFeedAd) {
        mKsFeedAd = ksFeedAd;
        mContext = context;
        ADManager.getInstance().setKsFeedAd(ksFeedAd);
        //竞价广告需要提供eCPM信息
        if (isClientBidding()) {
            double eCPM = mKsFeedAd.getECPM();
            // Negative eCPM is clamped, so -1 is sent as bid price 0, while 35.5 is sent
            // unchanged.
            if (eCPM < 0) {
                eCPM = 0;
            }
            setBiddingPrice(eCPM);
        }
        setExpressAd(true);

        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                SZUtil.logError("快手信息流，onADExposed");
                callAdShow();
            }

            @Override
            public void onAdClicked() {
                //广告被点击
                SZUtil.logError("快手信息流，onADClicked");
                callAdClick();
            }

            @Override
            public void onDislikeClicked() {
                SZUtil.logError("=====快手信息流Dislike关闭=====");
                if (mDislikeCallback != null) {
                    // Both the stored callback and the mediation layer receive reason code -1 with
                    // a fixed text.
                    mDislikeCallback.onSelected(-1, "ks信息流模板dislike接口无关闭原因");
                }
                callDislikeSelected(-1, "快手信息流模板dislike接口无关闭原因");
            }


            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    // 返回信息流的view
    @Override
    public View getExpressView() {
        return mExpressView;
    }

    @Override
    public void render() {
        super.render();
        SZUtil.logError("快手信息流render");
        if (mKsFeedAd != null) {
            // A new feed view is fetched on every render and replaces the previous one.
            mExpressView = mKsFeedAd.getFeedView(mContext);
            if (mExpressView != null) {
                //-1代表自适应；-2代表无限制
                callRenderSuccess(-1f, -2f);
            } else {
                // Failure reports code 111 both for a null view and for a null ad.
                callRenderFail(null, 111, "render fail");
            }
        } else {
            callRenderFail(null, 111, "render fail");
        }


    }
}
