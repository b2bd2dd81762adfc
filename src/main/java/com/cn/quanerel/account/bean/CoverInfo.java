/*
 * Holds one selectable cover color and whether it is currently selected.
 */
package com.cn.quanerel.account.bean;

/**
 * 封面信息，背景颜色用于代替封面图
 */
public class CoverInfo {
    private String res;                 // 颜色值
    private boolean isCheck;                 // 是否选中

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    /**
     * 带 # 的颜色值
     */
    public String getResShowColor() {
        // For "FF0000" this returns "#FF0000".
        return "#"+res;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
