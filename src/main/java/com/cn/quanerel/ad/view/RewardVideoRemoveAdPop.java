/*
 * Shows a popup with a five-step ladder of reward videos and lets the user watch the video for the
 * next step. The stored progress from ADUtil decides, in setViewStatus, which steps show as done,
 * which one offers a watch button and which ones wait. Tapping a watch button runs loadReward. Its
 * AdRewardManager callbacks store the finished step and call setViewStatus again to redraw the
 * ladder. setTimeShow then shows or hides a row with the end time of the current privilege and
 * resizes the popup so it stays against the bottom of the screen. The host's bar is opened before
 * an ad loads and is closed when the ad shows or fails.
 */
package com.cn.quanerel.ad.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.ad.manager.AdRewardManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.BasePop;

public class RewardVideoRemoveAdPop extends BasePop {
    private SZBaseActivity activity;
    private SZBaseFragment fragment;
    private String adUnitId;
    private OnRewardDealListener onRewardDealListener;
    /**
     * Progress read from ADUtil by the last setViewStatus call. It is null when nothing is stored,
     * and in that case setTimeShow hides the end-time row.
     */
    private RemoveAdRewardVideoTaskInfo currentTaskInfo;
    /**
     * Row holding txtTime. Its visibility is both what the user sees and the signal setTimeShow
     * uses to decide whether the popup must grow or shrink.
     */
    private View lltRemoveAdTime;
    private TextView txtTime;
    /**
     * Each of the five steps has the same five views: a wait label, a done label, a watch button,
     * a done overlay and a current-step marker. The numeric suffix is the step's position in the
     * ladder.
     */
    private TextView txtWait1;
    private TextView txtDone1;
    private TextView txtWatch1;
    private View viewDone1;
    private View viewCurrent1;
    private TextView txtWait2;
    private TextView txtDone2;
    private TextView txtWatch2;
    private View viewDone2;
    private View viewCurrent2;
    private TextView txtWait3;
    private TextView txtDone3;
    private TextView txtWatch3;
    private View viewDone3;
    private View viewCurrent3;
    private TextView txtWait4;
    private TextView txtDone4;
    private TextView txtWatch4;
    private View viewDone4;
    private View viewCurrent4;
    private TextView txtWait5;
    private TextView txtDone5;
    private TextView txtWatch5;
    private View viewDone5;
    private View viewCurrent5;

    /**
     * Step ids in ladder order. The stored task id is the last finished step, and the success
     * toast names the id as the number of hours earned, so step 3 (id 6) reports six hours.
     */
    public static final int TASK_ID_1 = 1;
    public static final int TASK_ID_2 = 3;
    public static final int TASK_ID_3 = 6;
    public static final int TASK_ID_4 = 12;
    public static final int TASK_ID_5 = 24;

    public RewardVideoRemoveAdPop(SZBaseActivity activity, String adUnitId, OnRewardDealListener onRewardDealListener) {
        this(activity, adUnitId, onRewardDealListener, false);
    }

    public RewardVideoRemoveAdPop(SZBaseFragment fragment, String adUnitId, OnRewardDealListener onRewardDealListener) {
        this(fragment, adUnitId, onRewardDealListener, false);
    }

    /**
     * The fragment is assigned only after the activity constructor has run, so the setViewStatus
     * call made inside that constructor sees fragment as null.
     */
    public RewardVideoRemoveAdPop(SZBaseFragment fragment, String adUnitId, OnRewardDealListener onRewardDealListener,boolean isNight) {
        this((SZBaseActivity) fragment.getActivity(), adUnitId, onRewardDealListener,isNight);
        this.fragment = fragment;
    }

    public RewardVideoRemoveAdPop(SZBaseActivity activity, String adUnitId, OnRewardDealListener onRewardDealListener,boolean isNight) {
        super(activity, R.layout.pop_reward_video_remove_ad, true);
        this.onRewardDealListener = onRewardDealListener;
        this.activity = activity;
        this.adUnitId = adUnitId;
        // Touches outside the popup do not dismiss it, so closing goes through imgClose.
        setOutsideTouchable(false);
        setOnPopDismissListener(new OnPopDismissListener() {
            @Override
            public void onPopDismissListener() {
            }
        });
        // Night mode lays a drawable over lltBg as its foreground rather than changing the
        // layout's colours.
        if(isNight){
            findViewById(R.id.lltBg).setForeground(activity.getResources().getDrawable(R.drawable.fg_pop_reward_video_remove_ad_night));
        }
        // initView must run before setViewStatus, because setViewStatus dereferences every view
        // field.
        initView();
        setViewStatus();
    }


    private void setViewStatus() {
        // Starts from every step waiting. The switch below then turns the finished steps to done
        // and the following step to current.
        disableAllTask();
        currentTaskInfo = ADUtil.getCurrentRemoveAdRewardVideoTaskInfo();
        if (currentTaskInfo != null) {
            currentTaskInfo.logInfo();
            // When ADUtil says the stored progress may be reset, the progress is cleared and the
            // ladder restarts at step 1. This path returns before setTimeShow, but enableTask1 has
            // already hidden the time row.
            if (ADUtil.isResetRewardTask(currentTaskInfo)) {
                //任务可以重置了
                ADUtil.clearCurrentRemoveAdRewardVideoTaskInfo();
                enableTask1();
                return;
            } else {
                int taskId = currentTaskInfo.getTaskId();
                // The stored id is the last finished step, so each case marks every step up to it
                // as done and makes the following step current. For example, a stored 6
                // (TASK_ID_3) gives steps 1 to 3 done and step 4 with its watch button.
                switch (taskId) {
                    case 0: {
                        enableTask1();
                    }
                    break;
                    case TASK_ID_1: {
                        setTask1Done();
                        viewDone2.setVisibility(View.GONE);
                        txtWatch2.setVisibility(View.VISIBLE);
                        viewCurrent2.setVisibility(View.VISIBLE);
                        txtWait2.setVisibility(View.GONE);
                    }
                    break;
                    case TASK_ID_2: {
                        setTask1Done();
                        setTask2Done();
                        viewDone3.setVisibility(View.GONE);
                        txtWatch3.setVisibility(View.VISIBLE);
                        viewCurrent3.setVisibility(View.VISIBLE);
                        txtWait3.setVisibility(View.GONE);
                    }
                    break;
                    case TASK_ID_3: {
                        setTask1Done();
                        setTask2Done();
                        setTask3Done();
                        viewDone4.setVisibility(View.GONE);
                        txtWatch4.setVisibility(View.VISIBLE);
                        viewCurrent4.setVisibility(View.VISIBLE);
                        txtWait4.setVisibility(View.GONE);
                    }
                    break;
                    case TASK_ID_4: {
                        setTask1Done();
                        setTask2Done();
                        setTask3Done();
                        setTask4Done();
                        viewDone5.setVisibility(View.GONE);
                        txtWatch5.setVisibility(View.VISIBLE);
                        viewCurrent5.setVisibility(View.VISIBLE);
                        txtWait5.setVisibility(View.GONE);
                    }
                    break;
                    // All five steps are finished: the listener is told, and the popup dismisses
                    // itself and returns before the time row is set up.
                    case TASK_ID_5: {
                        if (onRewardDealListener != null) {
                            onRewardDealListener.onCloseRemoveAdView();
                        }
                        dismiss();
                    }
                    return;
                    // An id outside the ladder restarts at step 1 but still shows the time row,
                    // since currentTaskInfo is non-null.
                    default: {
                        enableTask1();
                    }
                    break;
                }
            }
        } else {
            enableTask1();
        }
        setTimeShow();
    }

    private void initView() {
        lltRemoveAdTime = findViewById(R.id.lltRemoveAdTime);
        txtTime = findViewById(R.id.txtTime);
        txtWait1 = findViewById(R.id.txtWait1);
        txtDone1 = findViewById(R.id.txtDone1);
        txtWatch1 = findViewById(R.id.txtWatch1);
        viewDone1 = findViewById(R.id.viewDone1);
        viewCurrent1 = findViewById(R.id.viewCurrent1);
        txtWait2 = findViewById(R.id.txtWait2);
        txtDone2 = findViewById(R.id.txtDone2);
        txtWatch2 = findViewById(R.id.txtWatch2);
        viewDone2 = findViewById(R.id.viewDone2);
        viewCurrent2 = findViewById(R.id.viewCurrent2);
        txtWait3 = findViewById(R.id.txtWait3);
        txtDone3 = findViewById(R.id.txtDone3);
        txtWatch3 = findViewById(R.id.txtWatch3);
        viewDone3 = findViewById(R.id.viewDone3);
        viewCurrent3 = findViewById(R.id.viewCurrent3);
        txtWait4 = findViewById(R.id.txtWait4);
        txtDone4 = findViewById(R.id.txtDone4);
        txtWatch4 = findViewById(R.id.txtWatch4);
        viewDone4 = findViewById(R.id.viewDone4);
        viewCurrent4 = findViewById(R.id.viewCurrent4);
        txtWait5 = findViewById(R.id.txtWait5);
        txtDone5 = findViewById(R.id.txtDone5);
        txtWatch5 = findViewById(R.id.txtWatch5);
        viewDone5 = findViewById(R.id.viewDone5);
        viewCurrent5 = findViewById(R.id.viewCurrent5);
        getContentView().findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        // After setViewStatus at most one watch button is visible, so each button can pass its own
        // step id straight to loadReward.
        txtWatch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_1);
            }
        });
        txtWatch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_2);
            }
        });
        txtWatch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_3);
            }
        });
        txtWatch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_4);
            }
        });
        txtWatch5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReward(TASK_ID_5);
            }
        });
    }

    /**
     * Prefers the fragment's bar over the activity's, in the same order as closeBar, so opening
     * and closing act on the same host.
     */
    private void showBar() {
        if (fragment != null) {
            fragment.showBar(false, false);
        } else if (activity != null) {
            activity.showBar(false, false);
        }
    }

    private void closeBar() {
        if (fragment != null) {
            fragment.closeBar();
        } else if (activity != null) {
            activity.closeBar();
        }
    }

    /**
     * Shown without animation from the bottom of the activity's base view when the final step's
     * video is rewarded.
     */
    private RewardVideoRemoveAdAllDonePop showRewardRemoveAdAllDonePop() {
        RewardVideoRemoveAdAllDonePop rewardRemoveAdAllDonePop = new RewardVideoRemoveAdAllDonePop(activity,false);
        rewardRemoveAdAllDonePop.setAnimationStyle(0);
        rewardRemoveAdAllDonePop.showOnAnchorFromBottom(activity.getBaseView());
        return rewardRemoveAdAllDonePop;
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the popup. The toasts below use it when a callback arrives off the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the bar, then loads a reward ad for adUnitId; the bar is closed in onShow or onError.
     * taskId is the step whose button was tapped, and it is the value stored when the reward
     * arrives.
     */
    private void loadReward(final int taskId) {
        showBar();
        new AdRewardManager(activity, new AdRewardManager.OnRewardLoadListener() {
            @Override
            public void onClose(boolean isRewarded) {
                // Closing without a reward shows an alert on the host. If the alert throws, the
                // message falls back to a toast, which is posted through handler when the callback
                // is not on the main thread.
                if (!isRewarded) {
                    try {
                        if (fragment != null) {
                            fragment.showErrorAlert("任务失败", "按要求完整观看视频或浏览页面，才能获得特权哦~", "确定");
                        } else if (activity != null) {
                            activity.showErrorAlert("任务失败", "按要求完整观看视频或浏览页面，才能获得特权哦~", "确定");
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            SZUtil.logError("主线程：完整观看视频后才能获得特权哦~");
                            SZToast.infoLong("完整观看或浏览后才能获得特权哦~");
                        } else {
                            SZUtil.logError("子线程：完整观看视频后才能获得特权哦~");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SZToast.infoLong("完整观看或浏览后才能获得特权哦~");
                                }
                            });
                        }
                    }
                } else {
                    // The last step gets the all-done popup instead of a toast.
                    if(TASK_ID_5==taskId){
                        showRewardRemoveAdAllDonePop();
                    }else {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            SZUtil.logError("主线程：恭喜获得" + taskId + "小时免广告特权！");
                            SZToast.successLong("恭喜获得" + taskId + "小时免广告特权！");
                        } else {
                            SZUtil.logError("子线程：恭喜获得" + taskId + "小时免广告特权！");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    SZToast.successLong("恭喜获得" + taskId + "小时免广告特权！");
                                }
                            });
                        }
                    }
                }
                SZUtil.logError("激励视频，关闭了！");
            }

            @Override
            public void onRewardArrived(boolean rewardResult, int rewardType, Bundle extraInfo) {
                SZUtil.logError("激励视频，成功了：" + rewardResult);
                // Stores this step as the finished one and redraws, so the next step becomes
                // current and the time row updates.
                ADUtil.setCurrentRemoveAdRewardVideoTaskInfo(taskId);
                setViewStatus();
            }

            @Override
            public void onError() {
                closeBar();
                SZUtil.logError("激励视频，出错了！");
                SZToast.errorLong("视频观看出错，请稍后再试！");
            }

            @Override
            public void onShow() {
                closeBar();

            }
        }).loadAd(adUnitId);
    }

    /**
     * Puts every step in the waiting state: the overlay and wait label are shown, and the watch
     * button, done label and current marker are hidden.
     */
    private void disableAllTask() {
        viewDone1.setVisibility(View.VISIBLE);
        viewDone2.setVisibility(View.VISIBLE);
        viewDone3.setVisibility(View.VISIBLE);
        viewDone4.setVisibility(View.VISIBLE);
        viewDone5.setVisibility(View.VISIBLE);
        txtWatch1.setVisibility(View.GONE);
        txtWatch2.setVisibility(View.GONE);
        txtWatch3.setVisibility(View.GONE);
        txtWatch4.setVisibility(View.GONE);
        txtWatch5.setVisibility(View.GONE);
        txtDone1.setVisibility(View.GONE);
        txtDone2.setVisibility(View.GONE);
        txtDone3.setVisibility(View.GONE);
        txtDone4.setVisibility(View.GONE);
        txtDone5.setVisibility(View.GONE);
        viewCurrent1.setVisibility(View.GONE);
        viewCurrent2.setVisibility(View.GONE);
        viewCurrent3.setVisibility(View.GONE);
        viewCurrent4.setVisibility(View.GONE);
        viewCurrent5.setVisibility(View.GONE);
        txtWait1.setVisibility(View.VISIBLE);
        txtWait2.setVisibility(View.VISIBLE);
        txtWait3.setVisibility(View.VISIBLE);
        txtWait4.setVisibility(View.VISIBLE);
        txtWait5.setVisibility(View.VISIBLE);
    }

    /**
     * Makes step 1 current and hides the time row without resizing the popup. setTimeShow later
     * compares against this GONE state.
     */
    private void enableTask1() {
        viewDone1.setVisibility(View.GONE);
        txtWatch1.setVisibility(View.VISIBLE);
        viewCurrent1.setVisibility(View.VISIBLE);
        txtWait1.setVisibility(View.GONE);
        lltRemoveAdTime.setVisibility(View.GONE);
    }

    /**
     * Marks step 1 finished. setTask2Done to setTask5Done do the same for their own rows.
     */
    private void setTask1Done() {
        txtDone1.setVisibility(View.VISIBLE);
        viewDone1.setVisibility(View.VISIBLE);
        txtWatch1.setVisibility(View.GONE);
        txtWait1.setVisibility(View.GONE);
        viewCurrent1.setVisibility(View.GONE);
    }

    private void setTask2Done() {
        txtDone2.setVisibility(View.VISIBLE);
        viewDone2.setVisibility(View.VISIBLE);
        txtWatch2.setVisibility(View.GONE);
        txtWait2.setVisibility(View.GONE);
        viewCurrent2.setVisibility(View.GONE);
    }

    private void setTask3Done() {
        txtDone3.setVisibility(View.VISIBLE);
        viewDone3.setVisibility(View.VISIBLE);
        txtWatch3.setVisibility(View.GONE);
        txtWait3.setVisibility(View.GONE);
        viewCurrent3.setVisibility(View.GONE);
    }

    private void setTask4Done() {
        txtDone4.setVisibility(View.VISIBLE);
        viewDone4.setVisibility(View.VISIBLE);
        txtWatch4.setVisibility(View.GONE);
        txtWait4.setVisibility(View.GONE);
        viewCurrent4.setVisibility(View.GONE);
    }

    private void setTask5Done() {
        txtDone5.setVisibility(View.VISIBLE);
        viewDone5.setVisibility(View.VISIBLE);
        txtWatch5.setVisibility(View.GONE);
        txtWait5.setVisibility(View.GONE);
        viewCurrent5.setVisibility(View.GONE);
    }

    /**
     * Shows the end time of the current privilege when progress exists and hides the row
     * otherwise, resizing the popup only when the row's visibility actually changes.
     */
    private void setTimeShow() {
        if(txtTime==null){
            return;
        }
        if (currentTaskInfo != null) {
            // When the row goes from hidden to shown, its height is known only after the next
            // layout. A one-shot listener therefore waits for a nonzero height, then grows the
            // popup by the row plus 20dp and moves its top so the bottom stays at the screen edge.
            // For example, with a 2000px screen, 800px content, a 100px row, 20dp as 60px and a
            // 60px status bar: newHeight is 960 and newY is 2000 - 960 + 60 = 1100.
            if (lltRemoveAdTime.getVisibility() == View.GONE) {
                getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (lltRemoveAdTime.getHeight() > 0) {
                            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int newHeight = getContentView().getHeight() + lltRemoveAdTime.getHeight() + SZUtil.dip2px(20);
                            int newY = SZUtil.getScreenHeight(baseActivity) - newHeight + ((SZBaseActivity) baseActivity).getStatusBarHeight();
                            update(0, newY, SZUtil.getScreenWidth(baseActivity), newHeight);
                        }
                    }
                });
            }
            lltRemoveAdTime.setVisibility(View.VISIBLE);
            txtTime.setText(SZDateUtil.getNearByTimeShow(currentTaskInfo.getEndTime(), false));
        } else {
            // When the row goes from shown to hidden, the same kind of one-shot listener shrinks
            // the popup by the row height plus 20dp and recomputes its top the same way.
            if (lltRemoveAdTime.getVisibility() == View.VISIBLE) {
                getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (lltRemoveAdTime.getHeight() > 0) {
                            getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int newHeight = getContentView().getHeight() - lltRemoveAdTime.getHeight() - SZUtil.dip2px(20);
                            int newY = SZUtil.getScreenHeight(baseActivity) - newHeight + activity.getStatusBarHeight();
                            update(0, newY, SZUtil.getScreenWidth(baseActivity), newHeight);
                        }
                    }
                });
            }
            lltRemoveAdTime.setVisibility(View.GONE);
        }
    }

    /**
     * Told when the stored progress already covers the last step, just before the popup dismisses
     * itself.
     */
    public interface OnRewardDealListener {
        void onCloseRemoveAdView();
    }
}
