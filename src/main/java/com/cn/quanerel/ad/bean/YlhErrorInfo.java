/*
 * Mutable pair of an integer failure reason and an adnId string, which starts as "2" until the
 * setter changes it. toString prints both values.
 */
package com.cn.quanerel.ad.bean;

public class YlhErrorInfo {

    private int reason;
    private String adnId = "2";

    public YlhErrorInfo(int reason) {
        this.reason = reason;
    }

    public String getAdnId() {
        return adnId;
    }

    public int getReason() {
        return reason;
    }

    public void setAdnId(String adnId) {
        this.adnId = adnId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "YlhErrorInfo{" +
                "reason=" + reason +
                ", adnId='" + adnId + '\'' +
                '}';
    }
}
