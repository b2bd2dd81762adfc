package com.cn.quanerel.userinfo.bean;

import com.cn.quanerel.bean.VipInfo;

import java.io.Serializable;

/**
 * Second form of the cancellation conditions: the membership that would be voided and which
 * platforms the account is bound to; any of them can verify the cancellation.
 */
public class AccountConditionInfo2 implements Serializable {

    /**
     * The class has no setters and no constructor taking values, so logicMember reads null and
     * every flag false until the fields are filled from outside its methods.
     */
    private VipInfo logicMember;
    /**
     * Each flag stands alone, so several platforms can be true at once.
     */
    private boolean isPhonePlatform;
    private boolean isWeChatPlatform;
    private boolean isWeChat2Platform;
    private boolean isAlipayPlatform;

    public VipInfo getLogicMember() {
        return logicMember;
    }

    public boolean isPhonePlatform() {
        return isPhonePlatform;
    }

    public boolean isWeChatPlatform() {
        return isWeChatPlatform;
    }

    public boolean isWeChat2Platform() {
        return isWeChat2Platform;
    }

    public boolean isAlipayPlatform() {
        return isAlipayPlatform;
    }
}
