/*
 * Decides whether to offer a watch-video-for-VIP task and drives the banner and bottom pop that
 * present it. A remaining-count check can be started by judgeLimitCount, refreshLimitInfo or the
 * payment-agreement check. When LimitInfo.canShowVideo() holds, that check leads to
 * getVideoTaskList, which fills the banner through setVideoTaskInfoBanner and rebuilds the
 * VipVideoScrollTaskPop. The pop reference, the latest LimitInfo and VideoTaskInfo, and the
 * isShownVideoPop flag are shared between these paths and the click and report callbacks. After a
 * reported video the listener's updateVipInfo runs and the banner is redrawn from the new task
 * info.
 */
package com.cn.quanerel.ad.util;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.view.VipVideoScrollTaskPop;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

public class VipVideoLoader {
    private LimitInfo currentLimitInfo;
    private VideoTaskInfo currentVideoTaskInfo;
    /**
     * Current pop; set to null by clearVipVideoPop, dismissPop and each task-list load, and
     * recreated by a banner video click or the next load.
     */
    private VipVideoScrollTaskPop vipVideoPop;
    private View viewBannerVideoVip;
    private Observable<String> limitCountObservable;
    private String adId;
    private Class<?> vipClass;
    /**
     * True once getVideoTaskList has auto-shown the pop; it blocks refreshLimitInfo and later
     * loads from showing it again, until refreshLimitInfo sees a remaining count of 0 or 1.
     */
    private boolean isShownVideoPop;
    private OnVipVideoLoaderListener onVipVideoLoaderListener;
    private SZBaseActivity activity;
    /**
     * Seconds handed to the pop's setCountDownSeconds after each task-list load; the default is 5.
     */
    private int secondsCountDown = 5;

    /**
     * Only affects loads that finish after this call; a pop already built keeps its value until
     * the next load.
     */
    public void setSecondsCountDown(int secondsCountDown) {
        this.secondsCountDown = secondsCountDown;
    }

    /**
     * Only stores references; no request is made until judgeLimitCount, refreshLimitInfo or
     * getActivelyPaymentAgreementWithVideoVip runs.
     */
    public VipVideoLoader(View viewBannerVideoVip, Observable<String> limitCountObservable, String adId, Class<?> vipClass, SZBaseActivity activity, OnVipVideoLoaderListener onVipVideoLoaderListener) {
        this.viewBannerVideoVip = viewBannerVideoVip;
        this.limitCountObservable = limitCountObservable;
        this.adId = adId;
        this.vipClass = vipClass;
        this.activity = activity;
        this.onVipVideoLoaderListener = onVipVideoLoaderListener;
    }

    /**
     * Builds one step icon for the banner's duration row, with zero width and weight 1 so each
     * icon takes an equal share of the row.
     */
    private ImageView getTaskIndicatorImageView(boolean isOn) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(isOn ? R.mipmap.my_banner_icon_time_on : R.mipmap.my_banner_icon_time_off);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    private TextView getTaskIndicatorTextView(String text, boolean isOnline) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor(isOnline ? "#FFFFFF" : "#F7B19C"));
        // This call replaces the parameters set above, so the label ends up wrap-content wide with
        // weight 1; white marks the current step and the other colour the rest.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        return textView;
    }

    /**
     * Loads the video task list, refreshes the banner and shows the task pop once.
     */
    private void getVideoTaskList(LimitInfo limitInfo) {
        SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance().getSZRequest().getVideoTaskList(), null, new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                // The field is updated before the banner is drawn so later clicks and pops see
                // this response.
                currentVideoTaskInfo = new Gson().fromJson(response, VideoTaskInfo.class);
                setVideoTaskInfoBanner(currentVideoTaskInfo);

                // Any older pop is dismissed and dropped so the new one gets this response's task
                // info and limitInfo.
                if (vipVideoPop != null) {
                    if (vipVideoPop.isShowing()) {
                        vipVideoPop.dismiss();
                    }
                    vipVideoPop = null;
                }

                if (vipVideoPop == null) {
                    // The one-element array lets the listener reach the pop it belongs to; a plain
                    // local could not be assigned after the constructor returns and still be
                    // captured.
                    final VipVideoScrollTaskPop[] reportPop = new VipVideoScrollTaskPop[1];
                    vipVideoPop = new VipVideoScrollTaskPop(activity, adId, currentVideoTaskInfo, limitInfo, vipClass, new VipVideoScrollTaskPop.OnVideoReportListener() {
                        @Override
                        public void onReportError(int httpCode, String reportErrorMsg) {
                        }

                        @Override
                        public void onReportSuccess(VideoTaskInfo newTaskInfo) {
                            // Notifies the owner, closes this listener's own pop even if
                            // vipVideoPop was replaced since, then stores and draws the new task
                            // info.
                            if (onVipVideoLoaderListener != null) {
                                onVipVideoLoaderListener.updateVipInfo();
                            }
                            if (reportPop[0] != null && reportPop[0].isShowing()) {
                                reportPop[0].dismiss();
                            }
                            currentVideoTaskInfo = newTaskInfo;
                            setVideoTaskInfoBanner(newTaskInfo);
                        }

                        @Override
                        public void onVideoClose(boolean isPlaySuccess) {
                            // Brings the pop back with its slide-up animation after the video
                            // closes, whether or not playback succeeded.
                            if (vipVideoPop != null && !vipVideoPop.isShowing()) {
                                vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                                vipVideoPop.popAnimFromBottom(true);
                            }
                        }
                    });
                    reportPop[0] = vipVideoPop;

                }
                // Auto-show happens once per flag cycle; a pop that is already open is left as is.
                if (!isShownVideoPop && !vipVideoPop.isShowing()) {
                    isShownVideoPop = true;
                    vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                }
                // Applied on every load, even when the pop is not shown.
                vipVideoPop.setCountDownSeconds(secondsCountDown);
            }

            @Override
            public void onResponseError(int httpCode, String errorMsg) {
            }
        });
    }


    /**
     * Closes through the pop's dismiss(); both this and dismissPop drop the reference so the next
     * load or banner click builds a new pop.
     */
    public void clearVipVideoPop() {
        if (vipVideoPop != null && vipVideoPop.isShowing()) {
            vipVideoPop.dismiss();
        }
        vipVideoPop = null;
    }

    /**
     * Same as clearVipVideoPop but closes through the pop's own dismissPop method.
     */
    public void dismissPop() {
        if (vipVideoPop != null && vipVideoPop.isShowing()) {
            vipVideoPop.dismissPop();
        }
        vipVideoPop = null;
    }

    /**
     * Used for silver VIPs: only when the returned agreement list fails
     * SZValidatorUtil.isValidList does it go on to judgeLimitCount; a valid list or an error ends
     * the flow with nothing shown.
     */
    public void getActivelyPaymentAgreementWithVideoVip() {
        SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance().getSZRequest().getActivelyPaymentAgreement(UserManager.getInstance().getId()), null, new SZCommonResponseListener(false) {
            @Override
            public void onResponseSuccess(String response) {
                List<ActivelyPaymentInfo> list = new Gson().fromJson(response, new TypeToken<List<ActivelyPaymentInfo>>() {
                }.getType());
                if (!SZValidatorUtil.isValidList(list)) {
                    SZUtil.logError("没有持续付费项目，判断剩余记录次数，是否显示看视频");
                    VipVideoLoader.this.judgeLimitCount();
                }
            }

            @Override
            public void onResponseError(int httpCode, String errorMsg) {

            }
        });
    }

    public VipVideoScrollTaskPop getVipVideoPop() {
        return vipVideoPop;
    }

    /**
     * Fetches the remaining count from the observable given to the constructor, then either loads
     * the task list or hides the banner.
     */
    public void judgeLimitCount() {
        SZUtil.logError("查看剩余次数");
        SZRetrofitManager.getInstance().request(limitCountObservable, null, new SZCommonResponseListener(false) {

            @Override
            public void onResponseError(int httpCode, String errorMsg) {
                SZUtil.logError("剩余次数报错了：" + errorMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                SZUtil.logError("剩余次数：" + response);
                LimitInfo limitInfo = new Gson().fromJson(response, LimitInfo.class);
                // Stored even when parsing gives null; in that case the banner is left as it is.
                currentLimitInfo = limitInfo;
                if (limitInfo != null) {
                    if (limitInfo.canShowVideo()) {
                        SZUtil.logError("剩余次数，小于限制次数中位数，需要显示看广告");
                        getVideoTaskList(limitInfo);
                    } else {
                        viewBannerVideoVip.setVisibility(View.GONE);
                        SZUtil.logError("剩余次数，大于限制次数中位数，不显示看广告");

                    }
                }
            }
        });
    }

    /**
     * Called with fresh limits; the pop, if any, receives them first, even when they are null.
     */
    public void refreshLimitInfo(LimitInfo limitInfo) {
        currentLimitInfo = limitInfo;
        if (vipVideoPop != null) {
            vipVideoPop.setLimit(currentLimitInfo);
        }

        if (currentLimitInfo == null) {
            return;
        }


        // A remaining count of 0 or 1 clears the shown flag so the pop may appear again; a count
        // of 1 reaches the checks below even after an earlier auto-show, while 2 or -1 keeps the
        // flag.
        if (currentLimitInfo.getRemainCount() <= 1 && currentLimitInfo.getRemainCount() >= 0) {
            isShownVideoPop = false;
        }


        if (isShownVideoPop) {
            SZUtil.logError("已经弹出过pop，不弹了");
            return;
        }
        if (currentLimitInfo.canShowVideo()) {
            SZUtil.logError("剩余次数，小于限制次数中位数，需要显示看广告");
            // With the hint enabled, non-silver users load the task list directly; silver users
            // first go through the payment-agreement check, which refetches the limit count before
            // any load.
            if (ADUtil.isShowVideoVipHint()) {
                if (!UserManager.getInstance().isSilverVip())
                    getVideoTaskList(currentLimitInfo);
                else {
                    getActivelyPaymentAgreementWithVideoVip();
                }
            }
        } else {

            SZUtil.logError("剩余次数，大于限制次数中位数，不显示看广告");

        }
    }

    /**
     * The parameter shadows the field of the same name, so the click listener below captures this
     * argument rather than reading the field at click time.
     */
    public void setVideoTaskInfoBanner(VideoTaskInfo currentVideoTaskInfo) {
        viewBannerVideoVip.setVisibility(View.VISIBLE);
        LinearProgressIndicator progressIndicator = viewBannerVideoVip.findViewById(com.cn.quanerel.ad.R.id.progressTask);
        TextView txtTaskDesc = viewBannerVideoVip.findViewById(R.id.txtTaskDesc);

        // Without a last task record a fixed prompt is shown; otherwise the task's own
        // description.
        if (currentVideoTaskInfo.getLastTaskRecord() == null) {
            txtTaskDesc.setText("看视频领白银会员（享无限次记录）");
        } else {
            txtTaskDesc.setText(currentVideoTaskInfo.getTaskInfo().getTaskDesc());
        }
        LinearLayout lltDurationImg = viewBannerVideoVip.findViewById(R.id.lltDurationImg);
        // Both rows are cleared so repeated calls redraw rather than append.
        lltDurationImg.removeAllViews();
        LinearLayout lltDurationText = viewBannerVideoVip.findViewById(R.id.lltDurationText);
        lltDurationText.removeAllViews();
        View lltVideo = viewBannerVideoVip.findViewById(R.id.lltVideo);
        View imgBuyVip = viewBannerVideoVip.findViewById(com.cn.quanerel.ad.R.id.imgBuyVip);
        int completeTaskNumber = currentVideoTaskInfo.getTaskInfo().getTaskCompleteNumber();
        // One label and one icon per duration text; only index completeTaskNumber is highlighted,
        // which with zero completions is the first entry, and when completeTaskNumber is at or
        // past the array length no entry is highlighted.
        for (int i = 0; i < currentVideoTaskInfo.getTaskInfo().getDurationTextArray().length; i++) {
            String text = currentVideoTaskInfo.getTaskInfo().getDurationTextArray()[i];
            if (completeTaskNumber == 0 && i == 0) {
                lltDurationText.addView(getTaskIndicatorTextView(text, true));
                lltDurationImg.addView(getTaskIndicatorImageView(true));
            } else {
                lltDurationText.addView(getTaskIndicatorTextView(text, completeTaskNumber == i));
                lltDurationImg.addView(getTaskIndicatorImageView(completeTaskNumber == i));
            }


        }

        // Progress is the completed share of steps as a percentage, capped at 100 and truncated;
        // if div gives 0.5 for 2 of 4 steps, progress is 50, and about 0.6667 for 2 of 3 becomes
        // 66.
        double mul = SZArithUtil.div(currentVideoTaskInfo.getTaskInfo().getTaskCompleteNumber(), currentVideoTaskInfo.getTaskInfo().getDurationTextArray().length);
        mul *= 100;
        int progress = 0;
        if (mul >= 100) {
            progress = 100;
        } else {
            progress = (int) mul;
        }
        // keep a small visible progress when nothing is complete yet
        if (progress == 0) {
            progress=5;
        }
        progressIndicator.setProgress(progress);

        lltVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a pop when none exists, such as after clearVipVideoPop, using the latest
                // stored LimitInfo.
                if (vipVideoPop == null) {
                    vipVideoPop = new VipVideoScrollTaskPop(activity, adId, currentVideoTaskInfo, currentLimitInfo, vipClass, new VipVideoScrollTaskPop.OnVideoReportListener() {
                        @Override
                        public void onReportError(int httpCode, String reportErrorMsg) {
                        }

                        @Override
                        public void onReportSuccess(VideoTaskInfo newTaskInfo) {
                            // Unlike the pop from getVideoTaskList, this listener neither closes
                            // the pop nor updates the field; redrawing the banner re-registers
                            // this click listener with newTaskInfo.
                            if (onVipVideoLoaderListener != null) {
                                onVipVideoLoaderListener.updateVipInfo();
                            }

                            setVideoTaskInfoBanner(newTaskInfo);


                        }

                        @Override
                        public void onVideoClose(boolean isPlaySuccess) {
                            // Reopens without the slide-up animation that the other pop's listener
                            // uses.
                            if (vipVideoPop != null && !vipVideoPop.isShowing()) {
                                vipVideoPop.showOnAnchorFromBottom(activity.getBaseView());
                            }
                        }
                    });
                }
                // Loads the ad with the task info this banner was drawn from.
                vipVideoPop.loadAd(currentVideoTaskInfo);
            }
        });

        imgBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the "SILVER_MEMBER" key and vipClass to the activity's startActivity
                // helper.
                activity.startActivity("SILVER_MEMBER", vipClass);
            }

        });
    }

    /**
     * Implemented by the owner to refresh VIP state after a video report succeeds.
     */
    public interface OnVipVideoLoaderListener {
        void updateVipInfo();
    }

}
