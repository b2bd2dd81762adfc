/*
 * Final cancellation screen. Its logout action clears the stored vip list and user info, posts
 * CommonEvent 36866 on EventBus, and closes every tracked activity except HomeActivity.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountSuccessActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import org.greenrobot.eventbus.EventBus;

public class CancellationAccountSuccessActivity extends SZCancellationAccountSuccessActivity {
    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public void onLogoutClick() {
        // User data is cleared before the event is posted, so listeners already see a logged-out
        // UserManager when they react.
        UserManager.getInstance().setVipInfoList(null);
        UserManager.getInstance().setUserInfo(null);
        EventBus.getDefault().post(new CommonEvent(36866));
        MyApp.getInstance().removeActivitiesExcept(HomeActivity.class);
    }
}
