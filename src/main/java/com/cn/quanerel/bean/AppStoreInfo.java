/*
 * Holds the package name that MaterialsInfo parses out of its extended JSON.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class AppStoreInfo implements Serializable {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

}
