package com.cn.quanerel.userinfo.bean;

import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.common.UserManager;

import java.io.Serializable;

/**
 * Second form of the cancellation conditions: the membership that would be voided and the
 * platforms (UserManager.PLATFORM_*) the account is bound to, any of which can verify the
 * cancellation.
 */
public class AccountConditionInfo2 implements Serializable {

    private VipInfo logicMember;
    private String[] logicConsumerPlatforms;

    public VipInfo getLogicMember() {
        return logicMember;
    }

    public boolean isPhonePlatform() {
        return hasPlatform(UserManager.PLATFORM_PHONE);
    }

    public boolean isWeChatPlatform() {
        return hasPlatform(UserManager.PLATFORM_WECHAT);
    }

    public boolean isWeChat2Platform() {
        return hasPlatform(UserManager.PLATFORM_WECHAT_2);
    }

    public boolean isAlipayPlatform() {
        return hasPlatform(UserManager.PLATFORM_ALIPAY);
    }

    private boolean hasPlatform(String platform) {
        if (logicConsumerPlatforms != null) {
            for (String item : logicConsumerPlatforms) {
                if (platform.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}
