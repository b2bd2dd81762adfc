/*
 * Shows the account-safety screen: onChildViewCreated() either hides the phone and third-party
 * rows or fetches the binding state, which onReloadData() parses into accountAllBindInfo and
 * initBindView() renders. Taps on the phone row open another screen. Taps on the three WeChat
 * switches either ask the server to unbind or start a WeChat login through loginWeChat(), whose
 * onSuccess() callback feeds bindWeChat(). After each bind or unbind the code edits
 * accountAllBindInfo in place and calls initBindView() again, so the views follow the in-memory
 * state rather than a new fetch. Subclasses supply the user id, the target screens and which
 * WeChat slot is used.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.AccountAllBindInfo;
import com.cn.quanerel.userinfo.bean.AccountBindInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

/**
 * Account-safety screen: loads the phone and WeChat binding state for getCurrentUserId() and lets the
 * user bind, unbind or rebind. Subclasses pick the WeChat slot through isWeChatChangeMode() and
 * isWeChat2Mode(); onChildViewCreated() throws if both return true.
 */
public abstract class SZAccountSafeActivity extends SZBaseActivity implements ThirdLogin.OnThirdLoginResponseListener, SZInterfaceActivity {

    /**
     * Static, so it is shared by every instance; loginWeChat() sets it for each attempt and
     * onDestroy() clears it to null.
     */
    public static ThirdLogin thirdLogin;
    public TextView txtCancellationAccount;
    public LinearLayout lltCancellationAccount, lltContactService;
    /**
     * Stops bindWeChat() from sending a second bind request while one is in flight; both response
     * callbacks reset it to false.
     */
    private boolean isRequestingUserInfo;
    /**
     * Parsed from the queryBindingInfo response. It is null until the first successful load, and
     * after that the bind, unbind and phone-event paths edit it in place.
     */
    public AccountAllBindInfo accountAllBindInfo;
    public RelativeLayout rltBindPhone;
    public TextView txtPhone;
    public LinearLayout lltThirdPlatform;
    /**
     * These are the rows for the three WeChat slots. Each branch of initBindView() makes exactly
     * one of them visible and hides the other two.
     */
    public LinearLayout lltWeChatBind;
    public LinearLayout lltWeChat2Bind;
    public LinearLayout lltWeChatChange2Bind;
    public ImageView imgWeChatBind;
    public ImageView imgWeChat2Bind;
    public ImageView imgWeChatChange2Bind;

    public TextView txtWeChat;
    public TextView txtWeChat2;
    public TextView txtWeChatChange2;


    //必须实现，true：可以显示登陆后的绑定信息，false：不显示绑定信息
    public abstract boolean iShowBindView();

    //必须实现，获取用户id
    public abstract String getCurrentUserId();

    /**
     * Override with true to bind into the second WeChat slot and use the rebind row.
     * initBindView() decides when that row shows instead of the plain second-slot row.
     */
    public boolean isWeChatChangeMode() {
        return false;
    }

    /**
     * Override with true to bind and unbind the second WeChat slot through the plain
     * lltWeChat2Bind row.
     */
    public boolean isWeChat2Mode() {
        return false;
    }

    @Override
    public void onBindChildViews() {
        // The listeners and initBindView() use these fields without null checks, so every id
        // looked up here must exist in activity_account_safe.
        rltBindPhone = (RelativeLayout) findViewById(R.id.rltBindPhone);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        lltThirdPlatform = (LinearLayout) findViewById(R.id.lltThirdPlatform);
        lltWeChatBind = (LinearLayout) findViewById(R.id.lltWeChatBind);
        lltWeChat2Bind = (LinearLayout) findViewById(R.id.lltWeChat2Bind);
        lltWeChatChange2Bind = (LinearLayout) findViewById(R.id.lltWeChatChange2Bind);
        imgWeChatBind = (ImageView) findViewById(R.id.imgWeChatBind);
        imgWeChat2Bind = (ImageView) findViewById(R.id.imgWeChat2Bind);
        imgWeChatChange2Bind = (ImageView) findViewById(R.id.imgWeChatChange2Bind);

        txtWeChat = (TextView) findViewById(R.id.txtWeChat);
        txtWeChat2 = (TextView) findViewById(R.id.txtWeChat2);
        txtWeChatChange2 = (TextView) findViewById(R.id.txtWeChatChange2);

        lltCancellationAccount = (LinearLayout) findViewById(R.id.lltCancellationAccount);
        txtCancellationAccount = (TextView) findViewById(R.id.txtCancellationAccount);
        lltContactService = (LinearLayout) findViewById(R.id.lltContactService);
    }

    /**
     * Called from initBindView() with the full bound number, before the number is masked for
     * txtPhone.
     */
    public abstract void onBindPhoneLoaded(String phone);

    /**
     * Called at the end of every initBindView() pass with the current binding state, including any
     * local edits.
     */
    public abstract void onGetAccountAllBindInfo(AccountAllBindInfo accountAllBindInfo);

    @Override
    public void onBindChildListeners() {

        lltContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service chat through ShareWeChat; it changes no local state.
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KFID");
            }
        });

        txtCancellationAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getCancellationAccountConditionActivity());
            }
        });

        rltBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a phone is bound, its number goes as an extra to the old-phone check screen;
                // otherwise the bind screen opens with no extra. This needs accountAllBindInfo to
                // be loaded.
                if (accountAllBindInfo.isBindPhone()) {
                    startActivity(accountAllBindInfo.getPHONE().getBoundName(), getCheckOldPhoneActivity());
                } else {
                    startActivity(getBindPhoneActivity());
                }
            }
        });

        imgWeChatBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the slot is bound, confirming asks the server to unbind PLATFORM_WECHAT.
                // When it is unbound, confirming starts the WeChat login, and the bind finishes
                // later in onSuccess().
                if (accountAllBindInfo.isBindWeChat()) {

                    showWarningAlert("解除微信绑定", "确定要解除绑定吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            showBarTransparentStyle();
                            request(SZRetrofitManager.getInstance().getSZRequest().unbindThirdPlatformV2(getCurrentUserId(), UserManager.PLATFORM_WECHAT), new SZCommonResponseListener() {
                                @Override
                                public void onResponseSuccess(String response) {
                                    SZToast.success("已解除微信绑定！");
                                    // The local entry is cleared instead of refetched, and
                                    // initBindView() then redraws from this edited object.
                                    accountAllBindInfo.setWECHAT(null);
                                    initBindView();
                                    closeBar();
                                }

                                @Override
                                public void onResponseError(int responseCode, String responseMsg) {
                                    closeBar();
                                }
                            });
                        }
                    });

                } else {

                    showWarningAlert("绑定微信", "确定去绑定微信吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            loginWeChat();
                        }
                    });
                }
            }
        });

        imgWeChat2Bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first switch, but it works on PLATFORM_WECHAT_2 and the
                // WECHAT_2 entry.
                if (accountAllBindInfo.isBindWeChat2()) {

                    showWarningAlert("解除微信绑定", "确定要解除绑定吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            showBarTransparentStyle();
                            request(SZRetrofitManager.getInstance().getSZRequest().unbindThirdPlatformV2(getCurrentUserId(), UserManager.PLATFORM_WECHAT_2), new SZCommonResponseListener() {
                                @Override
                                public void onResponseSuccess(String response) {
                                    SZToast.success("已解除微信绑定！");
                                    accountAllBindInfo.setWECHAT_2(null);
                                    initBindView();
                                    closeBar();
                                }

                                @Override
                                public void onResponseError(int responseCode, String responseMsg) {
                                    closeBar();
                                }
                            });
                        }
                    });
                } else {

                    showWarningAlert("绑定微信", "确定去绑定微信吗？", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            loginWeChat();
                        }
                    });
                }
            }
        });

        imgWeChatChange2Bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the second slot is unbound, confirming starts the WeChat login. Once it is
                // bound, a tap only shows a toast and redraws, and the redraw swaps in the plain
                // second-slot row.
                if (!accountAllBindInfo.isBindWeChat2()) {
                    showWarningAlert("绑定微信", "重新绑定后，将持续保障您的账号安全！", "去绑定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            loginWeChat();
                        }
                    });
                } else {
                    SZToast.success("您的账号，已重新绑定了微信！");
                    initBindView();
                }
            }
        });
    }

    /**
     * This class and the next two are the screens opened by the phone row and the cancellation
     * link; they are passed to startActivity.
     */
    public abstract Class getBindPhoneActivity();

    public abstract Class getCheckOldPhoneActivity();

    public abstract Class getCancellationAccountConditionActivity();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ThirdLogin was built with this activity as context and listener, so clearing the static
        // reference stops it from holding the destroyed activity.
        thirdLogin = null;
    }

    /**
     * The event is ignored before the first load, while accountAllBindInfo is still null. Only
     * txtPhone is refreshed; onBindPhoneLoaded() and the rest of initBindView() do not run.
     */
    @Subscribe
    public void onSZCommonEvent(SZCommonEvent szCommonEvent) {
        // 手机号更新事件
        if (szCommonEvent.getEvent() == 36870 && accountAllBindInfo != null) {
            // The event object's toString() becomes the bound name, and the bound flag is set to
            // true.
            accountAllBindInfo.setPHONE(new AccountBindInfo(szCommonEvent.getObject().toString(), true));
            txtPhone.setText(SZUtil.getHidePhoneStr(accountAllBindInfo.getPHONE().getBoundName()));
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_account_safe);
        // This check runs on every creation, before any data loads, so a subclass that returns
        // true from both methods fails at once.
        if (isWeChatChangeMode() && isWeChat2Mode()) {
            throw new IllegalStateException("isWeChatChangeMode 和 isWeChat2Mode 返回值不能同时为true");
        }
        // With the bind view off, both rows are hidden and no request is sent, so
        // accountAllBindInfo stays null.
        if (!iShowBindView()) {
            rltBindPhone.setVisibility(View.GONE);
            lltThirdPlatform.setVisibility(View.GONE);
        } else {
            // The content stays hidden until the fetch succeeds and calls isShowContent(true).
            isShowContent(false);
            onReloadData(false);
        }
        registEventBus();
    }

    @Override
    public void onReloadData(boolean isRefresh) {
        // Every successful fetch replaces accountAllBindInfo with a new object, which discards
        // local edits made by the bind, unbind and phone-event paths.
        showBarTransparentStyle();
        request(SZRetrofitManager.getInstance().getSZRequest().queryBindingInfo(getCurrentUserId()), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                accountAllBindInfo = new Gson().fromJson(response, AccountAllBindInfo.class);
                isShowContent(true);
                initBindView();
            }

            @Override
            public void onResponseError(int responseCode, String responseMsg) {
                showErrorWithMsg(responseCode, responseMsg);
            }
        });
    }

    /**
     * Sets the phone label, then uses the two mode flags and the binding state to choose which
     * single WeChat row is visible.
     */
    public void initBindView() {
        if (accountAllBindInfo.isBindPhone()) {
            onBindPhoneLoaded(accountAllBindInfo.getPHONE().getBoundName());
            txtPhone.setText(SZUtil.getHidePhoneStr(accountAllBindInfo.getPHONE().getBoundName()));
        } else {
            txtPhone.setText("去绑定");
        }

        String unbindTip = "（未绑定）";
        if (isWeChatChangeMode()) {
            // The rebind row appears only when the second slot is unbound and either no phone is
            // bound or the first slot is bound. For example, phone bound, first slot unbound and
            // second unbound gives false here, so the plain second-slot row shows with the unbound
            // tip.
            if (!accountAllBindInfo.isBindWeChat2() && (!accountAllBindInfo.isBindPhone() || accountAllBindInfo.isBindWeChat() || accountAllBindInfo.isBindWeChat2())) {

                // Only this branch makes lltContactService visible. No branch here hides it again,
                // so it stays shown after later redraws.
                lltContactService.setVisibility(View.VISIBLE);
                lltWeChatBind.setVisibility(View.GONE);
                lltWeChat2Bind.setVisibility(View.GONE);
                lltWeChatChange2Bind.setVisibility(View.VISIBLE);
                // On this path isBindWeChat2() is false, so this switch always shows the off icon.
                setCheck(imgWeChatChange2Bind, accountAllBindInfo.isBindWeChat2());
            } else {

                lltWeChatBind.setVisibility(View.GONE);
                lltWeChat2Bind.setVisibility(View.VISIBLE);
                lltWeChatChange2Bind.setVisibility(View.GONE);
                setCheck(imgWeChat2Bind, accountAllBindInfo.isBindWeChat2());
                txtWeChat2.setText("微信" + (accountAllBindInfo.isBindWeChat2() ? "（已绑定）" : unbindTip));
            }
        } else {
            // In second-slot mode the row is the same as the change-mode fallback, but the
            // contact-service row is not touched.
            if (isWeChat2Mode()) {
                lltWeChatBind.setVisibility(View.GONE);
                lltWeChatChange2Bind.setVisibility(View.GONE);
                lltWeChat2Bind.setVisibility(View.VISIBLE);
                setCheck(imgWeChat2Bind, accountAllBindInfo.isBindWeChat2());
                txtWeChat2.setText("微信" + (accountAllBindInfo.isBindWeChat2() ? "（已绑定）" : unbindTip));
            } else {
                lltWeChatBind.setVisibility(View.VISIBLE);
                lltWeChat2Bind.setVisibility(View.GONE);
                lltWeChatChange2Bind.setVisibility(View.GONE);
                setCheck(imgWeChatBind, accountAllBindInfo.isBindWeChat());
                txtWeChat.setText("微信" + (accountAllBindInfo.isBindWeChat() ? "（已绑定）" : unbindTip));
            }
        }

        // This runs last, so the subclass sees the state after the views have been updated.
        onGetAccountAllBindInfo(accountAllBindInfo);
    }

    /**
     * Sets the on or off switch icon; it is used for all three toggles.
     */
    public void setCheck(ImageView imgWeChatBind, boolean checked) {
        imgWeChatBind.setImageResource(checked ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    /**
     * On a login failure only the loading bar opened by loginWeChat() is closed; the binding state
     * does not change.
     */
    @Override
    public void onFailed() {
        closeBar();
    }

    public void loginWeChat() {
        // The login starts only when this package is installed; otherwise a warning toast shows
        // and no bar is opened.
        if (SZUtil.isAppInstalled("com.tencent.mm")) {
            showBarTransparentStyle();
            // Each attempt builds a new ThirdLogin with this activity as its response listener, so
            // the result comes back through the callbacks below.
            thirdLogin = new ThirdLogin(this, "WeChat_PLATFORM", this);
            thirdLogin.login();
        } else {
            SZToast.warning("您还没有安装微信!");
        }
    }

    /**
     * On cancel the bar is closed the same way as on failure, with no state change.
     */
    @Override
    public void onCancel() {
        closeBar();
    }

    @Override
    public void onSuccess(String unionId) {
        bindWeChat(unionId);
    }

    public void bindWeChat(String unionId) {
        // A repeated success callback is dropped while a bind request is still in flight.
        if (isRequestingUserInfo) {
            return;
        }
        isRequestingUserInfo = true;
        showBarTransparentStyle();
        // Both second-slot modes bind PLATFORM_WECHAT_2, and only the default mode binds
        // PLATFORM_WECHAT. The choice is captured before the request, so the success path marks
        // the same slot that was sent.
        boolean isBindWeChat2 = isWeChat2Mode() || isWeChatChangeMode();
        String platform = isBindWeChat2 ? UserManager.PLATFORM_WECHAT_2 : UserManager.PLATFORM_WECHAT;
        request(SZRetrofitManager.getInstance().getSZRequest().bindThirdPlatformV2(getCurrentUserId(), unionId, platform), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isRequestingUserInfo = false;
                closeBar();
                if (isBindWeChat2) {
                    // The slot gets a bound marker instead of a refetch, and initBindView() then
                    // redraws. In change mode this moves the screen from the rebind row to the
                    // plain second-slot row.
                    accountAllBindInfo.setWECHAT_2(new AccountBindInfo(true));
                } else {
                    accountAllBindInfo.setWECHAT(new AccountBindInfo(true));
                }

                initBindView();
                showSuccessAlert("绑定成功", "恭喜您，微信已绑定成功，可用微信号进行登录啦~");
            }

            @Override
            public void onResponseError(int responseCode, String responseMsg) {
                isRequestingUserInfo = false;
                closeBar();
            }
        });

    }
}
