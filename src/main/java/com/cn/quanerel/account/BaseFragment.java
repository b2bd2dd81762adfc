/*
 * The fragment counterpart of BaseActivity, offering the same app-wide shortcuts, the same login
 * and gold-VIP checks with optional redirects, and the same buy-VIP prompt. The home statistics
 * picker is handed to the hosting activity by a cast, so a fragment that uses it must be attached
 * to a BaseActivity.
 */
package com.cn.quanerel.account;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.request.CommonRequest;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import java.util.List;

public abstract class BaseFragment extends SZBaseFragment {
    public AccountBookInfo getAccountBookInfo() {
        return MyApp.getInstance().getAccountBookInfo();
    }

    public VipInfo getGoldVipInfo() {
        return UserManager.getInstance().getGoldVipInfo();
    }

    public CommonRequest getRequest() {
        return MyApp.getInstance().getCommonRequest();
    }

    public SZUserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    public boolean isGoldVip(boolean isShowAlert) {
        // With isShowAlert true, a missing gold VIP info also opens the purchase prompt; the
        // result is false either way.
        boolean isGoldVip = getGoldVipInfo() != null;
        if (isShowAlert && !isGoldVip) {
            showBuyVipAlert();
        }
        return isGoldVip;
    }

    @Override
    public boolean isLogin(boolean isTipsLogin) {
        // Only checks whether UserManager holds a user; with isTipsLogin true, a logged-out user
        // is sent to LoginActivity.
        boolean isLogin = UserManager.getInstance().getUserInfo() != null;
        if (isTipsLogin && !isLogin) {
            startActivity(LoginActivity.class);
        }
        return isLogin;
    }

    public void setVipInfoList(List<VipInfo> vipInfoList) {
        UserManager.getInstance().setVipInfoList(vipInfoList);
    }

    @Override
    public void showBar() {
        // Uses the same transparent indicator as BaseActivity.
        showBarTransparentStyle();
    }

    public void showBuyVipAlert() {
        showWarningAlert("温馨提示", "您还不是尊贵的“黄金会员”用户，是否前去购买？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                startActivity(BuyMultiVipActivity.class);
            }
        });
    }

    /**
     * 首页收支显示模式
     */
    public void showHomeStatisticsModeCtrlList() {
        ((BaseActivity) getActivity()).showHomeStatisticsModeCtrlList();
    }
}
