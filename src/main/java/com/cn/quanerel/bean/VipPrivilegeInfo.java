/*
 * Describes one membership privilege line for display: the membership type it belongs to, a name,
 * an optional description, an optional image resource id and a bold flag. The five constructors
 * each set a different subset of these. Fields a constructor skips keep null, 0 or false, so
 * readers must treat a zero imgRes or a null privilegeDesc as absent.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class VipPrivilegeInfo implements Serializable {
    private String vipType;
    private String privilegeName;
    private String privilegeDesc;
    private boolean isBoldText;
    private int imgRes;

    public VipPrivilegeInfo(String vipType, String privilegeName, String privilegeDesc) {
        this.vipType = vipType;
        this.privilegeDesc = privilegeDesc;
        this.privilegeName = privilegeName;
    }

    public VipPrivilegeInfo(String vipType, String privilegeName, String privilegeDesc, int imgRes) {
        this.vipType = vipType;
        this.privilegeDesc = privilegeDesc;
        this.privilegeName = privilegeName;
        this.imgRes = imgRes;
    }

    public VipPrivilegeInfo(String vipType, String privilegeName, int imgRes, boolean isBoldText) {
        this.vipType = vipType;
        this.privilegeName = privilegeName;
        this.imgRes = imgRes;
        this.isBoldText = isBoldText;
    }

    public VipPrivilegeInfo(String vipType, String privilegeName, int imgRes) {
        this.vipType = vipType;
        this.privilegeName = privilegeName;
        this.imgRes = imgRes;
    }

    public VipPrivilegeInfo(String vipType, String privilegeName, String privilegeDesc, boolean isBoldText) {
        this.vipType = vipType;
        this.privilegeDesc = privilegeDesc;
        this.privilegeName = privilegeName;
        this.isBoldText = isBoldText;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public String getVipType() {
        return vipType;
    }

    public String getVipTypeName() {
        // Case-insensitive match on the same codes SZConst defines, so gold_member maps to the
        // gold label. A null or unknown vipType falls through to the generic label.
        if ("GOLD_MEMBER".equalsIgnoreCase(vipType))
            return "黄金会员";
        else if ("SILVER_MEMBER".equalsIgnoreCase(vipType))
            return "白银会员";

        return "会员";
    }

    public boolean isBoldText() {
        return isBoldText;
    }
}
