/*
 * Wraps an already loaded qq.e NativeExpressADView so the mediation SDK can handle it as a custom
 * express native ad. The constructor registers the view with ADManager, copies its title and
 * description, and picks an image mode from the ad pattern type. For pattern type 2 it also
 * preloads video and forwards playback events to the mediation callbacks. Later calls from the
 * mediation SDK work on the stored view: readiness checks, rendering and destroy. Rendering and
 * destroy are posted through ThreadUtils, and each posted task skips its work once onDestroy has
 * cleared the view.
 */
package com.cn.quanerel.ad.custom;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YlhFeedNativeExpressAd extends MediationCustomNativeAd {

    /**
     * Set once in the constructor and cleared only by the UI-thread task that onDestroy posts, so
     * every later use checks it for null.
     */
    private NativeExpressADView mNativeExpressADView;

    public YlhFeedNativeExpressAd(NativeExpressADView nativeExpressADView, AdSlot adSlot) {
        setExpressAd(true);

        mNativeExpressADView = nativeExpressADView;
        // Stores the view in the shared ADManager singleton before anything else reads its data.
        ADManager.getInstance().setYlhNativeExpressADView(mNativeExpressADView);
        AdData data = mNativeExpressADView.getBoundData();
        if (data.getAdPatternType() == 2) {//视频广告特殊处理
            mNativeExpressADView.preloadVideo();
            // Only video ads get a media listener, so the mediation SDK receives start, pause,
            // complete and error callbacks only for pattern type 2.
            mNativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoInit");
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoLoading");
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                    SZUtil.log("优量汇信息流，onVideoReady");
                }


                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoStart");
                    callVideoStart();
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoPause");
                    callVideoPause();
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoComplete");
                    callVideoCompleted();
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    SZUtil.log("优量汇信息流，onVideoError");
                    if (adError != null) {
                        // The SDK's own code and message are passed through when an error object
                        // is present.
                        callVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        // A null error still reports a failure, with the fixed code 99999, so
                        // playback never ends without a callback.
                        callVideoError(99999, "video error");
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoPageClose");
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    SZUtil.log("优量汇信息流，onVideoCached");
                }
            });
            // Pattern type 2 maps to mode 5, type 3 maps to mode 4, and types 1, 4 and any other
            // value fall through to mode 3.
            setAdImageMode(5);
        } else {
            //模板类型
            if (data.getAdPatternType() == 4
                    || data.getAdPatternType() == 1) {
                setAdImageMode(3);
            } else if (data.getAdPatternType() == 3) {
                setAdImageMode(4);

            } else {
                setAdImageMode(3);

            }
        }
        setTitle(data.getTitle());
        setDescription(data.getDesc());
        // Interaction type is always 3 here, whatever the pattern type.
        setInteractionType(3);
    }

    @Override
    public View getExpressView() {
        // For server-bidding slots, the view's own ECPM is passed back as its winning bid each
        // time the view is requested, before it is returned.
        if (isServerBidding()) {
            //如果是bidding类型的广告需要设置竞胜价格
            mNativeExpressADView.setBidECPM(mNativeExpressADView.getECPM());
        }
        return mNativeExpressADView;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Reads validity on a pool thread and blocks the caller for at most 500 ms waiting for the
        // answer.
        Future future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mNativeExpressADView != null && mNativeExpressADView.isValid()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;

                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            MediationConstant.AdIsReadyStatus status = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            }
            // A null result from the task counts as not ready.
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on timeout, interruption or any exception from the task, so a slow or failing
        // check reports not ready instead of blocking longer.
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy and the null assignment run together on the UI thread, so render tasks posted
        // afterwards see null and do nothing.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                SZUtil.log("优量汇信息流，onDestroy");
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                    mNativeExpressADView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        SZUtil.log("优量汇信息流，onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SZUtil.log("优量汇信息流，onResume");
    }

    @Override
    public void render() {
        // Render is posted rather than run directly, and the null check inside the task covers a
        // destroy that lands before it runs.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.render();
                }
            }
        });
    }

    @Override
    public boolean hasDislike() {
        return true;
    }
}
