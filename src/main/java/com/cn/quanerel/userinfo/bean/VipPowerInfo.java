package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * One VIP privilege shown in the privilege grid: its icon, name and the description shown when it
 * is tapped.
 */
public class VipPowerInfo implements Serializable {

    /**
     * The icon is an int, unlike the two strings.
     */
    private int powerIcon;
    private String powerName;
    private String powerDesc;

    /**
     * All three are fixed here; the class has no setters.
     */
    public VipPowerInfo(int powerIcon, String powerName, String powerDesc) {
        this.powerIcon = powerIcon;
        this.powerName = powerName;
        this.powerDesc = powerDesc;
    }

    public int getPowerIcon() {
        return powerIcon;
    }

    public String getPowerName() {
        return powerName;
    }

    public String getPowerDesc() {
        return powerDesc;
    }
}
