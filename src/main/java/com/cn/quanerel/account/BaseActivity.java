/*
 * An abstract base for account screens that adds shortcuts to app-wide state (MyApp's account book
 * and request object, UserManager's user and VIP data) plus shared UI flows. A user counts as
 * logged in when UserManager holds a user, and as a gold VIP when gold VIP info is non-null; each
 * check can send the user to the login page or to a purchase prompt. getVipUserInfo fetches the
 * VIP list for logged-in users and stores it in UserManager. Two bottom pickers save a display
 * mode through Util and post a CommonEvent on EventBus so other screens can refresh.
 * openCheckUsePassword passes its target class to the password screen through a static field.
 */
package com.cn.quanerel.account;

import android.os.Bundle;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.account.activity.CheckUsePasswordInPageActivity;
import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.CommonRequest;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends SZBaseActivity {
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

    public void getVipUserInfo() {
        // Passing false only checks login without redirecting; logged-out users skip the request
        // entirely.
        if (isLogin(false)) {
            request(getRequest().getVipList(), new ResponseListener(false) {
                // Errors are ignored, so the VIP list already stored in UserManager stays
                // unchanged.
                @Override
                public void onResponseError(int errorType, String responseDesc) {

                }

                @Override
                public void onResponseSuccess(String data) {
                    // The anonymous TypeToken subclass keeps the List<VipInfo> generic type for
                    // Gson; List.class alone would lose the element type.
                    List<VipInfo> vipInfoList = new Gson().fromJson(data, new TypeToken<List<VipInfo>>() {
                    }.getType());
                    // Lists that fail isValidList are stored as null rather than as they arrived.
                    if (SZValidatorUtil.isValidList(vipInfoList)) {
                        setVipInfoList(vipInfoList);
                    } else {
                        setVipInfoList(null);
                    }
                }
            });
        }
    }

    public boolean isBookOwner() {
        return MyApp.getInstance().isBookOwner();
    }

    public boolean isGoldVip(boolean isShowAlert) {
        // With isShowAlert true, a user without gold VIP info also sees the purchase prompt, and
        // false is still returned.
        boolean isGoldVip = getGoldVipInfo() != null;
        if (isShowAlert && !isGoldVip) {
            showBuyVipAlert();
        }
        return isGoldVip;
    }

    @Override
    public boolean isLogin(boolean isTipsLogin) {
        // The same rule as BaseFragment: logged in means UserManager has a user; with isTipsLogin
        // true, a logged-out user is sent to LoginActivity.
        boolean isLogin = UserManager.getInstance().getUserInfo() != null;
        if (isTipsLogin && !isLogin) {
            startActivity(LoginActivity.class);
        }
        return isLogin;
    }

    public boolean isWhiteTitle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isWhiteTitle returns true here; subclasses override it to skip
        // setWhiteStatusBarDarkText.
        if (isWhiteTitle()) {
            setWhiteStatusBarDarkText();
        }
    }

    public void openCheckUsePassword(Class toClass) {
        // Must be set before the activity starts. The password screen opens this class after a
        // correct password and clears the field in its onDestroy.
        BaseCheckUsePasswordActivity.toClass = toClass;
        startActivity(CheckUsePasswordInPageActivity.class);
    }

    public void setVipInfoList(List<VipInfo> vipInfoList) {
        UserManager.getInstance().setVipInfoList(vipInfoList);
    }

    public void showBackImgLeft() {
        showBackImgLeft(R.mipmap.ic_back);
    }

    @Override
    public void showBar() {
        // Every loading indicator from this base uses the transparent style.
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
        List<CtrlItem> ctrlItemList = new ArrayList<>();
        // The stored value must be non-null for equals. Only the item whose value matches is
        // pre-checked, so a stored "2" checks the monthly item; a value outside "1" to "4" checks
        // none.
        String specialValue = Util.getHomeStatisticsMode();
        ctrlItemList.add(new CtrlItem("按周统计", "1", specialValue.equals("1")));
        ctrlItemList.add(new CtrlItem("按月统计", "2", specialValue.equals("2")));
        ctrlItemList.add(new CtrlItem("按年统计", "3", specialValue.equals("3")));
        ctrlItemList.add(new CtrlItem("按全部时间统计", "4", specialValue.equals("4")));
        showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem ctrlItem) {
                // 首页收支模式
                Util.setHomeStatisticsMode(ctrlItem.getValue());
                // The mode is saved before the post so that subscribers reading Util already see
                // it; code 4135 tells receivers it is a home statistics change and carries the
                // chosen item.
                EventBus.getDefault().post(new CommonEvent(4135, ctrlItem));
            }
        }, "首页收支显示", true, true);
    }

    /**
     * 金额显示模式（.00）
     */
    public void showMoneyShowModeCtrlList() {
        List<CtrlItem> ctrlItemList = new ArrayList<>();
        String specialValue = Util.getMoneyShowMode();
        ctrlItemList.add(new CtrlItem("末位始终显示(.00)", "1", specialValue.equals("1")));
        ctrlItemList.add(new CtrlItem("整数时不显示小数(.00)", "2", specialValue.equals("2")));
        showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem ctrlItem) {
                // 金额显示模式
                Util.setMoneyShowMode(ctrlItem.getValue());
                // Saved first, as above; code 4136 marks a money display mode change.
                EventBus.getDefault().post(new CommonEvent(4136, ctrlItem));
            }
        }, "金额小数显示", true, true);
    }

    public void showNotBookOwnerUseClassificationAlert() {
        // Requires the current account book info to be non-null, since the owner's name goes into
        // the message.
        showNormalAlert("对不起，您没有权限！", "请联系账本主“" + getAccountBookInfo().getBookOwnerName() + "”，进行类别添加或编辑", "知道了");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // 关闭广告
    public void closeAd() {

    }

    // 底部小广告
    public void loadBannerSmall() {

    }
}
