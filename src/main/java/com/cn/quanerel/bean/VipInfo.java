/*
 * Serializable membership record holding ids, type, creation, update and validity times, and a
 * check flag. isVipValid compares the validity time with the device clock. The few setters return
 * this, so calls can be chained.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class VipInfo implements Serializable {

    private String memberConsumerId;
    private String memberId;
    private String memberType;
    private long memberUpdateTime;
    private long memberCreateTime;
    private long memberValidityTime;
    private boolean isCheck;

    public String getMemberConsumerId() {
        return memberConsumerId;
    }

    public long getMemberCreateTime() {
        return memberCreateTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }

    public long getMemberValidityTime() {
        return memberValidityTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isVipValid(){
        // Reads memberValidityTime as epoch milliseconds. A validity of 0, any past time, or a
        // time equal to the current moment counts as invalid.
        return memberValidityTime > System.currentTimeMillis();
    }

    /**
     * Returns this for chaining, e.g. new VipInfo().setMemberId(id).setMemberValidityTime(t).
     */
    public VipInfo setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public VipInfo setMemberId(String vipId) {
        this.memberId = vipId;
        return this;
    }

    public VipInfo setMemberValidityTime(long vipValidityTime) {
        this.memberValidityTime = vipValidityTime;
        return this;
    }

    @Override
    public String toString() {
        // isCheck is left out of this text.
        return "VipInfo{" +
                "memberConsumerId='" + memberConsumerId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", memberType='" + memberType + '\'' +
                ", memberUpdateTime=" + memberUpdateTime +
                ", memberCreateTime=" + memberCreateTime +
                ", memberValidityTime=" + memberValidityTime +
                '}';
    }

}
