/*
 * Shows the more-settings screen with a back button and a title. Clicks on three setting rows open
 * the common settings, the account book list or the help screen.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;

/**
 * 更多设置
 */
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public int onGetChildView() {
        return R.layout.activity_more_setting;
    }

    @Override
    public void onBindChildViews() {

    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_more_setting);
    }

    @Override
    public void onReloadData(boolean isPullDown) {

    }

    @Override
    public void onClick(View v) {
        // Only the three row ids start an activity; a click on any other view id does nothing.
        switch (v.getId()){
            case R.id.rltCommonSetting:
                startActivity(CommonSettingActivity.class);
                break;
            case R.id.rltChangeAccountBook:
                startActivity(AccountBookListActivity.class);
                break;
            case R.id.rltHelp:
                startActivity(HelpActivity.class);
                break;
        }
    }
}
