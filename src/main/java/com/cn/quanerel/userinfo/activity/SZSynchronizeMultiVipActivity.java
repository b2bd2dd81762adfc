/*
 * Checks after payment whether the server's member list shows a new or extended membership.
 * synchronize requests the list from getVipUserObservable and compares it with getVipInfoListOld
 * by member type and validity time. A gain leads to synchronizeSuccess, which hands the list to
 * the subclass and then finishes or stops the task. No gain, an empty reply or an error goes to
 * the inherited synchronizeDelay, and to setPayErrorMinCountCondition except on error code 1001.
 */
package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

/**
 * 验证会员功能（支持多会员）
 */
public abstract class SZSynchronizeMultiVipActivity extends SZSynchronizePayActivity {

    @Override
    public void synchronize() {
        SZRetrofitManager.getInstance().request(getVipUserObservable(), "vip", new SZCommonResponseListener(false) {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                synchronizeDelay();
                if (errorCode != 1001) {
                    setPayErrorMinCountCondition();
                }
            }

            @Override
            public void onResponseSuccess(String resultJson) {
                // A new member type or a later validity time counts as success; with old [VIP 100]
                // and new [VIP 100, SVIP 50], VIP matches without gain and SVIP has no match, so
                // success is called and the loop breaks.
                List<VipInfo> list = new Gson().fromJson(resultJson, new TypeToken<List<VipInfo>>(){}.getType());
                if (SZValidatorUtil.isValidList(list)) {
                    List<VipInfo> listOld = getVipInfoListOld();
                    if (SZValidatorUtil.isValidList(listOld)) {
                        boolean isContains = false;
                        for (VipInfo vipInfo : list) {
                            isContains = false;
                            for (VipInfo vipInfoOld : listOld) {
                                if (vipInfo.getMemberType().equalsIgnoreCase(vipInfoOld.getMemberType())) {
                                    isContains = true;
                                    if (vipInfo.getMemberValidityTime() > vipInfoOld.getMemberValidityTime()) {
                                        // A later validity time for a matching type is enough, so
                                        // the method returns at once; old [VIP 100] and new [VIP
                                        // 200] succeed here.
                                        synchronizeSuccess(list);
                                        return;
                                    }
                                }
                            }
                            if (!isContains) {
                                synchronizeSuccess(list);
                                break;
                            }
                        }
                        // isContains is false after the loop only when the break above ran, so
                        // success was already handled; true means every new type matched without a
                        // later time, as with old [VIP 100] and new [VIP 100], which goes to the
                        // retry path.
                        if (!isContains) {
                        } else {
                            setPayErrorMinCountCondition();
                            synchronizeDelay();
                        }
                    } else {
                        // With no old list to compare, any non-empty reply counts as a gain.
                        synchronizeSuccess(list);
                    }
                } else {
                    setPayErrorMinCountCondition();
                    synchronizeDelay();
                }
            }
        });
    }

    /**
     * The success view shows and the subclass gets the list before the screen either moves on with
     * startActivityDelayed(null) or runs destroyTask, as set by
     * isFinishActivityAfterSynchronizeSuccess.
     */
    public void synchronizeSuccess(List<VipInfo> list) {
        showSuccessView();
        synchronizeVipInfoListSuccess(list);
        if (isFinishActivityAfterSynchronizeSuccess()) {
            startActivityDelayed(null);
        } else {
            destroyTask();
        }
    }

    public boolean isFinishActivityAfterSynchronizeSuccess() {
        return true;
    }

    @Override
    public boolean onClickUserDefineServiceContactType() {
        // Returns true after opening the customer service chat through ShareWeChat.
        ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        return true;
    }

    /**
     * 获取原始会员信息
     */
    public abstract List<VipInfo> getVipInfoListOld();

    /**
     * 获取会员信息Observable
     */
    public abstract Observable<String> getVipUserObservable();

    /**
     * 同步会员信息成功
     *
     * @param vipInfo
     */
    public abstract void synchronizeVipInfoListSuccess(List<VipInfo> vipInfo);

}
