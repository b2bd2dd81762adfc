/*
 * Order-and-pay screen for one VIP price plan passed in through the launching intent.
 * onChildViewCreated reads the plan, fills in its name, price and description, and calls
 * showPayType to choose which payment methods to show and preselect one into payType. Tapping pay
 * checks login and agreement acceptance, then submitOrder creates a server order and hands its
 * result to PayManager for the Alipay or WeChat flow. On a successful payment it closes an open
 * SZBuyVipNewActivity and moves to the subclass's sync screen; subclasses also supply the user id,
 * login and web screens, protocol URLs and the WeChat app id.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;
import java.util.UUID;

public abstract class SZPayMultiVipActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;
    public Button btnPay;
    /**
     * Plan being bought, set once from the intent; onChildViewCreated finishes the screen when it
     * is null, so later code dereferences it without checks.
     */
    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Chosen method, either "ALIPAY" or "WXPAY_APP", or null when the plan offers neither; it is
     * sent to the server as is.
     */
    public String payType = null;
    public ImageView imgVipType;
    private CheckBox chkBoxAgree;
    private RelativeLayout rltAlipay, rltWechatPay;
    private TextView txtVipProtocol, txtVipContinueProtocol;
    private TextView txtVipSkuNotes;
    private LinearLayout lltContinuePay;

    /**
     * Mirrors payType in the two check icons; null returns early and any other string matches no
     * case, so neither changes an icon.
     */
    private void setPayTypeCheck() {
        if(payType == null) {
            return;
        }
        switch (payType) {
            case "ALIPAY":
                imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
                imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
                break;
            case "WXPAY_APP":
                imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
                imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
                break;
        }
    }

    /**
     * Recomputes payType from the plan, preferring WeChat: with both wechat and alipay offered the
     * result is WXPAY_APP, with only alipay it is ALIPAY, and with neither it stays null. Row
     * visibility, the notes text and the auto-renew section are set in the same pass.
     */
    private void showPayType() {
        payType = null;
        if(vipPriceInfoCheck != null) {
            if(vipPriceInfoCheck.hasWechatPay()) {
                payType = "WXPAY_APP";
                setPayTypeCheck();
                rltWechatPay.setVisibility(View.VISIBLE);
            } else {
                rltWechatPay.setVisibility(View.GONE);
            }
            if(vipPriceInfoCheck.hasAliPay()) {
                // Alipay is only preselected when WeChat was not chosen above.
                if(payType == null) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }
            if(SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }
            // The auto-renew section shows only for subscription plans; onClick reads this
            // visibility to pick which agreement dialog to open.
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    /**
     * The button is disabled and the loading bar shown until the order request ends; after a
     * successful order the bar stays up and only the PayManager callbacks close it, so it covers
     * the whole payment flow.
     */
    private void submitOrder() {
        btnPay.setEnabled(false);
        showBar(true, false);
        String outTradeNo = null;
        try {
            // The trade number is a random UUID with its dashes removed, leaving 32 hex
            // characters.
            outTradeNo = UUID.randomUUID().toString().replace("-", "");
        } catch(Exception e) {
            e.printStackTrace();
        }

        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getCurrentUserId(), payType, outTradeNo, vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                btnPay.setEnabled(true);
                // Any payType other than "ALIPAY" goes to the WeChat flow; the server result is
                // handed to PayManager unchanged.
                new PayManager(getActivity(), "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT, result, new PayManager.OnPayListener() {
                    @Override
                    public void onPayCancel() {
                        closeBar();
                        SZToast.warning("您取消了支付!");
                    }

                    @Override
                    public void onPayFailed() {
                        closeBar();
                        SZToast.error("支付失败,请重试!");
                    }

                    @Override
                    public void onPaySuccess() {
                        closeBar();
                        try {
                            // Finishes only the first SZBuyVipNewActivity found in the app's
                            // activity stack; an exception here is logged and does not stop the
                            // navigation below.
                            List<Activity> activities = SZApp.getInstance().getStackActivity();
                            for(Activity activity : activities) {
                                if(activity instanceof SZBuyVipNewActivity) {
                                    activity.finish();
                                    break;
                                }
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        // Opens the subclass's sync screen and then finishes this one, so back
                        // navigation does not return to the paid order.
                        startActivity(getSynchronizeVipClass());
                        finish();
                    }
                }).toPay();
            }
        });
    }

    public abstract String getCurrentUserId();

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.lltContactService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
            }
        });
    }

    @Override
    public void onBindChildViews() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        btnPay = (Button) findViewById(R.id.btnPay);
        imgCheckWechat = (ImageView) findViewById(R.id.imgCheckWechat);
        imgCheckAlipay = (ImageView) findViewById(R.id.imgCheckAlipay);
        imgVipType = (ImageView) findViewById(R.id.imgVipType);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        rltAlipay = (RelativeLayout) findViewById(R.id.rltAlipay);
        rltWechatPay = (RelativeLayout) findViewById(R.id.rltWechatPay);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtVipProtocol = (TextView) findViewById(R.id.txtVipProtocol);
        txtVipSkuNotes = (TextView)findViewById(R.id.txtVipSkuNotes);
        lltContinuePay = (LinearLayout)findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = (TextView)findViewById(R.id.txtVipContinueProtocol);
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");

        // A missing extra ends the screen at once and skips the rest of the setup.
        vipPriceInfoCheck = (VipPriceInfo)getSerializableExtra();
        if(vipPriceInfoCheck == null) {
            finish();
            return;
        }

        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpName());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
        SZTextViewWriterUtil.writeValueWithGone(txtDesc, vipPriceInfoCheck.getFpSubject());
        if(vipPriceInfoCheck.hasDeleteLine()) {
            // OR-ing in the flag keeps the view's existing paint flags while adding a
            // strike-through to the description.
            txtDesc.setPaintFlags(txtDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Tags other than the two handled here leave imgVipType on its layout default. A null tag
        // is treated the same way as an unknown tag.
        switch (String.valueOf(vipPriceInfoCheck.getFpTag())) {
            case "GOLD_MEMBER":
                imgVipType.setImageResource(R.mipmap.ic_gold_vip);
                break;
            case "SILVER_MEMBER":
                imgVipType.setImageResource(R.mipmap.ic_silver_vip);
                break;
        }
        showPayType();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnPay) {
            // Without a user id the tap only opens the login screen and no order is made.
            if(getCurrentUserId() == null) {
                startActivity(getLoginClass());
            } else {
                // A ticked agreement box pays at once; otherwise a dialog asks for consent first.
                if(chkBoxAgree.isChecked()) {
                    submitOrder();
                } else {
                    // Subscription plans need consent to two documents, so this dialog also links
                    // the auto-renew terms; both dialogs tick the box before paying, so a later
                    // tap skips the dialog.
                    if(lltContinuePay.getVisibility() == View.VISIBLE) {
                        SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并支付", getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(), "《自动续费服务说明》", getVipContinueProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chkBoxAgree.setChecked(true);
                                submitOrder();
                            }
                        });
                    } else {
                        SZUtil.showAgreeProtocolAlert(this, "同意并支付", getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(), getWebViewActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chkBoxAgree.setChecked(true);
                                submitOrder();
                            }
                        });
                    }
                }
            }
        } else if(id == R.id.rltWechatPay) {
            // Row taps overwrite payType directly; rows for methods the plan lacks are hidden by
            // showPayType.
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if(id == R.id.rltAlipay) {
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if(id == R.id.txtVipProtocol) {
            // Both protocol links open their URL in the web screen class given by the subclass.
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if(id == R.id.txtVipContinueProtocol) {
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_pay_multi_vip;
    }

    @Override
    public void onReloadData(boolean isRefresh) {

    }

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();
    public abstract String getVipProtocolUrl();
    public abstract String getVipContinueProtocolUrl();
    public abstract Class<?> getLoginClass();
    public abstract Class<?> getSynchronizeVipClass();
    public abstract String getWeChatAppId();
}
