/*
 * Member-only contact screen built on SZContactUsActivity; it supplies only the back icon, a white
 * status bar with dark text and the QQ group key.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.activity.SZContactUsActivity;

/**
 * 会员专属客服：加入会员QQ群
 */
public class ContactUsVipActivity extends SZContactUsActivity {

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public String getQQGroupKey() {
        return "YOUR_QQ_GROUP_KEY";
    }
}
