/*
 * Specializes the payment-sync screen for membership. Each synchronize() runs the subclass's VIP
 * request and counts the sync as done only when the first returned VipInfo has a later membership
 * validity time than getVipInfoOld(), or when there is no old info. Every other outcome feeds the
 * pay-error condition and schedules another attempt through synchronizeDelay, so retries continue
 * until success or until the parent's countdown ends.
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

public abstract class SZSynchronizeVipActivity extends SZSynchronizePayActivity {

    /**
     * 同步会员信息成功后，返回给用户
     *
     * @param vipInfo 同步后的会员信息
     */
    public abstract void synchronizeVipInfoSuccess(VipInfo vipInfo);

    /**
     * 获取会员信息的联网对象
     */
    public abstract Observable<String> getVipUserObservable();

    /**
     * 获取会员老信息，如用户刚开始为非会员，最后成为会员，那么就是从null到VipInfo
     */
    public abstract VipInfo getVipInfoOld();

    public boolean isFinishActivityAfterSynchronizeSuccess() {
        return true;
    }

    @Override
    public void synchronize() {
        SZRetrofitManager.getInstance().request(getVipUserObservable(), "vip", new SZCommonResponseListener(false) {
            @Override
            public void onResponseError(int status, String error) {
                //请求失败，重新请求
                synchronizeDelay();
                // Any status except 1001 counts toward the pay-error flag; with 1001 it still
                // retries but never sets the flag.
                if (status != 1001) {
                    setPayErrorMinCountCondition();
                }
            }

            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    final VipInfo vipInfo = vipInfoList.get(0);
                    if (vipInfo == null) {
                        setPayErrorMinCountCondition();
                        synchronizeDelay();
                        return;
                    }
                    VipInfo vipOld = getVipInfoOld();
                    if (vipOld != null) {
                        // Must strictly grow: old 1000 and new 1000 retries, while new 2000
                        // succeeds.
                        if (vipInfo.getMemberValidityTime() > vipOld.getMemberValidityTime()) {
                            synchronizeSuccess(vipInfo);
                        } else {
                            setPayErrorMinCountCondition();
                            synchronizeDelay();
                        }
                    } else {
                        // 开通会员时vipOld为null，同步成功
                        synchronizeSuccess(vipInfo);
                    }
                } else {
                    setPayErrorMinCountCondition();
                    synchronizeDelay();
                }
            }
        });
    }

    /**
     * Both branches stop polling and the countdown, either through startActivityDelayed, which
     * calls destroyTask, or directly.
     */
    public void synchronizeSuccess(final VipInfo vipInfo) {
        showSuccessView();
        synchronizeVipInfoSuccess(vipInfo);
        if (isFinishActivityAfterSynchronizeSuccess()) {
            // A single null argument resolves to the Class overload, so the screen finishes after
            // getFinishDelayTime with no new activity.
            startActivityDelayed(null);
        } else {
            destroyTask();
        }
    }

    @Override
    public boolean onClickUserDefineServiceContactType() {
        ShareWeChat.getInstance().openCompanyService("YOUR_WECHAT_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        return true;
    }
}
