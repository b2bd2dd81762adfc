package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * One account binding (a phone number or a third-party platform): the bound name, such as the
 * phone number, and whether the binding is in place.
 */
public class AccountBindInfo implements Serializable {

    private String boundName;
    private boolean bound;

    public AccountBindInfo(String boundName, boolean bound) {
        this.boundName = boundName;
        this.bound = bound;
    }

    /**
     * boundName stays null with this constructor.
     */
    public AccountBindInfo(boolean bound) {
        this.bound = bound;
    }

    public String getBoundName() {
        return boundName;
    }

    public boolean isBound() {
        return bound;
    }
}
