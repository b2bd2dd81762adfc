/*
 * Supplies the account entry to edit to BaseCtrlAccountActivity, read from the intent's
 * serializable extra.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.bean.AccountInfo;

/**
 * 修改账目
 */
public class ModifyAccountActivity extends BaseCtrlAccountActivity {
    private AccountInfo accountInfo;

    @Override
    public AccountInfo getModifyAccountInfo() {
        // Read once and cached. If the extra is missing, the field stays null and each call reads
        // the extra again.
        if (accountInfo == null) accountInfo = (AccountInfo) getSerializableExtra();
        return accountInfo;
    }
}
