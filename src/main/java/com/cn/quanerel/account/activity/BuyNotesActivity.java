/*
 * Only sets this app's back icon for the base notes purchase screen; the pre-creation hook is left
 * empty.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZBuyNotesActivity;

public class BuyNotesActivity extends SZBuyNotesActivity {
    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public void onChildViewCreatedPre() {

    }
}
