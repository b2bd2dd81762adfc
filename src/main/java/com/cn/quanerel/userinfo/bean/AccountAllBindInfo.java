package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * All bindings of an account, keyed by platform as the binding query answers them. A platform
 * with no entry (null) is not bound.
 */
public class AccountAllBindInfo implements Serializable {

    private AccountBindInfo PHONE;
    private AccountBindInfo WECHAT;
    private AccountBindInfo WECHAT_2;

    public AccountBindInfo getPHONE() {
        return PHONE;
    }

    public void setPHONE(AccountBindInfo PHONE) {
        this.PHONE = PHONE;
    }

    /**
     * WECHAT and WECHAT_2 have setters but no getters; read them through isBindWeChat and
     * isBindWeChat2.
     */
    public void setWECHAT(AccountBindInfo WECHAT) {
        this.WECHAT = WECHAT;
    }

    public void setWECHAT_2(AccountBindInfo WECHAT_2) {
        this.WECHAT_2 = WECHAT_2;
    }

    public boolean isBindPhone() {
        // An entry that is present but has bound false also counts as not bound.
        return PHONE != null && PHONE.isBound();
    }

    public boolean isBindWeChat() {
        return WECHAT != null && WECHAT.isBound();
    }

    public boolean isBindWeChat2() {
        return WECHAT_2 != null && WECHAT_2.isBound();
    }
}
