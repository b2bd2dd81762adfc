package com.cn.quanerel.userinfo.bean;

import com.cn.quanerel.bean.VipInfo;

import java.io.Serializable;

/**
 * What an account cancellation has to check: the membership that would be voided, whether the
 * account was made with a phone number or with Alipay (otherwise WeChat), and its third-party
 * value, which the verification screen receives.
 */
public class AccountConditionInfo implements Serializable {

    private VipInfo logicMember;
    private String logicConsumerTripartite;
    private boolean isPhoneType;
    private boolean isAlipayType;

    public VipInfo getLogicMember() {
        return logicMember;
    }

    public String getLogicConsumerTripartite() {
        return logicConsumerTripartite;
    }

    /**
     * isPhoneType and isAlipayType both false means a WeChat account; nothing here stops both from
     * being true.
     */
    public boolean isPhoneType() {
        return isPhoneType;
    }

    public boolean isAlipayType() {
        return isAlipayType;
    }
}
