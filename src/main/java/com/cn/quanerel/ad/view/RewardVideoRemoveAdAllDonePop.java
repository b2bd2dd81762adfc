/*
 * A popup that shows the all-done message. The close icon and the back text both dismiss it. The
 * remove-ad time line is filled once, in the constructor, from the current task info and is not
 * refreshed later.
 */
package com.cn.quanerel.ad.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.ad.R;
import com.cn.quanerel.ad.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.view.pop.BasePop;

/**
 * Popup shown when every remove-ad video task is done: ads stay off until the end time of the
 * saved task, which is shown unless isAdNever says there is no end to show.
 */
public class RewardVideoRemoveAdAllDonePop extends BasePop {
    private boolean isAdNever;
    private View lltRemoveAdTime;
    private TextView txtTime;

    public RewardVideoRemoveAdAllDonePop(Activity activity, boolean isAdNever) {
        super(activity, R.layout.pop_reward_video_remove_ad_all_done, true);
        this.isAdNever = isAdNever;
        setOutsideTouchable(false);
        // initView must run first, because setTimeShow uses the view fields it looks up.
        initView();
        setTimeShow();
    }

    private void initView() {
        lltRemoveAdTime = findViewById(R.id.lltRemoveAdTime);
        txtTime = findViewById(R.id.txtTime);
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        findViewById(R.id.txtBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
    }

    private void setTimeShow() {
        RemoveAdRewardVideoTaskInfo taskInfo = ADUtil.getCurrentRemoveAdRewardVideoTaskInfo();
        // The time line is also hidden when there is no current task, so a null taskInfo is never
        // read.
        if (isAdNever || taskInfo == null) {
            lltRemoveAdTime.setVisibility(View.GONE);
        } else {
            lltRemoveAdTime.setVisibility(View.VISIBLE);
            // The end time of the current task is shown as formatted by getNearByTimeShow.
            txtTime.setText(SZDateUtil.getNearByTimeShow(taskInfo.getEndTime(), false));
        }
    }
}
