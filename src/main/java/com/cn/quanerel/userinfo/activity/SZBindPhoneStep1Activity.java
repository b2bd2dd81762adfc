/*
 * Pins the first bind-phone step to plain binding by answering false to isChangeMode.
 */
package com.cn.quanerel.userinfo.activity;

public abstract class SZBindPhoneStep1Activity extends SZBaseBindPhoneStep1Activity {
    @Override
    public boolean isChangeMode() {
        return false;
    }
}
