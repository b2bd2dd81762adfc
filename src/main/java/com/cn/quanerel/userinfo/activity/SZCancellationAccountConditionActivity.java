/*
 * Walks the user through the cancellation conditions screen: agree to the terms, then move on to a
 * verification screen chosen by account type. On creation the content is hidden and the condition
 * info is loaded, from the subclass's observable if it returns one, otherwise from the default
 * getCancellationAccountInfo request. The parsed AccountConditionInfo is the state shared between
 * the load callbacks, onClick and next(). Pressing next needs the checkbox ticked, and asks for
 * confirmation when a membership is still valid. next() then picks a subclass-supplied activity
 * class by account type, hands it getLogicConsumerTripartite(), and finishes. Subclasses supply
 * the VIP hint flag, the agreement action, the three target classes and the optional observable.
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
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.AccountConditionInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import io.reactivex.Observable;

/**
 * 说明：账号注销条件检测
 */
public abstract class SZCancellationAccountConditionActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {
    @Override
    public int onGetChildView() {
        return R.layout.activity_cancellation_account_condition;
    }

    public CheckBox chkBoxAgree;
    public TextView txtAgreement;
    public Button btnNext;
    public View lltVipPower;

    /**
     * Stays null until a load succeeds; each success callback in onReloadData replaces it with a
     * freshly parsed object. The btnNext branch of onClick and next() both read it.
     */
    public AccountConditionInfo accountConditionInfo;

    @Override
    public void onBindChildViews() {
        chkBoxAgree = findViewById(R.id.chkBoxAgree);
        txtAgreement = findViewById(R.id.txtAgreement);
        btnNext = findViewById(R.id.btnNext);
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
        // GONE removes the VIP hint area from the layout instead of leaving an empty gap, so the
        // screen closes up when the subclass returns false.
        lltVipPower.setVisibility(isShowVipHint() ? View.VISIBLE : View.GONE);
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("注销须知");
        // Content stays hidden from here until one of the success callbacks calls
        // isShowContent(true). The screen is therefore only revealed once condition info has
        // arrived.
        isShowContent(false);
        // The isRefresh argument is not read by onReloadData.
        onReloadData(false);
    }

    @Override
    public void onReloadData(boolean isRefresh) {
        showBar();
        // A null from the subclass selects the default getCancellationAccountInfo endpoint. Both
        // branches use identical callbacks, so only the data source differs.
        if (getUserCancellationAccountInfoObservable() != null) {
            request(getUserCancellationAccountInfoObservable(), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
                    showErrorWithMsg(code, msg);
                }

                @Override
                public void onResponseSuccess(String response) {
                    isShowContent(true);
                    // Gson maps the raw JSON response onto AccountConditionInfo. A reload
                    // overwrites the previous object instead of merging into it.
                    accountConditionInfo = new Gson().fromJson(response, AccountConditionInfo.class);
                }
            });
        } else {
            request(SZRetrofitManager.getInstance().getSZRequest().getCancellationAccountInfo(), new SZCommonResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
                    showErrorWithMsg(code, msg);
                }

                @Override
                public void onResponseSuccess(String response) {
                    isShowContent(true);
                    accountConditionInfo = new Gson().fromJson(response, AccountConditionInfo.class);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtAgreement) {
            onCancellationAccountClickAgreement();
        } else if (v.getId() == R.id.btnNext) {
            // If the box is unticked, the user only gets a warning toast and nothing else happens.
            if (chkBoxAgree.isChecked()) {
                VipInfo vipInfo = accountConditionInfo.getLogicMember();
                // The validity time is compared directly with System.currentTimeMillis(), so it is
                // read as epoch milliseconds. With validity 1000 and now 2000, 1000 <= 2000 and
                // next() runs straight away. With validity 5000 the membership is still live and
                // the confirmation dialog is shown. With no member info at all, next() also runs
                // straight away.
                if (vipInfo == null || vipInfo.getMemberValidityTime() <= System.currentTimeMillis()) {
                    next();
                } else {
                    // In the dialog, the first button continues into next(). The second button
                    // finishes this screen, abandoning cancellation without navigating anywhere.
                    showAlert(3, null, "您的帐户中还有未到期的会员，如果点击同意，会员将作废且不可找回，是否继续注销？", "同意", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            next();
                        }
                    }, "放弃注销", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    }, true);
                }
            } else {
                SZToast.warning("请先阅读并同意注销协议！");
            }
        }
    }

    /**
     * The account type is checked phone first, then the other named type. Any account that is
     * neither falls through to the getCancellationAccountWechatActivityClass() screen. Each branch
     * passes the same getLogicConsumerTripartite() value. finish() afterwards removes this screen,
     * so going back from the next screen does not return here.
     */
    private void next() {
        if (accountConditionInfo.isPhoneType()) {
            startActivity(accountConditionInfo.getLogicConsumerTripartite(), getCancellationAccountPhoneActivityClass());
        } else if (accountConditionInfo.isAlipayType()) {
            startActivity(accountConditionInfo.getLogicConsumerTripartite(), getCancellationAccountAlipayActivityClass());
        } else {
            startActivity(accountConditionInfo.getLogicConsumerTripartite(), getCancellationAccountWechatActivityClass());
        }
        finish();
    }

    /**
     * 是否显示会员提示
     */
    public abstract boolean isShowVipHint();

    /**
     * 协议
     */
    public abstract void onCancellationAccountClickAgreement();

    /**
     * 手机号认证注销界面
     */
    public abstract Class getCancellationAccountPhoneActivityClass();

    /**
     * 支付宝认证注销界面
     */
    public abstract Class getCancellationAccountAlipayActivityClass();

    /**
     * 微信认证注销界面
     */
    public abstract Class getCancellationAccountWechatActivityClass();

    /**
     * 检测账号获取
     */
    public abstract Observable<String> getUserCancellationAccountInfoObservable();
}
