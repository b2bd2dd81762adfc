/*
 * Describes one member of a linked book: id, nickname and avatar for that book, plus flags for
 * whether the entry adds a member, may be deleted or edited, and is checked. Only the flags have
 * setters; the id, name and avatar have getters alone, so they stay null unless filled directly.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

/**
 * 成员信息
 */
public class MemberInfo implements Serializable {
    private String buId;
    private String consumerAvatarUrl; // 成员在关联账本中的头像
    private String consumerId; // 成员ID
    private String consumerNickName; // 成员在关联账本中的别名
    private boolean buIsAddition; // 是否是增加成员
    private boolean buIsDeletable, buIsEditable; // 是否可以删除、编辑
    private boolean isCheck; // 是否选中的添加/删除成员

    public String getBuId() {
        return buId;
    }

    public String getConsumerAvatarUrl() {
        return consumerAvatarUrl;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getConsumerNickName() {
        return consumerNickName;
    }

    /**
     * Reads the same field as isBuIsAddition, so setBuIsAddition changes what both return.
     */
    public boolean isAddition() {
        return buIsAddition;
    }

    public boolean isBuIsAddition() {
        return buIsAddition;
    }

    public boolean isBuIsDeletable() {
        return buIsDeletable;
    }

    public boolean isBuIsEditable() {
        return buIsEditable;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Same field as isBuIsDeletable; setBuIsDeletable drives both getters.
     */
    public boolean isDeletable() {
        return buIsDeletable;
    }

    /**
     * Same field as isBuIsEditable; setBuIsEditable drives both getters.
     */
    public boolean isEditable() {
        return buIsEditable;
    }

    public void setBuIsAddition(boolean buIsAddition) {
        this.buIsAddition = buIsAddition;
    }

    public void setBuIsDeletable(boolean buIsDeletable) {
        this.buIsDeletable = buIsDeletable;
    }

    public void setBuIsEditable(boolean buIsEditable) {
        this.buIsEditable = buIsEditable;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

}
