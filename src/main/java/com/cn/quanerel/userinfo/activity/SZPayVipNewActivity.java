/*
 * Pay screen variant where the VipPriceInfo decides which payment methods, notes and auto-renewal
 * section appear. onChildViewCreated finishes if no VipPriceInfo was passed. Otherwise it writes
 * the name, price and subject, strikes through the subject when hasDeleteLine is set, and calls
 * showPayType. showPayType preselects WeChat if offered, else Alipay, and setPayTypeCheck keeps
 * the check icons in line with payType. A pay click needs a logged-in user and agreement, covering
 * one protocol or two depending on whether the auto-renewal section is visible. submitOrder then
 * places the order and passes the server's data to PayManager.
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

import java.util.UUID;

public abstract class SZPayVipNewActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public Button btnPay;
    private CheckBox chkBoxAgree;
    private TextView txtVipSkuNotes;
    private TextView txtVipProtocol;
    private TextView txtVipContinueProtocol;

    private LinearLayout lltContinuePay;
    private RelativeLayout rltAlipay;
    private RelativeLayout rltWechatPay;
    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;

    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Null until showPayType picks a default, and it stays null when the option offers neither
     * method. submitOrder sends it as it is and maps every value other than "ALIPAY", null
     * included, to PayType.WECHAT.
     */
    public String payType = null; //支付类型 ALIPAY(支付宝支付) WXPAY_APP(微信支付)

    @Override
    public int onGetChildView() {
        return R.layout.activity_pay_new;
    }

    @Override
    public void onBindChildViews() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        btnPay = (Button) findViewById(R.id.btnPay);

        imgCheckWechat = (ImageView) findViewById(R.id.imgCheckWechat);
        imgCheckAlipay = (ImageView) findViewById(R.id.imgCheckAlipay);

        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);

        rltAlipay = (RelativeLayout) findViewById(R.id.rltAlipay);
        rltWechatPay = (RelativeLayout) findViewById(R.id.rltWechatPay);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtVipProtocol = (TextView) findViewById(R.id.txtVipProtocol);
        txtVipSkuNotes = findViewById(R.id.txtVipSkuNotes);
        lltContinuePay = findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = findViewById(R.id.txtVipContinueProtocol);
    }

    @Override
    public void onBindChildListeners() {
        findViewById(R.id.lltContactService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
            }
        });
    }

    @Override
    public void onReloadData(boolean showToastWhenFinish) {

    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        if (vipPriceInfoCheck == null) {
            finish();
            return;
        }
        // Unlike the older pay screen, the name goes in txtName and the subject moves to txtDesc.
        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpName());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
        SZTextViewWriterUtil.writeValueWithGone(txtDesc, vipPriceInfoCheck.getFpSubject());

        if (vipPriceInfoCheck.hasDeleteLine()) {
            // ORs the strike-through flag into the current paint flags, so flags already set on
            // txtDesc are kept.
            txtDesc.setPaintFlags(txtDesc.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Reached only with a non-null VipPriceInfo, because the early return above finishes the
        // screen otherwise.
        showPayType();

    }

    private void showPayType() {
        // Reset first so the Alipay branch can tell whether WeChat already took the default. For
        // example, an option offering both methods ends with WXPAY_APP selected and both rows
        // visible. One offering only Alipay ends with ALIPAY selected and the WeChat row gone.
        payType = null;
        if (vipPriceInfoCheck != null) {
            if (vipPriceInfoCheck.hasWechatPay()) {
                payType = "WXPAY_APP";
                setPayTypeCheck();
                rltWechatPay.setVisibility(View.VISIBLE);
            } else {
                rltWechatPay.setVisibility(View.GONE);
            }

            if (vipPriceInfoCheck.hasAliPay()) {
                if (payType == null) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }

            // Notes are shown only when SZValidatorUtil accepts the string; otherwise the view is
            // hidden so no empty space remains.
            if (SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }

            // Shown only for subscriptions. onClick reads this visibility to decide whether the
            // agreement alert also lists the auto-renewal terms.
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            // With no VipPriceInfo, every optional section is hidden and payType stays null.
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect when payType is null or holds any other string, so the icons keep their
     * previous images.
     */
    private void setPayTypeCheck() {
        if (payType != null) {
            switch (payType) {
                case "WXPAY_APP":
                    imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
                    imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
                    break;
                case "ALIPAY":
                    imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
                    imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {
            if (getCurrentUserId() == null) {
                startActivity(getLoginClass());
            } else if (chkBoxAgree.isChecked()) {
                submitOrder();
            } else {
                // For subscriptions the alert takes a second title and URL, so the user agrees to
                // the service terms and the auto-renewal terms together.
                if (lltContinuePay.getVisibility() == View.VISIBLE) {
                    SZUtil.showAgreeTwoProtocolAlert(getActivity(),
                            "同意并支付",
                            getString(R.string.vip_service_agreement_symbol),
                            getVipProtocolUrl(),
                            "《自动续费服务说明》",
                            getVipContinueProtocolUrl(),
                            getWebViewActivity(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming checks the box before submitting, so a later tap
                                    // on pay skips the alert.
                                    chkBoxAgree.setChecked(true);
                                    submitOrder();
                                }
                            });
                } else {
                    // Non-subscription options need only the service agreement.
                    SZUtil.showAgreeProtocolAlert(this,
                            "同意并支付",
                            getString(R.string.vip_service_agreement_symbol),
                            getVipProtocolUrl(),
                            getWebViewActivity(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chkBoxAgree.setChecked(true);
                                    submitOrder();
                                }
                            });
                }
            }
        } else if (id == R.id.rltWechatPay) {
            // Both method rows set payType and let setPayTypeCheck redraw the icons, so selection
            // logic stays in one place.
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if (id == R.id.rltAlipay) {
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtVipContinueProtocol) {
            // Opens the auto-renewal terms in the subclass's web-view screen, the same URL the
            // two-protocol alert links to.
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        }
    }

    private void submitOrder() {
        // Disabled while the request runs so a second tap can't place a second order; both
        // response callbacks enable it again.
        btnPay.setEnabled(false);
        showBar(true, false);
        String tNonce = null;
        try {
            // A random UUID without its dashes gives a 32-character hex nonce. If generation
            // throws, the nonce stays null and the request is still sent.
            tNonce = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getCurrentUserId(), payType, tNonce, vipPriceInfoCheck.getFpId(), getWeChatAppId()), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int respCode, String err) {
                btnPay.setEnabled(true);
                closeBar();
            }

            @Override
            public void onResponseSuccess(String mData) {
                // The progress bar stays up after the order succeeds, until PayManager reports
                // success, cancel or failure; each of those callbacks closes it.
                btnPay.setEnabled(true);
                new PayManager(getActivity(), "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT, mData, new PayManager.OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        closeBar();
                        try {
                            // Finishes the first SZBuyVipNewActivity found on the app's activity
                            // stack. Any exception is printed, and the start of
                            // getSynchronizeVipClass below still runs.
                            for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                if (activity instanceof SZBuyVipNewActivity) {
                                    activity.finish();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(getSynchronizeVipClass());
                        finish();
                    }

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
                }).toPay();
            }
        });
    }

    public abstract Class<?> getLoginClass();

    public abstract String getCurrentUserId();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    public abstract String getWeChatAppId();

    public abstract String getVipProtocolUrl();

    public abstract Class<?> getSynchronizeVipClass();

    /**
     * URL of the auto-renewal terms, used by the two-protocol alert and by clicks on
     * txtVipContinueProtocol.
     */
    public abstract String getVipContinueProtocolUrl();

}
