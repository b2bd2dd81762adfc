/*
 * Usage-limit state: remaining and allowed counts, a used count, a limit flag and a record type.
 * canShowVideo decides from the counts alone.
 */
package com.cn.quanerel.bean;

import com.cn.quanerel.util.SZArithUtil;

public class LimitInfo{
    private int remainCount;
    private int count;
    private boolean isLimit;
    private String record_type;
    private int limitCount;

    /**
     * Leaves count, isLimit and record_type at their defaults.
     */
    public LimitInfo(int remainCount, int limitCount) {
        this.remainCount = remainCount;
        this.limitCount = limitCount;
    }

    public LimitInfo() {
    }

    public int getCount() {
        return count;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public String getRecord_type() {
        return record_type;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public boolean canShowVideo(){
        // Takes half of limitCount rounded up. For example, limitCount 5 gives 2.5 and then 3, so
        // the result is true once remainCount is 2 or less. limitCount 0 gives 0, so any
        // non-negative remainCount returns false.
        int halfCount = (int) Math.ceil(SZArithUtil.div(limitCount, 2.0));
        if(halfCount > remainCount){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "LimitInfo{" +
                "count=" + count +
                ", isLimit=" + isLimit +
                ", remainCount=" + remainCount +
                ", record_type='" + record_type + '\'' +
                ", limitCount=" + limitCount +
                '}';
    }

}
