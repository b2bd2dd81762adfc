/*
 * Pins the code-entry step to first binding by answering false to isChangeMode.
 */
package com.cn.quanerel.userinfo.activity;

public abstract class SZBindPhoneStep2Activity extends SZBaseBindPhoneStep2Activity {
    @Override
    public boolean isChangeMode() {
        return false;
    }
}
