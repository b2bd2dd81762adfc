/*
 * Reuses SZBaseBindPhoneStep1Activity with isChangeMode() fixed to always return true.
 */
package com.cn.quanerel.userinfo.activity;

/**
 * 说明：修改绑定手机号
 */

public abstract class SZChangeBindPhoneStep1Activity extends SZBaseBindPhoneStep1Activity {
    @Override
    public boolean isChangeMode() {
        return true;
    }

}
