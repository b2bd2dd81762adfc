/*
 * Base screen for buying a VIP membership, with subclasses supplying the user identity, protocol
 * and invoice links, payment and follow-up activities, and the list of membership benefits. After
 * the views are set up, onReloadData loads data in a chain: for a logged-in user it loads the VIP
 * record first and then the price list, and otherwise it loads the price list alone. The price
 * list is split into regular and retention SKUs. The selected regular SKU drives showPayType,
 * which fills payType and shows or hides the payment rows. The pay button checks login, selection
 * and protocol consent, submits an order, and passes the server reply to PayManager. Pressing back
 * can open a retention offer once, built from the first retention SKU.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayType;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.VipNewAdp;
import com.cn.quanerel.userinfo.adp.VipPowerAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 购买 VIP 界面
 */
public abstract class SZBuyVipNewActivity extends SZBaseActivity implements View.OnClickListener {
    /**
     * Visible only while the selected SKU is a subscription. On a pay tap without consent, its
     * visibility decides whether the one-protocol or the two-protocol consent dialog appears.
     */
    private LinearLayout lltContinuePay;
    private RecyclerView recyclerViewVipPower;
    private TextView txtVipPowerDesc;
    private LinearLayout lltVipDate;
    private TextView txtVipDate;
    private TextView txtGetInvoice;
    private LinearLayout lltProtocol;
    private CheckBox chkBoxAgree;
    private TextView txtVipProtocol;
    private TextView txtVipContinueProtocol;

    private ImageView imgBackSub;
    private LinearLayout lltUser;
    private TextView txtNoVip;
    private CustomShapeImageView imgAvatar;
    private TextView txtNickname;
    private RecyclerView recyclerViewVip;
    private RelativeLayout rltAlipay;
    private ImageView chkAliPay;

    private RelativeLayout rltWechatPay;
    private ImageView chkWechatPay;

    private Button btnPay;

    private TextView txtVipSkuNotes;
    /**
     * Created at most once, when the dialog is first shown. Because it stays non-null after
     * closing, later back presses skip the dialog.
     */
    private AlertWidget alertWidgetRetentionVip;  // 挽留VIP 弹窗
    /**
     * Reset by showPayType each time the SKU changes and overwritten by taps on the payment rows.
     * It stays null when the selected SKU offers neither method.
     */
    public String payType;// 支付方式  WXPAY_APP  ALIPAY
    /**
     * Rebuilt on every price fetch and held by the SKU adapter, so item positions index straight
     * into it.
     */
    public List<VipPriceInfo> vipPriceInfoList;// 系统配置的 VIP 商品信息
    /**
     * Only its first element is ever offered, in the retention dialog.
     */
    private List<VipPriceInfo> vipRetentionPriceInfoList;// 系统配置的 VIP 挽留商品信息
    /**
     * Kept in step with the check flags on vipPriceInfoList by the SKU item click handler.
     */
    public VipPriceInfo vipPriceInfoCheck;// 当前勾选 VIP 商品信息
    public List<VipPowerInfo> vipPowerInfoList;
    public SZImageLoader imageLoader;
    private SZXmlUtil xmlUtilVipBought;
    /**
     * Set only in onPayCancel and never cleared. Together with isShowRetentionVipByCancelPay, it
     * gates the retention dialog.
     */
    public boolean isCancelPay = false;// 是否取消了支付

    // 重写的抽象方法
    public abstract String getCurrentUserId();

    public abstract List<VipPowerInfo> getVipPowerInfoList();

    public abstract boolean isShowVipPowerDesc();

    public abstract boolean isShowGetInvoice();

    public abstract String getNickname();

    public abstract String getAvatar();

    /**
     * Started after a successful payment, just before this screen finishes.
     */
    public abstract Class<?> getSynchronizeVipClass();

    /**
     * Opened with the retention SKU when the user accepts the retention offer.
     */
    public abstract Class<? extends SZPayVipNewActivity> getPayActivity();


    public abstract String getVipProtocolUrl();

    public abstract String getVipContinueProtocolUrl();

    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    public abstract String getWeChatAppId();

    /**
     * Its response is parsed as a JSON list of VipInfo, and only the first element is kept.
     */
    public abstract Observable<String> getVipUserObservable();

    public abstract VipInfo getVipUserInfo();

    public abstract void setVipUserInfo(VipInfo vipInfo);

    public abstract boolean isShowRetentionVipByCancelPay();// 是否支付取消后才显示 挽留vip 弹窗

    /**
     * 会员权益点击;返回 false 时弹出该权益的说明
     *
     * @param vipPowerInfo
     */
    public boolean onVipPowerItemClick(int position, VipPowerInfo vipPowerInfo) {
        // The default keeps the built-in description alert off; a subclass returns false for the
        // items whose name and description should pop up.
        return true;
    }

    public abstract int getVipRecyclerViewSpanCount();// 返回 一行多少个会员权益

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_buy_vip_new;
    }

    @Override
    public void onBindChildViews() {
        imgBackSub = (ImageView) findViewById(R.id.imgBackSub);
        txtGetInvoice = (TextView) findViewById(R.id.txtGetInvoice);
        txtNoVip = (TextView) findViewById(R.id.txtNoVip);
        lltUser = (LinearLayout) findViewById(R.id.lltUser);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.imgAvatar);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
        lltVipDate = (LinearLayout) findViewById(R.id.lltVipDate);
        txtVipDate = (TextView) findViewById(R.id.txtVipDate);
        recyclerViewVip = (RecyclerView) findViewById(R.id.recyclerViewVip);
        rltAlipay = (RelativeLayout) findViewById(R.id.rltAlipay);
        chkAliPay = (ImageView) findViewById(R.id.chkAliPay);
        rltWechatPay = (RelativeLayout) findViewById(R.id.rltWechatPay);
        chkWechatPay = (ImageView) findViewById(R.id.chkWechatPay);
        btnPay = (Button) findViewById(R.id.btnPay);
        lltProtocol = (LinearLayout) findViewById(R.id.lltProtocol);
        chkBoxAgree = (CheckBox) findViewById(R.id.chkBoxAgree);
        txtVipProtocol = (TextView) findViewById(R.id.txtVipProtocol);
        lltContinuePay = (LinearLayout) findViewById(R.id.lltContinuePay);
        txtVipContinueProtocol = (TextView) findViewById(R.id.txtVipContinueProtocol);
        txtVipSkuNotes = (TextView) findViewById(R.id.txtVipSkuNotes);
        txtVipPowerDesc = (TextView) findViewById(R.id.txtVipPowerDesc);
        recyclerViewVipPower = (RecyclerView) findViewById(R.id.recyclerViewVipPower);
    }

    @Override
    public void onBindChildListeners() {
    }

    @Override
    public void onChildViewCreated() {
        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);
        getBaseView().setBackgroundColor(getResources().getColor(R.color.bgVipColor));
        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        txtVipPowerDesc.setVisibility(isShowVipPowerDesc() ? View.VISIBLE : View.GONE);
        // Content stays hidden until the price list arrives; getVipPrice shows it on success.
        isShowContent(false);
        // Must be created before setUserInfoView, which loads the avatar through it.
        imageLoader = new SZImageLoader(this);
        setUserInfoView();
        SZIRecyclerViewUtil.setHorizontalLinearLayoutManager(this, recyclerViewVip, android.R.color.transparent, SZUtil.dip2px(8), true, false);
        // A span count of 0 from the subclass falls back to 3 columns.
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVipPower,
                getVipRecyclerViewSpanCount() == 0 ? 3 : getVipRecyclerViewSpanCount(), android.R.color.transparent, 0, false, false);
        onReloadData(false);
        SZManager.getInstance().onUMEvent("buy_vip_page_show");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBackSub) {
            onBackPressed();
        } else if (id == R.id.btnPay) {
            // Nothing happens unless isLogin(true) returns true; the same check guards the invoice
            // link.
            if (isLogin(true)) {
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                // With the consent box ticked, payment starts at once. Otherwise a consent dialog
                // appears, and its confirm action ticks the box before paying, so the next tap
                // skips the dialog.
                if (chkBoxAgree.isChecked()) {
                    pay();
                } else if (lltContinuePay.getVisibility() == View.VISIBLE) {
                    SZUtil.showAgreeTwoProtocolAlert(getActivity(), "同意并支付",
                            getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(),
                            "《自动续费服务说明》", getVipContinueProtocolUrl(),
                            getWebViewActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chkBoxAgree.setChecked(true);
                                    pay();
                                }
                            });
                } else {
                    SZUtil.showAgreeProtocolAlert(this, "同意并支付",
                            getString(R.string.vip_service_agreement_symbol), getVipProtocolUrl(),
                            getWebViewActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chkBoxAgree.setChecked(true);
                                    pay();
                                }
                            });
                }
            }
        } else if (id == R.id.rltAlipay) {
            // These two literal values must match the cases in setPayTypeCheck. In pay, only
            // "ALIPAY" selects PayType.ALIPAY, and any other value goes to PayType.WECHAT.
            payType = "ALIPAY";
            setPayTypeCheck();
        } else if (id == R.id.rltWechatPay) {
            payType = "WXPAY_APP";
            setPayTypeCheck();
        } else if (id == R.id.txtGetInvoice) {// 获取发票
            if (isLogin(true)) {
                startActivity(getInvoiceUrl(), getWebViewActivity());
            }
        } else if (id == R.id.txtVipProtocol) {
            startActivity(getVipProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.txtVipContinueProtocol) {
            startActivity(getVipContinueProtocolUrl(), getWebViewActivity());
        } else if (id == R.id.imgVipService) {// 会员客服
            ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID",
                    "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        }
    }

    /**
     * Puts the current user token and app id in the query string, and the fragment opens the order
     * list page.
     */
    public String getInvoiceUrl() {// 获取发票
        return "https://www.invoice-portal.example/invoice.html?appToken=" + SZApp.getInstance().getUserToken()
                + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    @Override
    public void onReloadData(boolean showPrg) {
        // Login decides the chain: the VIP record request calls getVipPrice itself after it
        // succeeds, so a logged-in user gets the price list only after the membership state is
        // known.
        showBarTransparentStyle();
        if (isLogin(false)) {
            requestVipUserInfo(getVipUserObservable());
        } else {
            getVipPrice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isPrepared guard keeps this from touching views before they are bound; onResume
        // repeats the same check.
        if (isPrepared()) {
            setUserInfoView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared()) {
            if (isLogin(false)) {
                setUserInfoView();
                // Runs on every resume while logged in, for example when returning from login or
                // payment. Each reload rebuilds both adapters and re-selects the first regular
                // SKU.
                onReloadData(false);
            }
        }
    }

    /**
     * 获取 Vip 用户的具体信息
     *
     * @param observable
     */
    public void requestVipUserInfo(Observable<String> observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int code, String message) {
                showErrorWithMsg(code, message);
            }

            @Override
            public void onResponseSuccess(String data) {
                List<VipInfo> vipInfoList = new Gson().fromJson(data, new TypeToken<List<VipInfo>>() {
                }.getType());
                // An empty or invalid list clears the VIP record both here and in UserManager, and
                // the header switches to the non-member style.
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    setVipUserInfo(vipInfoList.get(0));
                    UserManager.getInstance().setSingleVipInfo(vipInfoList.get(0));
                    // setVipUserInfoView reads getVipUserInfo(), so it must come after
                    // setVipUserInfo above.
                    setVipUserInfoView();
                } else {
                    setVipUserInfo(null);
                    UserManager.getInstance().setSingleVipInfo(null);
                    setNormalUserView();
                }
                // Called whether or not the user is a member; an error response only shows the
                // error, and prices are not loaded.
                getVipPrice();
            }
        });
    }

    /**
     * 获取VIP 商品信息
     */
    private void getVipPrice() {
        request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV3(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int code, String message) {
                showErrorWithMsg(code, message);
            }

            @Override
            public void onResponseSuccess(String data) {
                isShowContent(true);
                List<VipPriceInfo> vipPriceInfoListTemp = new Gson().fromJson(data, new TypeToken<List<VipPriceInfo>>() {
                }.getType());
                vipPriceInfoList = new ArrayList<>();
                vipRetentionPriceInfoList = new ArrayList<>();
                // Splits SKUs by their retention flag. For example, [A(retention), B, C] gives
                // regular [B, C] and retention [A], and B is preselected.
                for (VipPriceInfo vipPriceInfo : vipPriceInfoListTemp) {
                    if (vipPriceInfo.isRetention()) {
                        vipRetentionPriceInfoList.add(vipPriceInfo);
                    } else {
                        vipPriceInfoList.add(vipPriceInfo);
                    }
                }
                // A preselected first SKU is set only when the regular list is non-empty.
                if (!vipPriceInfoList.isEmpty()) {
                    vipPriceInfoList.get(0).setCheck(true);
                    vipPriceInfoCheck = vipPriceInfoList.get(0);
                }
                VipNewAdp vipNewAdp = new VipNewAdp(getActivity(), vipPriceInfoList);
                vipNewAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter itemHolder, View view, int position) {
                        // Clears every flag before setting the tapped one, so exactly one SKU
                        // shows as checked. showPayType then resets payType to that SKU's default
                        // method.
                        for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                            vipPriceInfo.setCheck(false);
                        }
                        vipPriceInfoCheck = vipPriceInfoList.get(position);
                        vipPriceInfoList.get(position).setCheck(true);
                        vipNewAdp.notifyDataSetChanged();
                        showPayType();
                        SZManager.getInstance().onUMEvent("click_vip_sku", vipPriceInfoCheck.getFpName());
                    }
                });
                recyclerViewVip.setAdapter(vipNewAdp);
                // Asked for again on every price fetch, and the click handler below indexes this
                // same list.
                vipPowerInfoList = getVipPowerInfoList();
                BaseQuickAdapter vipPowerAdp = new VipPowerAdp(getActivity(), vipPowerInfoList);
                vipPowerAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter itemHolder, @NonNull View view, int i) {
                        VipPowerInfo vipPowerInfo = vipPowerInfoList.get(i);
                        // The description alert appears only when the subclass hook returns false
                        // for this item.
                        if (!onVipPowerItemClick(i, vipPowerInfo)) {
                            showNormalAlert(vipPowerInfo.getPowerName(), vipPowerInfo.getPowerDesc(), null);
                        }
                    }
                });
                recyclerViewVipPower.setAdapter(vipPowerAdp);
                showPayType();
            }
        });
    }

    private boolean isBoughtVip(VipPriceInfo vipPriceInfo) {
        if (xmlUtilVipBought == null) {
            xmlUtilVipBought = new SZXmlUtil("vip_bought");
        }
        String key = getCurrentUserId() + "_" + vipPriceInfo.getFpId();
        return xmlUtilVipBought.getInt(key) > 0;
    }

    /**
     * 点击支付的时候
     */
    private void pay() {
        // Blocks repeated taps from submitting duplicate orders. The button is enabled again as
        // soon as the order request returns, whether it succeeds or fails.
        btnPay.setEnabled(false);
        showBar(true, false);
        String outOrderNo = null;
        try {
            // A UUID string has 36 characters including 4 hyphens, so removing them leaves a
            // 32-character order number.
            outOrderNo = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order carries the selected SKU id and the current payType; the reply body is passed
        // on below as the payment payload.
        request(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(getCurrentUserId(),
                payType, outOrderNo, vipPriceInfoCheck.getFpId(), getWeChatAppId()),
                new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int code, String message) {
                        btnPay.setEnabled(true);
                        closeBar();
                    }

                    @Override
                    public void onResponseSuccess(String data) {
                        btnPay.setEnabled(true);
                        // Hands the order reply to the payment SDK chosen by payType; the progress
                        // bar stays up until one of the three callbacks fires.
                        new PayManager(getActivity(), "ALIPAY".equals(payType)
                                ? PayType.ALIPAY : PayType.WECHAT, data, new PayManager.OnPayListener() {
                            @Override
                            public void onPaySuccess() {
                                closeBar();
                                // On success the follow-up activity is started and this screen
                                // finishes, so a back press here never reaches the retention
                                // dialog.
                                startActivity(getSynchronizeVipClass());
                                finish();
                            }

                            @Override
                            public void onPayFailed() {
                                closeBar();
                                SZToast.error("支付失败,请重试!");
                            }

                            @Override
                            public void onPayCancel() {
                                // Recording the cancel allows the retention dialog on the next
                                // back press when the subclass requires a cancelled payment first.
                                isCancelPay = true;
                                closeBar();
                                SZToast.warning("您取消了支付!");
                            }
                        }).toPay();
                    }
                });
    }

    private void setBoughtVip(VipPriceInfo vipPriceInfo) {
        if (xmlUtilVipBought == null) {
            xmlUtilVipBought = new SZXmlUtil("vip_bought");
        }
        String key = getCurrentUserId() + "_" + vipPriceInfo.getFpId();
        xmlUtilVipBought.put(key, xmlUtilVipBought.getInt(key) + 1);
    }

    public void setNormalUserView() {
        txtNoVip.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);
        imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(android.R.color.white));
    }

    public void setVipUserInfoView() {
        txtNoVip.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);
        imgAvatar.setBorderColor(getResources().getColor(R.color.txtVipNicknameColor));
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(R.color.txtVipNicknameColor));
        // The validity time is passed to the Date constructor, which reads it as epoch
        // milliseconds.
        txtVipDate.setText(SZDateUtil.getShowDateAll(new Date(getVipUserInfo().getMemberValidityTime())));
    }

    private void setUserInfoView() {
        // Only logged-in users get the avatar and nickname; otherwise the layout's defaults
        // remain.
        if (isLogin(false)) {
            imageLoader.load(imgAvatar, getAvatar());
            txtNickname.setText(getNickname());
        }
    }

    private void showPayType() {
        // WeChat is preferred as the default. A SKU offering both methods starts on WXPAY_APP, one
        // with only Alipay starts on ALIPAY, and one with neither leaves payType null and hides
        // both rows.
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
                // The null check keeps a WeChat default from being overwritten when the SKU
                // supports both methods.
                if (payType == null) {
                    payType = "ALIPAY";
                    setPayTypeCheck();
                }
                rltAlipay.setVisibility(View.VISIBLE);
            } else {
                rltAlipay.setVisibility(View.GONE);
            }
            if (SZValidatorUtil.isValidString(vipPriceInfoCheck.getNotes())) {
                txtVipSkuNotes.setText(vipPriceInfoCheck.getNotes());
                txtVipSkuNotes.setVisibility(View.VISIBLE);
            } else {
                txtVipSkuNotes.setVisibility(View.GONE);
            }
            lltContinuePay.setVisibility(vipPriceInfoCheck.isSubscription() ? View.VISIBLE : View.GONE);
        } else {
            rltAlipay.setVisibility(View.GONE);
            rltWechatPay.setVisibility(View.GONE);
            lltContinuePay.setVisibility(View.GONE);
            txtVipSkuNotes.setVisibility(View.GONE);
        }
    }

    private void setPayTypeCheck() {
        if (payType != null) {
            // A null payType, or any other value, leaves both check icons as they were.
            switch (payType) {
                case "WXPAY_APP":
                    chkWechatPay.setImageResource(R.mipmap.vip_icon_box_on);
                    chkAliPay.setImageResource(R.mipmap.vip_icon_box_off);
                    break;
                case "ALIPAY":
                    chkWechatPay.setImageResource(R.mipmap.vip_icon_box_off);
                    chkAliPay.setImageResource(R.mipmap.vip_icon_box_on);
                    break;
            }
        }
    }

    @Override // 提示挽留 vip 信息
    public void onBackPressed() {
        // When the retention dialog is shown, the back press is consumed and the screen stays
        // open.
        if (!showRetentionVip()) {
            super.onBackPressed();
        }
    }

    public boolean showRetentionVip() {
        // A subclass that wants the offer only after a cancelled payment gets a normal back press
        // until onPayCancel has run.
        if (isShowRetentionVipByCancelPay() && !isCancelPay) {// 是否支付取消后才显示 挽留vip 弹窗
            return false;
        }
        VipInfo vipUserInfo = getVipUserInfo();
        // Only users without a record, or with an expired membership, are offered the retention
        // SKU.
        if (vipUserInfo == null || !vipUserInfo.isVipValid()) {
            // A second back press after the dialog closes finds the widget non-null and returns
            // false, so the screen closes normally. With no retention SKUs the dialog is never
            // built.
            if (alertWidgetRetentionVip == null && SZValidatorUtil.isValidList(vipRetentionPriceInfoList)) {
                VipPriceInfo vipPriceInfo = vipRetentionPriceInfoList.get(0);
                alertWidgetRetentionVip = new AlertWidget(this);
                alertWidgetRetentionVip.show(R.layout.alert_retention_vip);
                TextView txtName = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtName);
                TextView txtDesc = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtDesc);
                View viewDescLine = alertWidgetRetentionVip.getWindow().findViewById(R.id.viewDescLine);
                TextView txtPrice = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtPrice);
                TextView txtResidueTime = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtResidueTime);
                TextView txtDiscountDesc = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtDiscountDesc);
                ImageView imgTag = (ImageView) alertWidgetRetentionVip.getWindow().findViewById(R.id.imgTag);
                TextView txtVipSkuNotes = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtVipSkuNotes);
                TextView txtBuy = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtBuy);
                TextView txtGiveUp = (TextView) alertWidgetRetentionVip.getWindow().findViewById(R.id.txtGiveUp);
                txtName.setText(vipPriceInfo.getFpName());
                txtDesc.setText(vipPriceInfo.getFpSubject());
                txtPrice.setText(vipPriceInfo.getFpPrice());
                // Whether the strike-through line over the price shows comes from the SKU's
                // hasDeleteLine flag.
                viewDescLine.setVisibility(vipPriceInfo.hasDeleteLine() ? View.VISIBLE : View.GONE);
                if (SZValidatorUtil.isValidString(vipPriceInfo.getNotes())) {
                    txtVipSkuNotes.setText(vipPriceInfo.getNotes());
                    txtVipSkuNotes.setVisibility(View.VISIBLE);
                } else {
                    txtVipSkuNotes.setVisibility(View.GONE);
                }
                if (SZValidatorUtil.isValidString(vipPriceInfo.getDiscountDesc())) {
                    txtDiscountDesc.setVisibility(View.VISIBLE);
                    txtDiscountDesc.setText(vipPriceInfo.getDiscountDesc());
                } else {
                    txtDiscountDesc.setVisibility(View.GONE);
                }
                txtBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepting requires login, and it opens the pay activity for the
                        // retention SKU without finishing this screen.
                        if (isLogin(true)) {
                            alertWidgetRetentionVip.close();
                            startActivity(vipPriceInfo, getPayActivity());
                            // 友盟统计
                            SZManager.getInstance().onUMEvent("click_retention_vip");
                        }
                    }
                });
                txtGiveUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining closes the dialog and finishes the screen, completing the back
                        // navigation that opened it.
                        alertWidgetRetentionVip.close();
                        finish();
                    }
                });
                // 友盟统计
                SZManager.getInstance().onUMEvent("retention_vip_show");
                return true;
            }
        }
        return false;
    }

}
