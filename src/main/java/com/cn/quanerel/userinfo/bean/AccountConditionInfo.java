package com.cn.quanerel.userinfo.bean;

import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.common.UserManager;

import java.io.Serializable;

/**
 * What an account cancellation has to check: the membership that would be voided, the type of
 * account the user signed up with (UserManager.PLATFORM_*) and its third-party value, which the
 * verification screen receives.
 */
public class AccountConditionInfo implements Serializable {

    private VipInfo logicMember;
    private String logicConsumerType;
    private String logicConsumerTripartite;

    public VipInfo getLogicMember() {
        return logicMember;
    }

    public String getLogicConsumerTripartite() {
        return logicConsumerTripartite;
    }

    public boolean isPhoneType() {
        return UserManager.PLATFORM_PHONE.equalsIgnoreCase(logicConsumerType);
    }

    public boolean isAlipayType() {
        return UserManager.PLATFORM_ALIPAY.equalsIgnoreCase(logicConsumerType);
    }
}
