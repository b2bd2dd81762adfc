package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.BaseCheckUsePasswordActivity;

/**
 * Full-screen app lock shown at start while the use-password is on (BaseCheckUsePasswordActivity.startOnce).
 */
public class CheckUsePasswordActivity extends BaseCheckUsePasswordActivity {

    @Override
    public boolean isInPageMode() {
        // false: this is the full-screen lock at start, not the in-page check.
        return false;
    }
}
