/*
 * Wraps one UnifiedInterstitialAD as a custom interstitial loader and forwards the SDK listener's
 * events to the inherited call* callbacks. load builds the ad on a pool thread, picking a
 * constructor by bidding type, registers it and a status with ADManager, and starts loading.
 * onADReceive then reports success, with the clamped eCPM under client bidding. The volatile ad
 * field is shared by that pool thread, the readiness check, showAd's UI task and onDestroy, which
 * releases the ad and nulls the field.
 */
package com.cn.quanerel.ad.custom;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.bean.YlhErrorInfo;
import com.cn.quanerel.ad.util.ADConst;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YlhCustomerInterstitial extends MediationCustomInterstitialLoader {

    /**
     * The load task writes this field and other threads read or clear it, hence volatile. It is
     * null before load and after onDestroy.
     */
    private volatile UnifiedInterstitialAD mUnifiedInterstitialAD;
    /**
     * Whole-number eCPM, set only under client bidding in onADReceive. It stays 0 otherwise, and
     * showAd sends a win notification only when it is positive.
     */
    private int price; //竞价的价格

    //是否是客户端竞价
    public boolean isClientBidding() {
        // getBiddingType() of 1 means client bidding and 2 means server bidding. Any other value
        // is neither, so load uses the plain constructor and onADReceive reports success without a
        // price.
        return (getBiddingType() == 1);
    }

    //是否是服务端竞价
    public boolean isServerBidding() {
        return (getBiddingType() == 2);
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mUnifiedInterstitialAD != null && mUnifiedInterstitialAD.isValid()) {
                    //广告为填充状态
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });
        try {
            // The validity check runs on the pool, and the caller waits at most 500 ms. A timeout,
            // an exception or a null result all report not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS); // 等待 500ms，超时视为未就绪
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Only an Activity context can build the ad. Any other context fails the load at
                // once with LOAD_ERROR, and no ad object is created.
                if (context instanceof Activity) {
                    UnifiedInterstitialADListener mUnifiedInterstitialADListener = new UnifiedInterstitialADListener() {
                        /**
                         * 广告曝光
                         */
                        @Override
                        public void onADExposure() {
                            SZUtil.logError("优量汇插屏 onADExposure");
                            callInterstitialShow(); // 调用广告展示回调
                        }

                        /**
                         * 广告点击
                         */
                        @Override
                        public void onADClicked() {
                            SZUtil.logError("优量汇插屏 onADClicked");
                            callInterstitialAdClick(); // 调用广告点击回调
                        }

                        /**
                         * 插屏广告页关闭事件
                         */
                        @Override
                        public void onADClosed() {
                            SZUtil.logError("优量汇插屏 onADClosed");
                            callInterstitialClosed(); // 调用广告关闭回调
                        }

                        /**
                         * 广告离开应用
                         */
                        @Override
                        public void onADLeftApplication() {
                            SZUtil.logError("优量汇插屏 onADLeftApplication");
                            callInterstitialAdLeftApplication(); // 调用广告离开应用回调
                        }

                        /**
                         * 广告打开
                         */
                        @Override
                        public void onADOpened() {
                            SZUtil.logError("优量汇插屏 onADOpened");
                            callInterstitialAdOpened(); // 调用广告打开回调
                        }

                        /**
                         * 广告拉取失败回调
                         */
                        @Override
                        public void onNoAD(AdError adError) {
                            // A no-fill replaces the stored status with YlhErrorInfo(2) before the
                            // failure is reported. A null adError still fails the load, with
                            // LOAD_ERROR and "no ad".
                            ADManager.getInstance().setInterstitialYlhErrorInfo(new YlhErrorInfo(2));
                            if (adError != null) {
                                SZUtil.logError("优量汇插屏 onNoAD errorCode = " + adError.getErrorCode()
                                        + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(adError.getErrorCode(), adError.getErrorMsg()); // 调用广告拉取失败回调
                            } else {
                                SZUtil.logError("优量汇插屏 单纯error");
                                callLoadFail(ADConst.LOAD_ERROR, "no ad"); // 调用广告拉取失败回调
                            }
                        }

                        /**
                         * 广告渲染成功
                         */
                        @Override
                        public void onRenderSuccess() {
                            // Render and video-cache events are only logged and reach no mediation
                            // callback.
                            SZUtil.logError("优量汇插屏 onRenderSuccess");
                        }

                        /**
                         * 广告渲染失败
                         */
                        @Override
                        public void onRenderFail() {
                            SZUtil.logError("优量汇插屏 onRenderFail");
                        }

                        /**
                         * 广告拉取成功的回调
                         */
                        @Override
                        public void onADReceive() {
                            SZUtil.logError("onADReceive");
                            if (isClientBidding()) {
                                //获取优量汇的竞价价格
                                double ecpm = mUnifiedInterstitialAD.getECPM();
                                // 价格小于0时按0上报
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                // A negative eCPM is clamped to 0 and then truncated to int. So
                                // 87.6 stores price 87 while callLoadSuccess receives the
                                // unrounded 87.6, and -5 stores 0, which later suppresses the win
                                // notification.
                                price = (int) ecpm;
                                ADManager.getInstance().setInterstitialYlhErrorInfo(new YlhErrorInfo(1));
                                SZUtil.logError("优量汇插屏:" + ecpm);
                                // 客户端竞价时回传价格
                                callLoadSuccess(ecpm);
                            } else {
                                //非客户端竞价，直接回调成功
                                callLoadSuccess();
                            }
                        }

                        /**
                         * 视频资源缓存成功
                         */
                        @Override
                        public void onVideoCached() {
                            SZUtil.logError("优量汇插屏 onVideoCached");
                        }
                    };
                    // Server bidding uses the constructor that also takes the bid response from
                    // getAdm(), with null in the slot before it. Client bidding and non-bidding
                    // share the three-argument form.
                    if (isServerBidding()) {
                        //服务端竞价
                        mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context,
                                serviceConfig.getADNNetworkSlotId(), mUnifiedInterstitialADListener,
                                null,
                                getAdm());
                    } else {
                        //非服务端竞价
                        mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context,
                                serviceConfig.getADNNetworkSlotId(), mUnifiedInterstitialADListener);

                    }

                    // The ad and an initial YlhErrorInfo(10001) go to ADManager before loadAD. The
                    // listener later overwrites this with 2 on no-fill or 1 on a client-bidding
                    // fill; a fill without client bidding leaves 10001 in place.
                    ADManager.getInstance().setInterstitialYlhErrorInfo(new YlhErrorInfo(10001));
                    ADManager.getInstance().setInterstitialYlhAD(mUnifiedInterstitialAD);
                    mUnifiedInterstitialAD.loadAD();
                } else {
                    callLoadFail(ADConst.LOAD_ERROR, "context is not Activity");
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The win notification is sent on the calling thread, before the show is posted to the UI
        // thread.
        if (mUnifiedInterstitialAD != null && price > 0) {
            //展示前上报竞胜价格
            mUnifiedInterstitialAD.sendWinNotification(price);
        }
        SZUtil.logError("=======显示优量汇插屏=======");
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The field is checked again inside the UI task because onDestroy may null it
                // between posting and running.
                if (mUnifiedInterstitialAD != null) {
                    if (isServerBidding()) {
                        //如果当前使用的是服务器竞价
                        mUnifiedInterstitialAD.setBidECPM(mUnifiedInterstitialAD.getECPM());
                    }
                    // 展示广告
                    mUnifiedInterstitialAD.show(activity);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Destroying and then nulling the ad makes isReadyCondition report not ready and
            // showAd do nothing afterwards. Exceptions from destroy are printed and swallowed.
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.destroy();
                mUnifiedInterstitialAD = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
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
}
