/*
 * Serializable state of a video-watching task: a task summary and the last task record. TaskInfo
 * parses its taskDate string with SZDateUtil.getSimpleYearMonthDateTime. It then turns that date
 * into day counts and labels measured against SZRetrofitManager's last response time rather than
 * the device clock. getTaskDesc builds its prompt from getTaskDateDesc and getTaskRemainCount, so
 * the description depends on that same reference time.
 */
package com.cn.quanerel.bean;

import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZDateUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class VideoTaskInfo implements Serializable {

    /**
     * Exposed through getTaskInfo, not through a getter named after the field.
     */
    private TaskInfo taskSummary;
    private LastTaskRecord lastTaskRecord;

    public LastTaskRecord getLastTaskRecord() {
        return lastTaskRecord;
    }

    public TaskInfo getTaskInfo() {
        return taskSummary;
    }

    @Override
    public String toString() {
        // lastTaskRecord is left out of this text.
        return "VideoTaskInfo{" +
                "taskSummary=" + taskSummary +
                '}';
    }

    /**
     * Non-static inner class, so each instance refers to its VideoTaskInfo; the same holds for
     * TaskInfo.
     */
    public class LastTaskRecord implements Serializable{
        private String aitfId;
        private String aitfConsumerId;
        private String aitfMemberType;
        private long aitfTaskDate;
        private long aitfTaskRewardDuration;

        public String getAitfConsumerId() {
            return aitfConsumerId;
        }

        public String getAitfId() {
            return aitfId;
        }

        public String getAitfMemberType() {
            return aitfMemberType;
        }

        public long getAitfTaskDate() {
            return aitfTaskDate;
        }

        public long getAitfTaskRewardDuration() {
            return aitfTaskRewardDuration;
        }
    }

    public class TaskInfo implements Serializable {

        private String applicationId;
        private String consumerId;
        private long[] durationArray;
        private String[] durationTextArray;
        private int taskCompleteNumber;
        private String taskDate;
        private int taskNumber;

        public String getApplicationId() {
            return applicationId;
        }

        public String getConsumerId() {
            return consumerId;
        }

        public long[] getDurationArray() {
            return durationArray;
        }

        public String[] getDurationTextArray() {
            return durationTextArray;
        }

        //剩余几天任务
        public int getRemainDays(){
            Date taskDateTime = SZDateUtil.getSimpleYearMonthDateTime(taskDate);
            // The distance is measured from the last network response time rather than
            // System.currentTimeMillis, with rounding done by getDayDistanceAccurateCeil.
            return SZDateUtil.getDayDistanceAccurateCeil(new Date(SZRetrofitManager.getInstance().getLastResponseTime()), taskDateTime);
        }

        //完成的任务数
        public int getTaskCompleteNumber() {
            return taskCompleteNumber;
        }

        //返回今日 明日 第几日
        public String getTaskDateDesc(){
            Date taskDateTime = SZDateUtil.getSimpleYearMonthDateTime(taskDate);
            // The today label is 今日 and the tomorrow label is 明日. Any other date becomes 第N日,
            // where N is the day distance plus one; for example, a distance of 3 gives 第4日.
            if(SZDateUtil.isToday(new Date(SZRetrofitManager.getInstance().getLastResponseTime()), taskDateTime)){
                return "今日";
            }else if(SZDateUtil.isTomorrow(new Date(SZRetrofitManager.getInstance().getLastResponseTime()), taskDateTime)){
                return "明日";
            }else{
                int remainDays = SZDateUtil.getDayDistanceAccurateCeil(new Date(SZRetrofitManager.getInstance().getLastResponseTime()), taskDateTime);
                return "第" + (remainDays + 1) + "日";
            }
        }

        //返回时间
        public long getTaskDateLong() {
            Date date = SZDateUtil.getSimpleYearMonthDateTime(taskDate);
            // Returns the parsed taskDate as milliseconds.
            return date.getTime();
        }

        public String getTaskDate() {
            return taskDate;
        }

        public String getTaskDesc() {
            // The text must match the 今日 label that getTaskDateDesc returns. Today gets the
            // enjoy-benefits wording, and any other day gets the claim wording. For example,
            // taskNumber 5 with taskCompleteNumber 2 shows 3.
            if("今日".equalsIgnoreCase(getTaskDateDesc())){
                return "再看" + getTaskRemainCount() + "次，畅享" + getTaskDateDesc() + "白银会员权益";
            }else{
                return "再看" + getTaskRemainCount() + "次，领取" + getTaskDateDesc() + "白银会员";
            }
        }

        //任务需要次数
        public int getTaskNumber() {
            return taskNumber;
        }

        //剩余任务个数
        public int getTaskRemainCount(){
            // The value is not clamped, so completing more than taskNumber gives a negative count.
            return taskNumber - taskCompleteNumber;
        }

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "applicationId='" + applicationId + '\'' +
                    ", consumerId='" + consumerId + '\'' +
                    ", durationArray=" + Arrays.toString(durationArray) +
                    ", durationTextArray=" + Arrays.toString(durationTextArray) +
                    ", taskCompleteNumber=" + taskCompleteNumber +
                    ", taskDate='" + taskDate + '\'' +
                    ", taskNumber=" + taskNumber +
                    '}';
        }
    }

}
