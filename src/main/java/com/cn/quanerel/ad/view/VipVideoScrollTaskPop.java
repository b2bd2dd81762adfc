/*
 * Shows a full-height popup that trades watching a rewarded video for silver membership, with the
 * day's video tasks in a horizontal list and a status line built from the user's membership and
 * remaining free quota. The constructor binds the views, then setVideoTaskInfo fills the list,
 * status and title. Callers may then start an auto-play countdown with setCountDownSeconds. The
 * video button, or the countdown reaching zero, calls loadAd, which shows an ad through
 * AdRewardManager. A valid reward triggers reportVideoDone, whose server response goes to the
 * listener and back through setSuccessVideoTask, while one shared Timer and the persisted
 * isAutoPlay flag control auto-play.
 */
package com.cn.quanerel.ad.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.adp.VideoTaskAdp;
import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.pop.BasePop;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the click listener for the five interactive views in bindViews; onClick dispatches
 * by view id.
 */
public class VipVideoScrollTaskPop extends BasePop implements View.OnClickListener {
    private Class<?> vipClass;
    /**
     * Last countdown length accepted by setCountDownSeconds; holds 5 until that method stores a
     * new value.
     */
    private int countDownSeconds = 5;
    private ImageView imgClose, imgVideoIcon, imgBuyVip, imgTitleBg, imgHintDesc, imgHintDesc2;
    private TextView txtGetVideo, txtBuyVip, txtHintDesc, txtHintTitle, txtHintDesc2, txtHintTitle2, txtCloseCountDown, txtCountDownDesc;
    private RecyclerView recyclerViewTask;
    private LinearLayout lltTitle, lltTitle2, lltCountDown;
    private VideoTaskAdp videoTaskAdp;
    /**
     * Base label of the video button; the countdown appends the remaining seconds in full-width
     * parentheses, and cancelTimer restores this plain text.
     */
    private String txtLookVideo = "看视频 领取白银会员";
    /**
     * Preference store named "setting"; reads of isAutoPlay default to true, so auto-play stays on
     * until the user turns it off here.
     */
    private SZXmlUtil xmlUtil = new SZXmlUtil("setting");
    /**
     * Seconds left in the running countdown, decremented only inside the UI-thread runnable posted
     * by the timer task.
     */
    private int currentCountDownSeconds = 0;
    /**
     * Only one timer is held: setCountDownSeconds cancels the previous one before replacing it,
     * and cancelTimer clears the reference.
     */
    private Timer timer;
    /**
     * Optional quota info; when it is null and the free period is over, the status shows plain
     * expiry instead of a remaining-count message.
     */
    private LimitInfo limitInfo;

    //region 成员方法
    public VipVideoScrollTaskPop(SZBaseActivity baseActivity, String adUnitId, VideoTaskInfo videoTaskInfo, LimitInfo limitInfo, Class<?> vipClass, OnVideoReportListener onVideoReportListener) {
        super(baseActivity, R.layout.pop_video_vip_scroll_task, true);
        setHeight(SZUtil.getScreenHeight(baseActivity));
        // Dismissing stops the countdown, so a hidden pop does not later call loadAd from a
        // pending tick.
        setOnPopDismissListener(new OnPopDismissListener() {
            @Override
            public void onPopDismissListener() {
                cancelTimer();
            }
        });
        // These fields must be set before initView and setVideoTaskInfo run, because those read
        // baseActivity, adUnitId's holder and limitInfo.
        this.onVideoReportListener = onVideoReportListener;
        this.baseActivity = baseActivity;
        this.adUnitId = adUnitId;
        this.vipClass = vipClass;
        this.limitInfo = limitInfo;
        initView();
        setVideoTaskInfo(videoTaskInfo);
    }

    /**
     * Stops any countdown and restores the plain button label; with no timer it only resets the
     * label.
     */
    private void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (txtGetVideo != null) {
            txtGetVideo.setText(txtLookVideo);
        }
    }

    private void initView() {
        bindViews();
        SZIRecyclerViewUtil.setHorizontalLinearLayoutManager(baseActivity, recyclerViewTask, android.R.color.transparent, SZUtil.dip2px(10.0F));
        //如果用户是 关闭的自动看视频
        if (!xmlUtil.getBoolean("isAutoPlay", true)) {
            // If auto-play was turned off earlier, the countdown area opens in its closed state
            // and setCountDownSeconds will not start a timer.
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
        }
    }

    private void bindViews() {
        imgClose = findViewById(R.id.imgClose);
        recyclerViewTask = findViewById(R.id.recyclerViewTask);
        txtGetVideo = findViewById(R.id.txtGetVideo);
        imgBuyVip = findViewById(R.id.imgBuyVip);
        txtBuyVip = findViewById(R.id.txtBuyVip);
        imgTitleBg = findViewById(R.id.imgTitleBg);
        imgHintDesc = findViewById(R.id.imgHintDesc);
        lltTitle = findViewById(R.id.lltTitle);
        txtHintDesc = findViewById(R.id.txtHintDesc);
        txtHintTitle = findViewById(R.id.txtHintTitle);
        lltTitle2 = findViewById(R.id.lltTitle2);
        txtHintDesc2 = findViewById(R.id.txtHintDesc2);
        txtHintTitle2 = findViewById(R.id.txtHintTitle2);
        imgHintDesc2 = findViewById(R.id.imgHintDesc2);
        imgVideoIcon = findViewById(R.id.imgVideoIcon);
        lltCountDown = findViewById(R.id.lltCountDown);
        txtCountDownDesc = findViewById(R.id.txtCountDownDesc);
        txtCloseCountDown = findViewById(R.id.txtCloseCountDown);
        imgClose.setOnClickListener(this);
        txtGetVideo.setOnClickListener(this);
        imgBuyVip.setOnClickListener(this);
        txtBuyVip.setOnClickListener(this);
        txtCloseCountDown.setOnClickListener(this);
    }

    /**
     * 上报服务器
     *
     * @param videoTaskInfo 视频信息
     */
    private void reportVideoDone(final VideoTaskInfo videoTaskInfo) {
        // Errors from the progress bar are swallowed so the report request is still sent.
        try {
            baseActivity.showBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the task date and the completion count after this video: with 2 tasks already
        // done, the server receives 3.
        baseActivity.request(SZRetrofitManager.getInstance().getSZRequest().reportVideoTask(videoTaskInfo.getTaskInfo().getTaskDateLong(), videoTaskInfo.getTaskInfo().getTaskCompleteNumber() + 1), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String jsonData) {
                try {
                    baseActivity.closeBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parsed response becomes the new task state; the listener hears first, then
                // the pop refreshes its list, success banner and title.
                VideoTaskInfo videoTaskInfo = new Gson().fromJson(jsonData, VideoTaskInfo.class);
                if (onVideoReportListener != null) {
                    onVideoReportListener.onReportSuccess(videoTaskInfo);
                }
                setSuccessVideoTask(videoTaskInfo);
            }

            @Override
            public void onResponseError(int code, String msg) {
                try {
                    baseActivity.closeBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure the pop keeps its current task state; only the listener is told.
                if (onVideoReportListener != null) {
                    onVideoReportListener.onReportError(code, msg);
                }
            }
        });
    }

    /**
     * The first call builds the adapter from a list copy of the duration labels; later calls only
     * swap the task info and redraw, so the label list from the first info stays in use.
     */
    private void setTaskAdp(VideoTaskInfo videoTaskInfo) {
        if (videoTaskAdp == null) {
            List<String> durationTextArray = new ArrayList<>();
            for (int i = 0; i < videoTaskInfo.getTaskInfo().getDurationTextArray().length; i++) {
                durationTextArray.add(videoTaskInfo.getTaskInfo().getDurationTextArray()[i]);
            }
            videoTaskAdp = new VideoTaskAdp(videoTaskInfo, durationTextArray);
            recyclerViewTask.setAdapter(videoTaskAdp);
        } else {
            videoTaskAdp.setTaskInfo(videoTaskInfo);
            videoTaskAdp.notifyDataSetChanged();
        }
        //滑动到已经完成的位置
        recyclerViewTask.smoothScrollToPosition(videoTaskInfo.getTaskInfo().getTaskCompleteNumber());
    }
    //endregion

    //region 成员变量
    private SZBaseActivity baseActivity;
    private String adUnitId;
    private OnVideoReportListener onVideoReportListener;
    private VideoTaskInfo videoTaskInfo;
    //endregion

    //region 回调接口地方
    public void loadAd(final VideoTaskInfo currentVideoTaskInfo) {
        // The progress bar stays up until the ad shows or fails; each call creates a new
        // AdRewardManager.
        baseActivity.showBar();
        new AdRewardManager(baseActivity, new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onShow() {
                //加载视频成功后再赋值
                setVideoTaskInfo(currentVideoTaskInfo);
                // Task info is committed only once the ad is on screen; the pop then closes so the
                // ad is not covered.
                if (isShowing()) {
                    dismissPop();
                }
                baseActivity.closeBar();
            }

            @Override
            public void onError() {
                baseActivity.closeBar();
                SZUtil.logError("激励视频，出错了！");
                SZToast.errorLong("视频观看出错，请稍后再试！");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, final Bundle extraInfo) {
                SZUtil.logError("激励视频，extraInfo：" + extraInfo);
                SZUtil.logError("激励视频，成功了：" + isRewardValid);
                // Only a valid reward is reported to the server; an invalid one is only logged.
                if (isRewardValid) {
                    reportVideoDone(currentVideoTaskInfo);
                }
            }

            @Override
            public void onClose(boolean isVideoDone) {
                // The listener hears every close; an unfinished video shows a failure alert and
                // returns, and only if that alert throws does control fall through to the close
                // log.
                if (onVideoReportListener != null) {
                    onVideoReportListener.onVideoClose(isVideoDone);
                }
                if (!isVideoDone) {
                    try {
                        baseActivity.showErrorAlert("任务失败", "完整观看视频或浏览页面，才能获得权益哦~", "确定");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SZUtil.logError("激励视频，关闭了！");
            }
        }).loadAd(adUnitId);
    }
    //endregion

    @Override
    public void onClick(View v) {
        // Both buy-VIP views open the same activity with the same key.
        if (v.getId() == R.id.imgClose) {
            dismissPop();
        } else if (v.getId() == R.id.imgBuyVip) {
            baseActivity.startActivity("SILVER_MEMBER", vipClass);
        } else if (v.getId() == R.id.txtBuyVip) {
            baseActivity.startActivity("SILVER_MEMBER", vipClass);
        } else if (v.getId() == R.id.txtGetVideo) {
            // Loads the ad for the task info currently held, the same path the countdown takes at
            // zero.
            loadAd(videoTaskInfo);
        } else if (v.getId() == R.id.txtCloseCountDown) {
            cancelTimer();
            // Persisted so initView and setCountDownSeconds show the closed state in later pops
            // without starting a timer.
            xmlUtil.put("isAutoPlay", false);
            txtGetVideo.setText(txtLookVideo);
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
        }
    }

    //region 成员接口
    public interface OnVideoReportListener {
        void onVideoClose(boolean success);

        void onReportError(int errorCode, String errorMessage);

        void onReportSuccess(VideoTaskInfo videoTaskInfo);
    }
    //endregion

    //region 获取/赋值
    public void setCountDownSeconds(int countDownSeconds) {
        //如果用户是 关闭的自动看视频
        if (!xmlUtil.getBoolean("isAutoPlay", true)) {
            // With auto-play off only the labels change; the stored seconds are left as they were.
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
        } else {
            this.countDownSeconds = countDownSeconds;
            currentCountDownSeconds = countDownSeconds;
            try {
                // Cancelling first keeps two timers from decrementing the shared counter at once.
                if (timer != null) {
                    timer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                timer = new Timer();
                // TimerTask runs on a background thread, so every view change is posted to the UI
                // thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Pre-decrement: starting from 5, the label shows (5) at once,
                                // then (4) down to (1) on later ticks; on the fifth tick the
                                // counter hits 0, the plain label returns, the timer stops and the
                                // ad loads.
                                String txt = txtLookVideo + "（" + (--currentCountDownSeconds) + "）";
                                txtGetVideo.setText(txt);
                                if (currentCountDownSeconds == 0) {
                                    txtGetVideo.setText(txtLookVideo);
                                    cancelTimer();
                                    loadAd(videoTaskInfo);
                                }
                            }
                        });
                    }
                }, 1000, 1000);
                // Shows the starting value right away, before the first tick.
                String txt = txtLookVideo + "（" + currentCountDownSeconds + "）";
                txtGetVideo.setText(txt);
            } catch (Exception e) {
                e.printStackTrace();
                // If scheduling throws, the button falls back to the plain label and no auto-play
                // happens.
                txtGetVideo.setText(txtLookVideo);
            }
        }
    }

    /**
     * Only stored; the status text is recomputed on the next setVideoTaskInfo call.
     */
    public void setLimit(LimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }

    /**
     * Switches to the second title row with a green success icon and text, hiding the video icon.
     */
    public void setSuccessStatus(String text) {
        imgVideoIcon.setVisibility(View.GONE);
        imgHintDesc2.setVisibility(View.VISIBLE);
        imgHintDesc2.setImageResource(com.cn.quanerel.R.mipmap.hint_success);
        txtHintDesc2.setText(text);
        txtHintDesc2.setTextColor(Color.parseColor("#9ACD32"));
        lltTitle.setVisibility(View.GONE);
        lltTitle2.setVisibility(View.VISIBLE);
    }

    public void setSuccessVideoTask(VideoTaskInfo videoTaskInfo) {
        // The label of the task just finished is read from the old info before it is replaced,
        // indexed by the old completion count; with 2 completed, the label at index 2 names the
        // third task.
        String currentChooseIndex = this.videoTaskInfo.getTaskInfo().getDurationTextArray()[this.videoTaskInfo.getTaskInfo().getTaskCompleteNumber()];
        this.videoTaskInfo = videoTaskInfo;
        setTaskAdp(videoTaskInfo);
        setSuccessStatus("观看成功，获得白银会员(" + currentChooseIndex + ")");
        setTitle("再看" + videoTaskInfo.getTaskInfo().getTaskRemainCount() + "个享" + videoTaskInfo.getTaskInfo().getTaskDateDesc() + "免费记");
    }

    /**
     * Both title rows get the same text, so switching rows between statuses keeps the title.
     */
    public void setTitle(String text) {
        txtHintTitle.setText(text);
        txtHintTitle2.setText(text);
    }

    /**
     * Red error variant of the second title row, used when the free period has run out.
     */
    public void setUseErrorStatus(String text) {
        imgVideoIcon.setVisibility(View.GONE);
        imgHintDesc2.setVisibility(View.VISIBLE);
        imgHintDesc2.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_remind_red);
        txtHintDesc2.setText(text);
        txtHintDesc2.setTextColor(Color.parseColor("#FA5151"));
        lltTitle.setVisibility(View.GONE);
        lltTitle2.setVisibility(View.VISIBLE);
    }

    /**
     * First-row variant with the hint icon hidden and grey text.
     */
    public void setUseNormalStatus(String text) {
        imgVideoIcon.setVisibility(View.VISIBLE);
        imgHintDesc.setVisibility(View.GONE);
        txtHintDesc.setTextColor(Color.parseColor("#AEAEAE"));
        txtHintDesc.setText(text);
        lltTitle.setVisibility(View.VISIBLE);
        lltTitle2.setVisibility(View.GONE);
    }

    /**
     * First-row variant with the grey reminder icon, used while free time remains.
     */
    public void setUseWarningStatus(String text) {
        imgVideoIcon.setVisibility(View.VISIBLE);
        imgHintDesc.setVisibility(View.VISIBLE);
        imgHintDesc.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_remind_gray);
        txtHintDesc.setText(text);
        txtHintDesc.setTextColor(Color.parseColor("#AEAEAE"));
        lltTitle.setVisibility(View.VISIBLE);
        lltTitle2.setVisibility(View.GONE);
    }

    public void setVideoTaskInfo(VideoTaskInfo videoTaskInfo) {
        this.videoTaskInfo = videoTaskInfo;
        setTaskAdp(videoTaskInfo);

        // Silver members see when their membership expires, with spaces removed from the formatted
        // time.
        if (UserManager.getInstance().isSilverVip()) {

            long silverVipValidTime = UserManager.getInstance().getSilverVipInfo().getMemberValidityTime();
            setUseWarningStatus("免费记录将在" + SZDateUtil.getNearByTimeShow(silverVipValidTime, false).replace(" ", "") + "到期");
        } else {
            //剩余天数
            int remainDay = videoTaskInfo.getTaskInfo().getRemainDays();
            // Non-members with no remaining days get an error status chosen by the quota info when
            // it is present.
            if (remainDay <= 0) {
                if (limitInfo != null) {
                    // Quota branches: 3 or more left gives the running-low message, 1 or 2 gives
                    // the exact count (2 shows "仅剩余2次"), and 0 or less says the quota is used up.
                    if (limitInfo.getRemainCount() >= 3) {
                        setUseErrorStatus("免费记录次数即将不足");
                    } else if (limitInfo.getRemainCount() > 0) {
                        setUseErrorStatus("免费记录仅剩余" + limitInfo.getRemainCount() + "次");
                    } else {
                        setUseErrorStatus("免费记录次数，已经用完");
                    }
                } else {
                    setUseErrorStatus("免费记录时长已到期");
                }
            } else {
                setUseWarningStatus("免费记录时长剩余" + remainDay + "天");
            }
        }
        //设置标题
        if (videoTaskInfo.getTaskInfo().getTaskCompleteNumber() > 0) {
            setTitle("再看" + videoTaskInfo.getTaskInfo().getTaskRemainCount() + "个享" + videoTaskInfo.getTaskInfo().getTaskDateDesc() + "免费记");
        } else {
            setTitle("看视频领取" + videoTaskInfo.getTaskInfo().getTaskDateDesc() + "白银会员");
        }
    }
    //endregion
}
