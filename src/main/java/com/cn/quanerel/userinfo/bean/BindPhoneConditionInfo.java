package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * Carried from the first bind-phone step to the second: the new phone number and, when a number
 * is being changed, the old one.
 */
public class BindPhoneConditionInfo implements Serializable {

    private String oldPhone;
    private String newPhone;

    /**
     * For binding a number when none was bound before; getOldPhone then returns null.
     */
    public BindPhoneConditionInfo(String newPhone) {
        this.newPhone = newPhone;
    }

    /**
     * For changing a number; both values are kept as given, unchecked.
     */
    public BindPhoneConditionInfo(String oldPhone, String newPhone) {
        this.oldPhone = oldPhone;
        this.newPhone = newPhone;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }
}
