/*
 * Tracks a reward task that suspends ads until endTime, an epoch-millisecond timestamp compared
 * with System.currentTimeMillis. isTimeOver, getTimeOverLong and getTimeSurplusLong each read the
 * clock on every call, so consecutive calls can disagree near the boundary. logInfo prints these
 * values in whole minutes, and only when the app is in debug mode.
 */
package com.cn.quanerel.ad.bean;

import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZUtil;

import java.io.Serializable;
import java.util.Date;

public class RemoveAdRewardVideoTaskInfo implements Serializable {

    private int taskId;
    private long duration;
    private long endTime;
    private long doneTime;

    /**
     * Leaves endTime and doneTime at 0, so isTimeOver reports true for such an object. No setter
     * exists for endTime, so only the four-argument constructor supplies it.
     */
    public RemoveAdRewardVideoTaskInfo(long duration, int taskId) {
        this.duration = duration;
        this.taskId = taskId;
    }

    /**
     * Compares only duration and taskId, so two tasks with different end or done times still count
     * as equal.
     */
    public boolean equals(RemoveAdRewardVideoTaskInfo info) {
        if (this == info) {
            return true;
        }

        if (info == null) {
            return false;
        }

        if (this.duration != info.duration
                || this.taskId != info.taskId) {
            return false;
        }

        return true;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public long getTimeOverLong() {
        // Positive once the end time has passed. For example, 90000 ms past endTime returns 90000,
        // which logInfo shows as 1 minute after integer division.
        return System.currentTimeMillis() - endTime;
    }

    public long getTimeSurplusLong() {
        return endTime - System.currentTimeMillis();
    }

    public boolean isTimeOver() {
        // The strict comparison means the task is not yet over at exactly endTime.
        if (System.currentTimeMillis() > endTime) {
            return true;
        }
        return false;
    }

    public void logInfo() {
        if (ADApp.getInstance().isDebug()) {
            SZUtil.logError("免广告到期时间：" + SZDateUtil.getShowDateAll(new Date(getEndTime())));
            SZUtil.logError("任务是否已超时：" + isTimeOver());
            if (isTimeOver()) {
                SZUtil.logError("需要显示广告，免广告超时时长：" + (getTimeOverLong() / 1000 / 60) + "分钟");
            } else {
                SZUtil.logError("不可显示广告，免广告剩余时长：" + (getTimeSurplusLong() / 1000 / 60) + "分钟");
            }
            SZUtil.logError("免广告任务时长：" + (getDuration() / 1000 / 60) + "分钟");
        }
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public RemoveAdRewardVideoTaskInfo(long duration, long endTime, long doneTime, int taskId) {
        this.duration = duration;
        this.endTime = endTime;
        this.doneTime = doneTime;
        this.taskId = taskId;
    }
}
