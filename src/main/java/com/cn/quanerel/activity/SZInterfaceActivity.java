/*
 * Hooks a screen subclass supplies: a pre-creation step and the back-button icon.
 */
package com.cn.quanerel.activity;

public interface SZInterfaceActivity {

    /**
     * 子View创建前
     */
    void onChildViewCreatedPre();

    /**
     * 获取返回按钮
     */
    int getBackImgLeft();
}
