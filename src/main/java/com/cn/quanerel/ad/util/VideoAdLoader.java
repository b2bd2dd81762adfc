/*
 * Loads a rewarded video ad and shows it in the load callback, passing the SDK's events on to an
 * optional VideoPlayListener. onError covers three causes: a load failure, a playback error, and
 * an invalid reward in onRewardArrived. Two flags are cleared by the constructor and at the start
 * of every loadVideo call. isRewardSuccess is then set from onRewardArrived. isDealDoneAfterReward
 * changes only through its setter, so the caller is the one that marks reward handling as
 * finished.
 */
package com.cn.quanerel.ad.util;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cn.quanerel.ad.util.tt.TTAdManagerHolder;
import com.cn.quanerel.util.SZUtil;

/**
 * 模板激励视频广告加载器
 */

public class VideoAdLoader {

    private Activity activity;

    private String codId;
    /**
     * False until onRewardArrived fires for the current ad, so reading it after a close with no
     * reward callback gives false.
     */
    private boolean isRewardSuccess = false;
    //奖励发送结束，无论成功或失败
    private boolean isDealDoneAfterReward = false;
    private TTAdNative mTTAdNative;
    /**
     * Callers can override either flag, but the next loadVideo call resets both to false.
     */
    public void setRewardSuccess(boolean rewardSuccess) {
        isRewardSuccess = rewardSuccess;
    }

    public void setDealDoneAfterReward(boolean dealDoneAfterReward) {
        isDealDoneAfterReward = dealDoneAfterReward;
    }
    public boolean isDealDoneAfterReward() {
        return isDealDoneAfterReward;
    }

    public boolean isRewardSuccess() {
        return isRewardSuccess;
    }
    private VideoPlayListener videoPlayListener;
    /**
     * Holds the ad from the most recent successful load and is replaced on each new load.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * The listener may be null; every callback checks it before use.
     */
    public VideoAdLoader(Activity activity, String codId, VideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
        this.activity = activity;
        this.codId = codId;
        mTTAdNative = TTAdManagerHolder.getInstance().createAdNative(activity);
        isRewardSuccess = false;
        isDealDoneAfterReward = false;
    }

    /**
     * Requests an ad with a null user id and null extra data.
     */
    public void loadVideo() {
        loadVideo(null, null);
    }

    /**
     * 上游加载视频方法
     *
     * @param userId     穿山甲第三方后台可能要用到这个参数
     * @param mediaExtra 穿山甲第三方后台可能要用到这个参数
     */
    public void loadVideo(String userId, String mediaExtra) {
        //穿山甲加载广告代码
        isRewardSuccess = false;
        // Both flags are cleared before each request, so results from an earlier ad are not read
        // as results of this one.
        isDealDoneAfterReward = false;
        // Asks for a portrait ad with a 1080x1920 image size. userId and mediaExtra are passed
        // through even when null.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)//用户id
                .setMediaExtra(mediaExtra)//附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure is logged with the SDK's code and message and reported through
                // onError; no ad is shown.
                SZUtil.logError ("code:" + code + "||msg:" + message);
                if (videoPlayListener != null) {
                    videoPlayListener.onError();
                }
            }

            //视频广告加载后，视频资源可能还没有下载完成，在此时调用showRewardVideoAd可能导致播放的时候进行二次缓冲，
            // 如果想解决此问题可以使用下面的接口，
            // 此接口会回调视频广告已经缓存完毕的消息
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Both listeners are attached before the show call at the end of this method, so
                // the first onAdShow is not missed. The cached callbacks above are empty, so
                // playback starts right after loading.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        SZUtil.logError ("展示广告了=====onAdShow======");
                        if (videoPlayListener != null) {
                            videoPlayListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        SZUtil.logError ("关闭广告了=====onAdClose======");
                        if (videoPlayListener != null) {
                            videoPlayListener.onClose();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        SZUtil.logError ("====onVideoComplete====");
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error reports the same onError as a load failure, so the
                        // listener cannot tell the two apart.
                        if (videoPlayListener != null) {
                            videoPlayListener.onError();
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only logs. The reward outcome seen by callers comes from
                        // onRewardArrived.
                        SZUtil.logError ("rewardVerify:" + rewardVerify + "|rewardAmount:" + rewardAmount + "|rewardName:" + rewardName + "|errorCode:" + errorCode + "|errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (videoPlayListener != null) {
                            videoPlayListener.onSkip();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // The flag is set before the listener is called, so a listener that reads
                        // isRewardSuccess() inside onSuccess already sees true. For example,
                        // isRewardValid false sets the flag to false, calls onError, logs the
                        // server error and returns before the type check.
                        RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);

                        isRewardSuccess = isRewardValid;
                        if (videoPlayListener != null) {
                            if (isRewardValid) {
                                videoPlayListener.onSuccess();
                            } else {
                                videoPlayListener.onError();
                            }
                        }
                        SZUtil.logError( "Callback --> rewardVideoAd has onRewardArrived \n" +
                                "奖励是否有效：" + isRewardValid + "\n" +
                                "奖励类型：" + rewardType + "\n" +
                                "奖励名称：" + rewardBundleModel.getRewardName() + "\n" +
                                "奖励数量：" + rewardBundleModel.getRewardAmount() + "\n" +
                                "建议奖励百分比：" + rewardBundleModel.getRewardPropose());

                        if (!isRewardValid) {
                            //奖励验证失败
                            SZUtil.logError("发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                            return;
                        }

                        //普通奖励
                        if (rewardType == 0) {
                            // Only reward type 0 gets this extra log; other valid types get just
                            // the summary above.
                            SZUtil.logError("普通奖励发放，name:" + rewardBundleModel.getRewardName() + "\namount:" + rewardBundleModel.getRewardAmount());
                        }
                    }
                });
                // Every download callback is left empty, so app-download progress from the ad is
                // ignored.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

                // Shows on the activity given to the constructor, immediately after the ad is
                // loaded.
                mttRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    //激励视频播放的监听器
    public interface VideoPlayListener {
        //视频播放成功完成
        void onSuccess();
        //视频播放显示时
        void onShow();
        //视频播放出现错误时
        void onError();
        //视频播放跳过时
        void onSkip();
        //视频播放关闭时
        void onClose();
    }
}
