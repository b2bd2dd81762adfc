/*
 * Reports the result of saving a record under a free quota: the remaining, total and existing
 * counts, a limit flag, the record type and the saved record. No constructor or setter writes any
 * field, so values appear only when something fills the fields directly, such as a deserializer;
 * otherwise they read 0, false or null.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

public class LimitRecordResult implements Serializable {
    private int remainCount, // 免费剩余可创建账目量
            limitCount, // 免费限制的总账目量
            existsCount; // 当前已经创建的账目量
    private boolean isLimit;
    private String record_type; // "EXPEND" 支出, "INCOME" 收入
    private AccountInfo fresh; // 保存成功后的账目信息

    public int getExistsCount() {
        return existsCount;
    }

    public AccountInfo getFresh() {
        return fresh;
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

    @Override
    public String toString() {
        // Prints the saved record through its own toString, and prints null when no saved record
        // is present.
        return "LimitRecordResult{" +
                "remainCount=" + remainCount +
                ", limitCount=" + limitCount +
                ", existsCount=" + existsCount +
                ", isLimit=" + isLimit +
                ", record_type='" + record_type + '\'' +
                ", fresh=" + fresh +
                '}';
    }
}
