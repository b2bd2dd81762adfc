/*
 * Adapts the shared multi-VIP synchronisation screen to this app. The server list comes from the
 * common request's getVipList, and the current list is read from UserManager. A successful sync
 * writes the new list back to UserManager, so the next sync compares against it.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.activity.SZSynchronizeMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import io.reactivex.Observable;

import java.util.List;

public class SynchronizePayVipActivity extends SZSynchronizeMultiVipActivity {

    @Override
    public int getBackImgRes() {
        return 0;
    }

    @Override
    public String getContactEmail() {
        return "developer@mail.example";
    }

    @Override
    public void synchronizeVipInfoListSuccess(List<VipInfo> vipInfoList) {
        UserManager.getInstance().setVipInfoList(vipInfoList);
    }

    @Override
    public Observable<String> getVipUserObservable() {
        return MyApp.getInstance().getCommonRequest().getVipList();
    }

    @Override
    public List<VipInfo> getVipInfoListOld() {
        return UserManager.getInstance().getVipInfoList();
    }
}
