/*
 * Runs the order screen for a chosen paid plan: onChildViewCreated reads the plan passed to the
 * screen, fills the name and price, and makes the service email in the contact line tap-to-copy.
 * onClick switches the payType string between the two pay methods and, on the pay button, routes
 * through login and agreement checks into submitOrder. submitOrder sends a generated order number
 * to the server and hands the JSON reply to PayManager. Success then finishes the buy screen and
 * opens the class that subclasses return for syncing the membership. Subclasses supply the email,
 * user id, login class, sync class, agreement URL and web screen.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import java.util.UUID;

public abstract class SZPayVipOldActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public TextView txtDesc, txtName, txtPrice, txtContactService;
    public ImageView imgCheckWechat, imgCheckAlipay;
    public Button btnPay;
    /**
     * Sent to the server as is and also read by submitOrder, where "ALIPAY" maps to PayType.ALIPAY
     * and any other value to PayType.WECHAT; it starts as "ALIPAY" to match the default choice.
     */
    public String payType = "ALIPAY";
    public VipPriceInfo vipPriceInfoCheck;
    public CheckBox chkBoxAgree;

    /**
     * Set in onChildViewCreated and read later by DescTextViewSpan when tapped, so the copied text
     * is the same string that was highlighted.
     */
    private String email;

    /**
     * The button stays disabled from here until the server errors or the payment fails or is
     * cancelled, so repeated taps cannot start a second order while one is pending; after success
     * the screen finishes instead.
     */
    private void submitOrder() {
        btnPay.setEnabled(false);
        showBar();
        String srtOrderNo = null;
        try {
            // A random UUID with its hyphens removed gives a 32-character hex order number; if
            // this throws, null is sent as the order number.
            srtOrderNo = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(SZRetrofitManager.getInstance()
                .getSZRequest()
                .submitOrderV2(getCurrentUserId(), payType, srtOrderNo, vipPriceInfoCheck.getFpId())
                , new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        btnPay.setEnabled(true);
                        closeBar();
                    }

                    @Override
                    public void onResponseSuccess(String resultJson) {
                        // The server's JSON reply is the payment payload; the pay type is picked
                        // again from payType at this point, so it matches what was sent with the
                        // order.
                        new PayManager(
                                getActivity()
                                , "ALIPAY".equals(payType) ? PayType.ALIPAY : PayType.WECHAT
                                , resultJson
                                , new PayManager.OnPayListener() {
                            @Override
                            public void onPaySuccess() {
                                closeBar();
                                try {
                                    // Only the first SZBuyVipActivity found in the app's activity
                                    // stack is finished, so the user does not return to the plan
                                    // list after paying.
                                    for (Activity object : SZApp.getInstance().getStackActivity()) {
                                        if (object instanceof SZBuyVipActivity) {
                                            object.finish();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The sync screen is started before this screen finishes, so the
                                // membership check runs next.
                                startActivity(getSynchronizeVipClass());
                                finish();
                            }

                            @Override
                            public void onPayFailed() {
                                closeBar();
                                btnPay.setEnabled(true);
                                SZToast.error("支付失败,请重试!");
                            }

                            @Override
                            public void onPayCancel() {
                                closeBar();
                                btnPay.setEnabled(true);
                                SZToast.warning("您取消了支付!");
                            }
                        })
                                .toPay();
                    }
                });
    }

    @Override
    public void onBindChildViews() {
        txtName = findViewById(R.id.txtName);
        txtPrice = findViewById(R.id.txtPrice);
        txtDesc = findViewById(R.id.txtDesc);
        btnPay = findViewById(R.id.btnPay);
        imgCheckWechat = findViewById(R.id.imgCheckWechat);
        imgCheckAlipay = findViewById(R.id.imgCheckAlipay);
        txtContactService = findViewById(R.id.txtContactService);
        chkBoxAgree = findViewById(R.id.chkBoxAgree);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("支付订单");
        // Without a plan there is nothing to price or pay, so the screen closes and the return
        // stops any use of vipPriceInfoCheck below.
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        if (vipPriceInfoCheck == null) {
            finish();
            return;
        }
        email = getEmail();
        // A subclass may return null, so a built-in fallback address is used and the span code
        // below always gets a non-null string.
        if (email == null) {
            email = "service@company.example";
        }
        String strContact = getString(R.string.txt_pay_contact, email);
        SpannableStringBuilder builder = new SpannableStringBuilder(strContact);
        // The span range comes from indexOf, so the txt_pay_contact string must place the email in
        // the text: if email is 5 characters long and starts at index 6, the span covers 6 to 11
        // and only that part is clickable.
        builder.setSpan(new DescTextViewSpan(), strContact.indexOf(email), strContact.indexOf(email) + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtContactService.setText(builder);

        txtContactService.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        //开始响应点击事件
        txtContactService.setMovementMethod(LinkMovementMethod.getInstance());
        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpSubject());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
    }

    /**
     * Inner class, so it reads the outer email field and calls the activity's getActivity and
     * getResources; the private constructor means only this activity creates it.
     */
    public class DescTextViewSpan extends ClickableSpan {

        private DescTextViewSpan() {
        }

        @Override
        public void onClick(View widget) {
            SZUtil.copyClipboard(getActivity(), email);
            SZToast.success("邮箱地址已复制到剪贴板！");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Color and no underline are set here because updateDrawState runs whenever the span
            // is drawn.
            ds.setColor(getResources().getColor(R.color.colorNotesEmail));
            //去掉下划线的一个方法
            ds.setUnderlineText(false);
        }

    }

    /**
     * Each branch is chosen by view id; the two pay-method rows only change payType and swap the
     * check icons, so the chosen method is what the next submitOrder sends.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPay) {// 付款
            // A null user id counts as logged out; the login screen opens and no order is sent.
            if (getCurrentUserId() == null) {// 用户未登录
                startActivity(getLoginClass());
            } else {
                if (chkBoxAgree.isChecked()) {
                    submitOrder();
                } else {
                    // With the box unchecked, the agreement alert is shown and the order is sent
                    // only from its confirm callback, which ticks the box first so the next tap
                    // goes straight to submitOrder.
                    SZUtil.showAgreeProtocolAlert(this
                            , "同意并购买"
                            , getString(R.string.vip_service_agreement_symbol)
                            , getVipProtocolUrl()
                            , getWebViewActivity()
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chkBoxAgree.setChecked(true);
                            submitOrder();
                        }
                    });
                }
            }
        } else if (id == R.id.rltWechatPay) {// 微信支付
            payType = "WXPAY_APP";
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.rltAlipay) {// 支付宝支付
            payType = "ALIPAY";
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_pay_old;
    }

    @Override
    public void onReloadData(boolean isCreate) {

    }

    /**
     * 获取客服邮箱
     */
    public abstract String getEmail();

    /**
     * 获取登录类
     */
    public abstract Class<?> getLoginClass();

    /**
     * 获取支付结果同步的类
     */
    public abstract Class<?> getSynchronizeVipClass();

    public abstract String getCurrentUserId();

    public abstract String getVipProtocolUrl();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

}
