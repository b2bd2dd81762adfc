package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.BaseCheckUsePasswordActivity;

/**
 * Password check inside the app before opening BaseCheckUsePasswordActivity.toClass
 * (BaseActivity.openCheckUsePassword).
 */
public class CheckUsePasswordInPageActivity extends BaseCheckUsePasswordActivity {

    @Override
    public boolean isInPageMode() {
        // true: checks the password inside the app, then goes on to toClass.
        return true;
    }
}
