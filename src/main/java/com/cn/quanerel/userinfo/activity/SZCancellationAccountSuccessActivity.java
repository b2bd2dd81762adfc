/*
 * Final screen shown after cancellation. Its only way out is btnLogout, which delegates to the
 * subclass's onLogoutClick(). onBackPressed is overridden with an empty body and never calls
 * super, so the system back key does nothing here. getBackImgLeft is overridden to return 0
 * instead of the base value.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;

/**
 * 说明：取消帐号成功
 */
public abstract class SZCancellationAccountSuccessActivity extends SZBaseActivity implements SZInterfaceActivity {

    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_success;
    }

    @Override
    public void onBindChildViews() {

    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogoutClick();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        setTitleTxt("帐号注销");
    }

    @Override
    public void onReloadData(boolean isRefresh) {

    }

    @Override
    public int getBackImgLeft() {
        return 0;
    }

    @Override
    public void onBackPressed() {

    }

    public abstract void onLogoutClick();
}
