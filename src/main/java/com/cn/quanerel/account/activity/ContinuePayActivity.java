/*
 * Auto-renewal management built on SZContinuePayManageActivity, adding only the back icon and a
 * white status bar with dark text.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZContinuePayManageActivity;

/**
 * 自动续费管理
 */
public class ContinuePayActivity extends SZContinuePayManageActivity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }
}
