/*
 * Holds one row of per-category statistics: the income or expense mode, the category, how many
 * bills it has and their summed amount, matching the JSON shown in the class comment.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

/**
 *             {
 "entry_mode": "EXPEND",
 "entry_count": 1,
 "entry_type": "food",
 "entry_mode_name": "支出",
 "entry_sum": 154
 }
 */
public class ClassificationStatisticInfo implements Serializable {
    private String entryMode;// 账单本质模式  收入、支出
    private int entryCount;//账单数量
    private String entryModeName;//账单模式名称 收入、支出
    private String entryType;//账单类型 美食、交通等
    /**
     * Sum over entryCount bills, for example 154 for the single food expense in the class
     * comment's JSON.
     */
    private double entrySum;//该账单模式下的类型的总数值
    /**
     * This field and entryTypeImageUrl have getters but no setters, so nothing in this class
     * assigns them, and toString leaves them out.
     */
    private String entryTypeMode;
    private String entryTypeImageUrl;

    public String getEntryTypeImageUrl() {
        return entryTypeImageUrl;
    }

    public String getEntryTypeMode() {
        return entryTypeMode;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public String getEntryModeName() {
        return entryModeName;
    }

    public String getEntryType() {
        return entryType;
    }

    public double getEntrySum() {
        return entrySum;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public void setEntryModeName(String entryModeName) {
        this.entryModeName = entryModeName;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setEntrySum(double entrySum) {
        this.entrySum = entrySum;
    }

    @Override
    public String toString() {
        return "TypeStatisticInfo{" +
                "entryType='" + entryType + '\'' +
                ", entryCount=" + entryCount +
                ", entryModeName='" + entryModeName + '\'' +
                ", entryMode='" + entryMode + '\'' +
                ", entrySum=" + entrySum +
                '}';
    }
}
