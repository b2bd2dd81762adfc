/*
 * Adapter that shows one row per duration label of a video task. Each row is styled by comparing
 * its position with the task's completed count: rows before that count are greyed and marked
 * claimed, the row at the count is highlighted, and later rows are greyed but unclaimed.
 * setTaskInfo replaces the stored task and refills the list from that task's duration text array.
 * convertView reads the stored task on every bind, so the task and the list must stay in sync.
 */
package com.cn.quanerel.ad.adp;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.ad.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VideoTaskInfo;

import java.util.List;

public class VideoTaskAdp extends SZBaseAdp<String> {

    private VideoTaskInfo item;

    public VideoTaskAdp(VideoTaskInfo item, List<String> list) {
        super(R.layout.adp_video_task, list);
        this.item = item;
    }

    public void setTaskInfo(VideoTaskInfo info) {
        this.item = info;
        // Empties the adapter's own data list before copying, so labels from the previous task do
        // not remain behind the new ones.
        getData().clear();
        for (int i = 0; i < info.getTaskInfo().getDurationTextArray().length; i++) {
            getData().add(info.getTaskInfo().getDurationTextArray()[i]);
        }
    }

    @Override
    public void convertView(BaseViewHolder helper, final String bean) {
        int pos = helper.getLayoutPosition();
        helper.setText(R.id.txtName, bean);
        // With a completed count of 2, positions 0 and 1 take this branch, position 2 takes the
        // next branch, and positions 3 onward take the last one.
        if (pos < item.getTaskInfo().getTaskCompleteNumber()) {
            helper.setImageResource(R.id.imgTask, R.mipmap.bottompopup_icon_clock_off);
            helper.setTextColor(R.id.txtName, Color.parseColor("#A6A5A4"));
            helper.setTextColor(R.id.txtDesc, Color.parseColor("#A6A5A4"));
            helper.setBackgroundResource(R.id.lltVideoBg, R.drawable.bg_video_task_off);
            helper.setText(R.id.txtDesc, "已领取");
        } else if (pos == item.getTaskInfo().getTaskCompleteNumber()) {
            helper.setImageResource(R.id.imgTask, R.mipmap.bottompopup_icon_clock_on);
            helper.setTextColor(R.id.txtName, Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.txtDesc, Color.parseColor("#FFFFFF"));
            helper.setBackgroundResource(R.id.lltVideoBg, R.drawable.bg_video_task_on);
            helper.setText(R.id.txtDesc, "待领取");
        } else {
            helper.setImageResource(R.id.imgTask, R.mipmap.bottompopup_icon_clock_off);
            helper.setTextColor(R.id.txtName, Color.parseColor("#A6A5A4"));
            helper.setTextColor(R.id.txtDesc, Color.parseColor("#A6A5A4"));
            helper.setBackgroundResource(R.id.lltVideoBg, R.drawable.bg_video_task_off);
            // Uses the same grey styling as claimed rows, but the text matches the highlighted row
            // rather than the claimed one.
            helper.setText(R.id.txtDesc, "待领取");
        }
    }

}
