/*
 * Serializable push setting for one app: the app name, a type string and whether the push is
 * closed.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class PushConfigInfo implements Serializable {

    private String appName;
    private String apcType;
    private boolean apcIsClose;

    public String getAppName() {
        return appName;
    }

    public String getApcType() {
        return apcType;
    }

    /**
     * Reads apcIsClose. The accessor names drop the apc prefix.
     */
    public boolean isClose() {
        return apcIsClose;
    }

    public void setIsClose(boolean isClose) {
        this.apcIsClose = isClose;
    }

    @Override
    public String toString() {
        return "PushConfigInfo{" +
                "appName='" + appName + '\'' +
                ", apcType='" + apcType + '\'' +
                ", apcIsClose=" + apcIsClose +
                '}';
    }

}
