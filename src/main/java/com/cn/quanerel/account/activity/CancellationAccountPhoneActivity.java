/*
 * Phone-code step of account cancellation. The code the base screen collects is sent through
 * cancellationAccount on the app's common request, and CancellationAccountSuccessActivity is named
 * as the success screen.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountPhoneActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;

import io.reactivex.Observable;

public class CancellationAccountPhoneActivity extends SZCancellationAccountPhoneActivity {

    @Override
    public void onChildViewCreatedPre() {
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    @Override
    public Observable<String> getCancellationAccountObservable(String code) {
        return MyApp.getInstance().getCommonRequest().cancellationAccount(code);
    }

    @Override
    public Class getCancellationAccountSuccessClass() {
        return CancellationAccountSuccessActivity.class;
    }

    @Override
    public String getPhone() {
        // Phone and user id are read straight from the stored user info, so this screen expects a
        // logged-in user.
        return UserManager.getInstance().getUserInfo().getPhone();
    }

    @Override
    public String getHidePhoneStr() {
        // The masked phone text is SZUtil's hidden form of the same number getPhone returns.
        return SZUtil.getHidePhoneStr(getPhone());
    }

    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getUserInfo().getId();
    }
}
