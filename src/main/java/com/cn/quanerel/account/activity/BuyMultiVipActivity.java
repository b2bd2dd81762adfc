/*
 * Configures the shared multi-tier membership purchase screen for this app. It supplies the vip
 * list request from the app's common request object, the two agreement page addresses, and the
 * payment, web and sync screen classes. It also gives the logged-in user's avatar and nickname
 * from UserManager. The base class also receives a fixed privilege table with one list for the
 * gold tier and one for the silver tier, plus flags that turn off the invoice, power description
 * and retention prompts.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.bean.VipPrivilegeInfo;
import com.cn.quanerel.userinfo.activity.SZBuyMultiVipActivity;
import com.cn.quanerel.userinfo.activity.SZPayMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BuyMultiVipActivity extends SZBuyMultiVipActivity {
    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getId();
    }

    @Override
    public int getVipRecyclerViewSpanCount() {
        // The vip list grid in the base screen uses three columns.
        return 3;
    }

    @Override
    public Observable<String> getVipUserObservable() {
        return MyApp.getInstance().getCommonRequest().getVipList();
    }

    @Override
    public String getVipProtocolUrl() {
        return "https://license.partnerapp.example/agreement/1779751392893083650.html";
    }

    @Override
    public String getVipContinueProtocolUrl() {
        return "https://license.ledgerapp.example/agreement/1853620583823523841.html";
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public boolean isShowGetInvoice() {
        return false;
    }

    @Override
    public String getAvatar() {
        // Avatar and nickname return null when no user is logged in, instead of failing on missing
        // user info.
        if (UserManager.getInstance().getUserInfo() != null) {
            return UserManager.getInstance().getUserInfo().getAvatar();
        }
        return null;
    }

    @Override
    public String getNickname() {
        if (UserManager.getInstance().getUserInfo() != null) {
            return UserManager.getInstance().getUserInfo().getNickname();
        }
        return null;
    }

    @Override
    public boolean isLogin(boolean b) {
        // Reports whether user info exists; with b true a logged-out user is also sent to
        // LoginActivity, while with b false it only checks.
        if (UserManager.getInstance().getUserInfo() == null) {
            if (b) {
                startActivity(LoginActivity.class);
            }
            return false;
        }
        return true;
    }

    @Override
    public Class<? extends SZPayMultiVipActivity> getPayActivity() {
        return PayActivity.class;
    }

    @Override
    public Class<? extends SZBaseWebActivity> getWebViewActivity() {
        return WebActivity.class;
    }

    @Override
    public List<List<VipPrivilegeInfo>> getVipPrivilegeInfoArrayList() {
        // The outer list holds one list per tier, gold first then silver. Both inner lists have
        // the same eight rows in the same order (record count, multiple books, categories, image
        // receipts, advanced statistics, bill export, book password, dedicated support), so rows
        // line up across tiers. A row carries either a text value or a drawable, and gold shows a
        // yes icon wherever silver shows a no icon.
        List<List<VipPrivilegeInfo>> listList = new ArrayList<>();
        List<VipPrivilegeInfo> vipPrivilegeInfoList1 = new ArrayList<>();
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "记录条数", "无限制"));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "多账本管理", "无限制"));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "记账类别", "可自定义类别"));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "上传图片凭证", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "高级统计", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "账单数据导出", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "账本密码保护", R.mipmap.vip_goldequities_icon_yes));
        vipPrivilegeInfoList1.add(new VipPrivilegeInfo("GOLD_MEMBER", "专属客服", R.mipmap.vip_goldequities_icon_yes));
        List<VipPrivilegeInfo> vipPrivilegeInfoList2 = new ArrayList<>();
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "记录条数", "无限制"));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "多账本管理", "2个账本"));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "记账类别", "系统预设类别"));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "上传图片凭证", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "高级统计", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "账单数据导出", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "账本密码保护", R.mipmap.vip_silverequities_icon_no1));
        vipPrivilegeInfoList2.add(new VipPrivilegeInfo("SILVER_MEMBER", "专属客服", R.mipmap.vip_silverequities_icon_no1));
        listList.add(vipPrivilegeInfoList1);
        listList.add(vipPrivilegeInfoList2);
        return listList;
    }


    @Override
    public boolean isShowVipPowerDesc() {
        return false;
    }

    @Override
    public Class<?> getSynchronizeVipClass() {
        return SynchronizePayVipActivity.class;
    }

    @Override
    public boolean isShowRetentionVipByCancelPay() {
        return false;
    }
}
