/*
 * Abstract screen shown before account cancellation. It loads the account's cancellation
 * conditions, requires the agreement checkbox, and warns when an unexpired membership would be
 * lost. It then routes to a platform-specific cancellation screen. Data flows from the subclass's
 * observable into accountConditionInfo, which onClick and next read. next takes the first matching
 * platform and passes its UserManager constant to the chosen activity. When no platform matches,
 * it shows a blocking alert instead.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.userinfo.bean.AccountConditionInfo2;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import io.reactivex.Observable;

public abstract class SZCancellationAccountCondition2Activity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public CheckBox chkBoxAgree;
    public TextView txtAgreement;
    public Button btnNext;
    public View lltVipPower;

    /**
     * Cancellation conditions parsed from the load response. The field stays null until that
     * request succeeds.
     */
    public AccountConditionInfo2 accountConditionInfo;

    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_condition;
    }

    @Override
    public void onBindChildViews() {
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtAgreement = (TextView) findViewById(R.id.txtAgreement);
        btnNext = (Button) findViewById(R.id.btnNext);
        lltVipPower = findViewById(R.id.lltVipPower);
    }

    @Override
    public void onBindChildListeners() {
        btnNext.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        // The VIP warning block appears only when the subclass enables it.
        lltVipPower.setVisibility(isShowVipHint() ? View.VISIBLE : View.GONE);
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销须知");
        isShowContent(false);
        onReloadData(false);
    }

    /**
     * Shows the progress bar and loads the conditions. Success reveals the content; an error goes
     * to showErrorWithMsg and the content stays hidden.
     */
    @Override
    public void onReloadData(boolean isLoadMore){
        showBar();
        request(getUserCancellationAccountInfoObservable(), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                accountConditionInfo = new Gson().fromJson(response, AccountConditionInfo2.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtAgreement) {
            onCancellationAccountClickAgreement();
        }
        else if (view.getId() == R.id.btnNext) {
            if (chkBoxAgree.isChecked()) {
                VipInfo vipInfo = accountConditionInfo.getLogicMember();
                // A membership counts as active only when its validity time, in milliseconds, is
                // after the current time. A missing or expired membership goes straight to next.
                // In the alert, the confirm button continues to next and the cancel button
                // finishes this screen.
                if (vipInfo != null && vipInfo.getMemberValidityTime() > System.currentTimeMillis()) {
                showAlert(3, null, "您的帐户中还有未到期的会员，如果点击同意，会员将作废且不可找回，是否继续注销？", "同意", new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            SZCancellationAccountCondition2Activity.this.next();
                        }
                    }, "放弃注销", new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            finish();
                        }
                    }, true);
                }
                else {
                    next();
                }
            } else {
                SZToast.warning("请先阅读并同意注销协议！");
            }
        }
    }

    private void next() {
        // Platforms are tried in order: WeChat 2, WeChat, Alipay, phone. The WeChat branch is
        // skipped in WeChat 2 login mode, so a WeChat-only account then falls through to Alipay or
        // phone.
        if (accountConditionInfo.isWeChat2Platform()) {
            startActivity(UserManager.PLATFORM_WECHAT_2, getCancellationAccountWechatActivityClass());
        } else if (accountConditionInfo.isWeChatPlatform() && !isWeChat2LoginMode()) {
            startActivity(UserManager.PLATFORM_WECHAT, getCancellationAccountWechatActivityClass());
        } else if (accountConditionInfo.isAlipayPlatform()){
            startActivity(UserManager.PLATFORM_ALIPAY, getCancellationAccountAlipayActivityClass());
        } else if (accountConditionInfo.isPhonePlatform()){
            startActivity(UserManager.PLATFORM_PHONE, getCancellationAccountPhoneActivityClass());
        } else {
            // With no usable platform, the screen stays open behind the alert. It finishes only
            // when the user confirms, which is why this branch returns before the finish below.
            showWarningAlert("无法注销", "您目前没有绑定任何可用的帐号信息，例如微信、手机号等，可在帐号与安全功能中，绑定后再进行操作！", new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismissWithAnimation();
                    finish();
                }
            });
            return;
        }
        // Closes the notice after handing off, so going back from the platform screen does not
        // return here.
        finish();
    }

    /**
     * 获取注销账户的信息
     */
    public abstract Observable<String> getUserCancellationAccountInfoObservable();

    /**
     * 点击注销协议
     */
    public abstract void onCancellationAccountClickAgreement();

    /**
     * 是否显示VIP相关提示
     */
    public abstract boolean isShowVipHint();

    /**
     * 是否是微信2.0登录模式
     */
    public abstract boolean isWeChat2LoginMode();

    /**
     * 注销微信Activity.class
     */
    public abstract Class getCancellationAccountWechatActivityClass();

    /**
     * 注销支付宝Activity.class
     */
    public abstract Class getCancellationAccountAlipayActivityClass();

    /**
     * 注销手机号Activity.class
     */
    public abstract Class getCancellationAccountPhoneActivityClass();

}
