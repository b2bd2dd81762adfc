/*
 * A full-screen popup that offers a rewarded video ad in exchange for membership time, shown as a
 * two-step task. setVideoTaskInfo draws the task slots, progress bar, hint row and title from a
 * VideoTaskInfo. A tap or an optional countdown calls loadAd, which closes the popup while the ad
 * plays. After a full view, reportVideoDone sends the completion to the server, and the returned
 * VideoTaskInfo is drawn through setSuccessVideoTask. The current task info, the countdown Timer
 * and a stored "isAutoPlay" preference are shared state across these methods.
 */
package com.cn.quanerel.ad.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.VideoTaskInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.pop.BasePop;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class VipVideoPop extends BasePop implements View.OnClickListener {

    private ImageView imgClose;
    private ImageView imgSkuLeftTop;
    private ImageView imgSkuLeftBottom;
    private ImageView imgSkuRightTop;
    private ImageView imgSkuRightBottom;
    private ImageView imgSkuLeftIndicator, imgSkuRightIndicator;
    private RelativeLayout rltSkuLeft, rltSkuRight;
    private TextView txtSkuLeftTitle, txtSkuLeftDesc;
    private TextView txtSkuRightTitle, txtSkuRightDesc;

    private TextView txtGetVideo;
    private ImageView imgBuyVip;
    private TextView txtBuyVip;
    private ImageView imgTitleBg;
    private ImageView imgVideoIcon;
    private ImageView imgHintDesc, imgHintDesc2;
    private LinearLayout lltTitle,lltTitle2;
    private TextView txtHintTitle,txtHintTitle2;
    private TextView txtHintDesc,txtHintDesc2;
    private LinearLayout lltSku;
    private LinearLayout lltCountDown;
    private TextView txtCountDownDesc;
    private TextView txtCloseCountDown;
    private LinearProgressIndicator progressTask;

    private VideoTaskInfo videoTaskInfo;
    private int countDownSeconds=5;

    /**
     * Base label of the get-video button; the countdown appends "（n）" to it and restores it when
     * the count ends or is turned off.
     */
    private String txtLookVideo="看视频 领取白银会员";

    private Timer timer;

    /**
     * Reads and writes the "setting" store; "isAutoPlay" counts as true until the user turns the
     * countdown off.
     */
    private SZXmlUtil xmlUtil=new SZXmlUtil("setting");

    /**
     * Decremented once per timer tick on the UI thread; reaching zero launches the ad.
     */
    private int currentCountDownSeconds=0;
    private String adUnitId;
    private SZBaseActivity baseActivity;
    private Class<?> vipClass;
    private LimitInfo limitInfo;

    private OnVideoReportListener onVideoReportListener;

    /**
     * Fields are assigned before initView and setVideoTaskInfo because setVideoTaskInfo reads
     * limitInfo and the views. Cancelling the timer on dismiss stops a running countdown from
     * calling loadAd after the popup is gone.
     */
    public VipVideoPop(SZBaseActivity baseActivity, String adUnitId, VideoTaskInfo info, LimitInfo limitInfo, Class<?> vipClass, OnVideoReportListener onVideoReportListener) {
        super(baseActivity, R.layout.pop_video_vip, true);
        setHeight(SZUtil.getScreenHeight(baseActivity));
        setOnPopDismissListener(new OnPopDismissListener() {
            @Override
            public void onPopDismissListener() {
                cancelTimer();
            }
        });
        this.onVideoReportListener=onVideoReportListener;
        this.baseActivity=baseActivity;
        this.adUnitId=adUnitId;
        this.vipClass=vipClass;
        this.limitInfo=limitInfo;
        initView();
        setVideoTaskInfo(info);
    }

    public interface OnVideoReportListener{
        void onReportSuccess(VideoTaskInfo videoTaskInfo);
        void onReportError(int errorCode, String errorMessage);
        void onVideoClose(boolean isClickDone);
    }

    /**
     * Must run before any setter, since every status method writes to these views; the five
     * clickable views all route to onClick.
     */
    private void bindViews(){
        progressTask=findViewById(R.id.progressTask);
        imgClose=findViewById(R.id.imgClose);

        lltSku=findViewById(R.id.lltSku);
        rltSkuLeft=findViewById(R.id.rltSkuLeft);
        imgSkuLeftTop=findViewById(R.id.imgSkuLeftTop);
        imgSkuLeftBottom=findViewById(R.id.imgSkuLeftBottom);
        imgSkuLeftIndicator =findViewById(R.id.imgSkuLeftIndicator);
        txtSkuLeftTitle=findViewById(R.id.txtSkuLeftTitle);
        txtSkuLeftDesc=findViewById(R.id.txtSkuLeftDesc);
        rltSkuRight=findViewById(R.id.rltSkuRight);
        imgSkuRightTop=findViewById(R.id.imgSkuRightTop);
        imgSkuRightBottom=findViewById(R.id.imgSkuRightBottom);
        imgSkuRightIndicator =findViewById(R.id.imgSkuRightIndicator);
        txtSkuRightTitle =findViewById(R.id.txtSkuRightTitle);
        txtSkuRightDesc=findViewById(R.id.txtSkuRightDesc);

        txtGetVideo=findViewById(R.id.txtGetVideo);
        imgBuyVip=findViewById(R.id.imgBuyVip);
        txtBuyVip=findViewById(R.id.txtBuyVip);
        imgTitleBg=findViewById(R.id.imgTitleBg);

        imgHintDesc=findViewById(R.id.imgHintDesc);
        lltTitle=findViewById(R.id.lltTitle);
        txtHintDesc=findViewById(R.id.txtHintDesc);
        txtHintTitle=findViewById(R.id.txtHintTitle);

        lltTitle2=findViewById(R.id.lltTitle2);
        txtHintDesc2=findViewById(R.id.txtHintDesc2);
        txtHintTitle2=findViewById(R.id.txtHintTitle2);
        imgHintDesc2=findViewById(R.id.imgHintDesc2);

        imgVideoIcon=findViewById(R.id.imgVideoIcon);
        lltCountDown=findViewById(R.id.lltCountDown);
        txtCountDownDesc=findViewById(R.id.txtCountDownDesc);
        txtCloseCountDown=findViewById(R.id.txtCloseCountDown);

        imgClose.setOnClickListener(this);
        txtGetVideo.setOnClickListener(this);
        imgBuyVip.setOnClickListener(this);
        txtBuyVip.setOnClickListener(this);
        txtCloseCountDown.setOnClickListener(this);
    }


    /**
     * Cancelling an already-cancelled Timer has no effect, so repeat calls from dismiss, onClick
     * and the countdown are harmless; the field is not cleared.
     */
    private void cancelTimer(){
        try {
            if (timer!=null) timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        bindViews();
        // Restores the "turned off" state when the user disabled auto-play in an earlier popup.
        if (!xmlUtil.getBoolean("isAutoPlay",true)){
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
        }
    }

    /**
     * Reports one more completed view for the task date. For example, with 0 completed it sends 1.
     * On success the parsed reply goes to the listener first, then redraws this popup. On error
     * only the listener is told, and the popup keeps its old state.
     */
    private void reportVideoDone(VideoTaskInfo currentVideoTaskInfo){
        try {
            baseActivity.showBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseActivity.request(SZRetrofitManager.getInstance().getSZRequest().reportVideoTask(
                currentVideoTaskInfo.getTaskInfo().getTaskDateLong(),
                currentVideoTaskInfo.getTaskInfo().getTaskCompleteNumber()+1
        ), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                try {
                    baseActivity.closeBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoTaskInfo info=new Gson().fromJson(response, VideoTaskInfo.class);
                if (onVideoReportListener!=null){
                    onVideoReportListener.onReportSuccess(info);
                }
                setSuccessVideoTask(info);
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage) {
                try {
                    baseActivity.closeBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onVideoReportListener!=null){
                    onVideoReportListener.onReportError(errorCode,errorMessage);
                }
            }
        });
    }

    /**
     * Marks the left slot as the active step, with a large bubble, the time-on icon and white
     * text. The right slot is greyed out, and the progress bar animates to 10.
     */
    public void enableTask1(String tk1,String tk2){
        imgSkuLeftTop.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_up_big);
        imgSkuLeftBottom.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_down_big);
        imgSkuRightTop.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_up);
        imgSkuRightBottom.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_down);
        imgSkuLeftIndicator.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_time_on);
        imgSkuRightIndicator.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_time_off);
        progressTask.setProgress(10,true);

        txtSkuLeftDesc.setTextColor(Color.parseColor("#FFFFFF"));
        txtSkuLeftTitle.setTextColor(Color.parseColor("#FFFFFF"));
        txtSkuLeftTitle.setText(tk1);
        txtSkuLeftDesc.setText("看视频领取");

        txtSkuRightDesc.setTextColor(Color.parseColor("#A6A5A4"));
        txtSkuRightTitle.setTextColor(Color.parseColor("#A6A5A4"));
        txtSkuRightTitle.setText(tk2);
        txtSkuRightDesc.setText("看视频领取");
    }

    /**
     * Marks the left slot as already claimed in grey and makes the right slot the active step;
     * progress animates to 50.
     */
    public void enableTask2(String tk1,String tk2){
        imgSkuLeftTop.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_up);
        imgSkuLeftBottom.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_down);
        imgSkuRightTop.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_up_big);
        imgSkuRightBottom.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_bubble_bg_down_big);
        imgSkuLeftIndicator.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_time_off);
        imgSkuRightIndicator.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_time_on);
        progressTask.setProgress(50,true);

        txtSkuLeftDesc.setTextColor(Color.parseColor("#A6A5A4"));
        txtSkuLeftTitle.setTextColor(Color.parseColor("#A6A5A4"));
        txtSkuLeftTitle.setText(tk1);
        txtSkuLeftDesc.setText("已领取");

        txtSkuRightDesc.setTextColor(Color.parseColor("#FFFFFF"));
        txtSkuRightTitle.setTextColor(Color.parseColor("#FFFFFF"));
        txtSkuRightTitle.setText(tk2);
        txtSkuRightDesc.setText("看视频领取");
    }

    /**
     * The listener keeps the task info passed in here, so the later report uses the counts from
     * the time the ad was requested, not any newer state.
     */
    public void loadAd(VideoTaskInfo currentVideoTaskInfo){
        baseActivity.showBar();
        new AdRewardManager(baseActivity, new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onShow() {
                VipVideoPop.this.setVideoTaskInfo(currentVideoTaskInfo);
                // Dismissing the popup also cancels the countdown through the dismiss listener set
                // in the constructor.
                if (isShowing()) dismissPop();
                baseActivity.closeBar();
            }

            @Override
            public void onRewardArrived(boolean isPlaySuccess, int number, Bundle extraInfo) {
                SZUtil.logError("激励视频，extraInfo："+extraInfo);
                SZUtil.logError("激励视频，成功了："+isPlaySuccess);
                // Only a successful play is reported; a failed play does nothing here and is
                // surfaced through onClose.
                if (isPlaySuccess){
                    reportVideoDone(currentVideoTaskInfo);
                }
            }

            @Override
            public void onClose(boolean isClickDone) {
                // The listener is told about every close before the popup decides whether to show
                // the failure alert.
                if (onVideoReportListener!=null) onVideoReportListener.onVideoClose(isClickDone);
                // Closing early shows the alert and returns. The log line below is reached only
                // after a completed view, or if the alert throws.
                if (!isClickDone){
                    try {
                        baseActivity.showErrorAlert("任务失败","完整观看视频或浏览页面，才能获得权益哦~","确定");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SZUtil.logError("激励视频，关闭了！");
            }

            @Override
            public void onError() {
                // The progress bar shown in loadAd is closed here as well as in onShow, so it is
                // not left up when loading fails.
                baseActivity.closeBar();
                SZUtil.logError("激励视频，出错了！");
                SZToast.errorLong("视频观看出错，请稍后再试！");
            }
        }).loadAd(adUnitId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.imgClose){
            dismissPop();
        } else if (v.getId()==R.id.imgBuyVip) {
            baseActivity.startActivity("SILVER_MEMBER",vipClass);
        } else if (v.getId()==R.id.txtBuyVip) {
            baseActivity.startActivity("SILVER_MEMBER",vipClass);
        } else if (v.getId()==R.id.txtGetVideo) {
            loadAd(videoTaskInfo);
        } else if (v.getId()==R.id.txtCloseCountDown) {
            // Besides stopping the current countdown, storing false makes later calls to
            // setCountDownSeconds and later popups skip auto-play.
            cancelTimer();
            xmlUtil.put("isAutoPlay",false);
            txtGetVideo.setText(txtLookVideo);
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
        }
    }

    /**
     * Starts a countdown that loads the ad when it reaches zero. When auto-play is off it only
     * shows the off state and no timer is created. An existing timer is cancelled first, so
     * calling this again restarts the count instead of running two.
     */
    public void setCountDownSeconds(int seconds){
        if (!xmlUtil.getBoolean("isAutoPlay",true)){
            txtCountDownDesc.setText("已关闭");
            txtCloseCountDown.setText("「 自动看视频领会员 」");
            return;
        }
        countDownSeconds=seconds;
        currentCountDownSeconds=seconds;
        try {
            if (timer!=null) timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timer = new Timer();
            // Ticks every second after a one-second delay. With seconds=3 the label reads "（3）" at
            // once, then "（2）", "（1）" and "（0）". At zero it resets to the plain label, stops the
            // timer and calls loadAd.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so view changes and the ad load
                    // are posted to the main thread.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                                String txt=txtLookVideo+"（"+(--currentCountDownSeconds)+"）";
                                txtGetVideo.setText(txt);
                                if (currentCountDownSeconds==0){
                                    txtGetVideo.setText(txtLookVideo);
                                    cancelTimer();
                                    loadAd(videoTaskInfo);
                                }

                        }
                    });
                }
            }, 1000, 1000);
            // Shows the starting count right away, because the first tick only comes after one
            // second.
            txtGetVideo.setText(txtLookVideo+"（"+(currentCountDownSeconds)+"）");
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling fails, the button falls back to the plain label with no count.
            txtGetVideo.setText(txtLookVideo);
        }
    }

    /**
     * limitInfo is read only in setVideoTaskInfo, so a new value takes effect on the next call to
     * it.
     */
    public void setLimit(LimitInfo limitInfo){
        this.limitInfo=limitInfo;
    }

    /**
     * Switches to the second title row with a green success icon. The video icon is hidden, and
     * that row stays visible until a normal or warning status switches back.
     */
    public void setSuccessStatus(String title){
        imgVideoIcon.setVisibility(View.GONE);
        imgHintDesc2.setVisibility(View.VISIBLE);
        imgHintDesc2.setImageResource(com.cn.quanerel.R.mipmap.hint_success);
        txtHintDesc2.setText(title);
        txtHintDesc2.setTextColor(Color.parseColor("#9ACD32"));
        lltTitle.setVisibility(View.GONE);
        lltTitle2.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a successful report. The duration text is read from the previous task info before
     * the field is replaced, so it names the reward just earned. For example, a previous complete
     * count of 0 picks durationTextArray[0]. This relies on setVideoTaskInfo having set the field
     * already, which the constructor does.
     */
    public void setSuccessVideoTask(VideoTaskInfo videoTaskInfo){

        String duration=this.videoTaskInfo.getTaskInfo().getDurationTextArray()[this.videoTaskInfo.getTaskInfo().getTaskCompleteNumber()];

        this.videoTaskInfo=videoTaskInfo;

        int taskNumber=videoTaskInfo.getTaskInfo().getTaskNumber();
        int taskRemainCount=videoTaskInfo.getTaskInfo().getTaskRemainCount();
        // If nothing is done yet, remain equals the task number, and slots 0 and 1 are shown with
        // the first as active. Otherwise i is the number already done. For example, with
        // taskNumber 2 and remain 1, i is 1, and slots [0] and [1] are shown with the second as
        // active. The plain setProgress call then sets the same value without animation.
        if (taskRemainCount==taskNumber){
            enableTask1(videoTaskInfo.getTaskInfo().getDurationTextArray()[0],videoTaskInfo.getTaskInfo().getDurationTextArray()[1]);
            progressTask.setProgress(10);
        }else{
            int i=taskNumber-taskRemainCount;
            enableTask2(videoTaskInfo.getTaskInfo().getDurationTextArray()[i-1],videoTaskInfo.getTaskInfo().getDurationTextArray()[i]);
            progressTask.setProgress(50);
        }

        setSuccessStatus("观看成功，获得白银会员("+duration+")");

        setTitle("再看"+videoTaskInfo.getTaskInfo().getTaskRemainCount()+"个享"+videoTaskInfo.getTaskInfo().getTaskDateDesc()+"免费记");
    }

    /**
     * Both title rows get the text because the status methods show only one of lltTitle and
     * lltTitle2 at a time.
     */
    public void setTitle(String title){
        txtHintTitle.setText(title);
        txtHintTitle2.setText(title);
    }

    /**
     * Red remind icon in the second title row, used when the free recording time has run out.
     */
    public void setUseErrorStatus(String title){
        imgVideoIcon.setVisibility(View.GONE);
        imgHintDesc2.setVisibility(View.VISIBLE);
        imgHintDesc2.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_remind_red);
        txtHintDesc2.setText(title);
        txtHintDesc2.setTextColor(Color.parseColor("#FA5151"));
        lltTitle.setVisibility(View.GONE);
        lltTitle2.setVisibility(View.VISIBLE);
    }

    /**
     * First title row with the video icon and no hint icon.
     */
    public void setUseNormalStatus(String title){
        imgVideoIcon.setVisibility(View.VISIBLE);
        imgHintDesc.setVisibility(View.GONE);
        txtHintDesc.setTextColor(Color.parseColor("#AEAEAE"));
        txtHintDesc.setText(title);
        lltTitle.setVisibility(View.VISIBLE);
        lltTitle2.setVisibility(View.GONE);
    }

    /**
     * First title row with the video icon and a grey remind icon, used while free days remain.
     */
    public void setUseWarningStatus(String title){
        imgVideoIcon.setVisibility(View.VISIBLE);
        imgHintDesc.setVisibility(View.VISIBLE);
        imgHintDesc.setImageResource(com.cn.quanerel.R.mipmap.bottompopup_icon_remind_gray);
        txtHintDesc.setText(title);
        txtHintDesc.setTextColor(Color.parseColor("#AEAEAE"));
        lltTitle.setVisibility(View.VISIBLE);
        lltTitle2.setVisibility(View.GONE);
    }

    /**
     * Draws the whole popup from a task info: the slot states, the status line from the remaining
     * days and the title from the completed count. It is called from the constructor and again in
     * onShow, which replaces the field each time.
     */
    public void setVideoTaskInfo(VideoTaskInfo videoTaskInfo){

        this.videoTaskInfo=videoTaskInfo;

        int taskNumber=videoTaskInfo.getTaskInfo().getTaskNumber();
        int taskRemainCount=videoTaskInfo.getTaskInfo().getTaskRemainCount();
        // Same slot choice as in setSuccessVideoTask: none done shows step one active; otherwise i
        // completed steps show texts [i-1] and [i] with step two active.
        if (taskRemainCount==taskNumber){
            enableTask1(videoTaskInfo.getTaskInfo().getDurationTextArray()[0],videoTaskInfo.getTaskInfo().getDurationTextArray()[1]);
            progressTask.setProgress(10);
        }else{
            int i=taskNumber-taskRemainCount;
            enableTask2(videoTaskInfo.getTaskInfo().getDurationTextArray()[i-1],videoTaskInfo.getTaskInfo().getDurationTextArray()[i]);
            progressTask.setProgress(50);
        }

        int remainDays=videoTaskInfo.getTaskInfo().getRemainDays();
        // When no free days are left, the message depends on limitInfo. If it is null, the time is
        // reported as expired. A remaining count of 3 or more says the count is running short, 1
        // or 2 gives the exact number (for example "仅剩余2次" for 2), and 0 or less says the count is
        // used up.
        if (remainDays<=0){
            //免费记录时长已到期
            String remainDayDesc=null;
            if (limitInfo!=null){
                if (limitInfo.getRemainCount()<3) {
                    if (limitInfo.getRemainCount()>0){
                        remainDayDesc="免费记录，仅剩余"+limitInfo.getRemainCount()+"次";
                    }else {
                        remainDayDesc="免费记录次数，已经用完";
                    }
                } else {
                    remainDayDesc="免费记录次数即将不足";
                }
            }else {
                remainDayDesc="免费记录时长已到期";
            }
            setUseErrorStatus(remainDayDesc);
        }else{
            //免费记录时长剩余N天
            setUseWarningStatus("免费记录时长剩余"+remainDays+"天");
        }

        // After at least one completed view, the title shows how many views remain; before that it
        // shows the first invitation.
        if (videoTaskInfo.getTaskInfo().getTaskCompleteNumber()>0)
            setTitle("再看"+videoTaskInfo.getTaskInfo().getTaskRemainCount()+"个享"+videoTaskInfo.getTaskInfo().getTaskDateDesc()+"免费记");
        else
            setTitle("看视频领取"+videoTaskInfo.getTaskInfo().getTaskDateDesc()+"白银会员");
    }
}
