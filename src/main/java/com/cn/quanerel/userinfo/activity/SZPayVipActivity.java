/*
 * Base screen for paying for one VIP price option, with subclasses supplying the login screen, the
 * current user id, the web-view screen, the WeChat app id, the protocol URL and the screen to open
 * after payment. On creation it reads a VipPriceInfo from the starting intent. If none was passed
 * it closes at once; otherwise it shows the option's subject and price. A pay click needs a
 * logged-in user and agreement to the service terms, after which submitOrder asks the server for
 * an order with the chosen payType and hands the returned data to PayManager. A successful payment
 * closes the VIP purchase screen on the activity stack and opens the synchronize screen.
 */
package com.cn.quanerel.userinfo.activity;

import android.app.Activity;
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
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

import java.util.UUID;

public abstract class SZPayVipActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {

    public TextView txtName;
    public TextView txtPrice;
    public TextView txtDesc;
    public CheckBox chkBoxAgree;
    public Button btnPay;

    public ImageView imgCheckWechat;
    public ImageView imgCheckAlipay;

    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Starts on the WeChat method and changes only through the two pay-method rows in onClick.
     * submitOrder sends it to the server and maps exactly "ALIPAY" to PayType.ALIPAY and every
     * other value to WECHAT.
     */
    public String payType = "WXPAY_APP"; //支付类型 ALIPAY(支付宝支付) WXPAY_APP(微信支付)

    @Override
    public int onGetChildView() {
        return R.layout.activity_pay;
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
        // Without a VipPriceInfo extra there is nothing to pay for, so the screen finishes and the
        // writes below are skipped.
        vipPriceInfoCheck = (VipPriceInfo) getSerializableExtra();
        if (vipPriceInfoCheck == null) {
            finish();
            return;
        }
        SZTextViewWriterUtil.writeValue(txtName, vipPriceInfoCheck.getFpSubject());
        SZTextViewWriterUtil.writeValue(txtPrice, vipPriceInfoCheck.getFpPrice());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPay) {
            // A null user id is read as logged out, so the login screen opens and no order is
            // placed; the user must tap pay again afterwards.
            if (getCurrentUserId() == null) {
                startActivity(getLoginClass());
            } else if (chkBoxAgree.isChecked()) {
                submitOrder();
            } else {
                // With the box unchecked, an alert shows the agreement link. Its confirm button
                // checks the box and submits, so a later tap goes straight to submitOrder.
                SZUtil.showAgreeProtocolAlert(this,
                        "同意并购买",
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
        } else if (id == R.id.rltWechatPay) {
            // Each method row sets payType and swaps both check icons, so only the chosen method
            // shows the chosen icon.
            payType = "WXPAY_APP";
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.rltAlipay) {
            payType = "ALIPAY";
            imgCheckAlipay.setImageResource(R.mipmap.pay_icon_choose);
            imgCheckWechat.setImageResource(R.mipmap.pay_icon_not);
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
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
                // On a failed order request the button and progress bar are restored and payment
                // never starts.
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
                            // Finishes the first SZBuyVipActivity found on the app's activity
                            // stack. Any exception is printed, and the navigation below still
                            // runs.
                            for (Activity activity : SZApp.getInstance().getStackActivity()) {
                                if (activity instanceof SZBuyVipActivity) {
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

    /**
     * onClick treats a null return as not logged in and opens getLoginClass instead of paying.
     */
    public abstract String getCurrentUserId();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    public abstract String getWeChatAppId();

    public abstract String getVipProtocolUrl();

    public abstract Class<?> getSynchronizeVipClass();

}
