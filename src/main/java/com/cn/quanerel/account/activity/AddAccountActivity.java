/*
 * Reuses BaseCtrlAccountActivity and answers null when it asks for an account to modify.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.bean.AccountInfo;

public class AddAccountActivity extends BaseCtrlAccountActivity {

    @Override
    public AccountInfo getModifyAccountInfo(){
        return null;
    }

}
