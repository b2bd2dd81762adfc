/*
 * Shows the VIP purchase screen: a user header, a two-column grid of price plans and a grid of VIP
 * privileges. onChildViewCreated sets up the views and calls onReloadData. For a logged-in user,
 * that call fetches VIP status through the subclass's observable and only then the prices; for a
 * guest, it fetches the prices straight away. Tapping a plan stores it in vipPriceInfoCheck, which
 * the pay button needs before it opens the subclass's pay screen. The isLogin field keeps the
 * login state seen at start, so onResume can reload once the user logs in elsewhere.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.adp.VipAdp;
import com.cn.quanerel.userinfo.adp.VipPowerAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

/**
 * 购买VIP
 */
public abstract class SZBuyVipActivity extends SZBaseActivity implements View.OnClickListener {


    public CustomShapeImageView imgAvatar;
    public TextView txtNickname;
    public ImageView imgVip;
    public TextView txtNormalUser;
    public TextView txtVipDate;
    public RecyclerView recyclerViewVip;
    public View lltVipDate;
    public RecyclerView recyclerViewVipPower;
    public TextView txtBuyNotes;
    public TextView txtGetInvoice;
    public TextView txtVipPowerDesc;

    /**
     * Login state as last seen by this screen; onResume compares it with the current state to
     * catch a login made after the screen opened.
     */
    private boolean isLogin;

    public SZImageLoader imageLoader;

    /**
     * Plan the user tapped last; it stays null until a tap, and the pay button refuses to proceed
     * while it is null.
     */
    public VipPriceInfo vipPriceInfoCheck;
    public List<VipPriceInfo> vipPriceInfoList;
    public List<VipPowerInfo> vipPowerInfoList;


    @Override
    public int onGetChildView() {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void onBindChildViews() {
        imgAvatar = (CustomShapeImageView) findViewById(R.id.imgAvatar);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
        imgVip = (ImageView) findViewById(R.id.imgVip);
        txtNormalUser = (TextView) findViewById(R.id.txtNormalUser);
        txtVipDate = (TextView) findViewById(R.id.txtVipDate);
        recyclerViewVip = (RecyclerView) findViewById(R.id.recyclerViewVip);
        lltVipDate = findViewById(R.id.lltVipDate);
        recyclerViewVipPower = (RecyclerView) findViewById(R.id.recyclerViewVipPower);
        txtBuyNotes = (TextView) findViewById(R.id.txtBuyNotes);
        txtGetInvoice = (TextView) findViewById(R.id.txtGetInvoice);
        txtVipPowerDesc = (TextView) findViewById(R.id.txtVipPowerDesc);
    }

    @Override
    public void onBindChildListeners() {
    }

    @Override
    public boolean isShowTitleInit() {
        // Returns false to the base class; the back action is handled through imgBackSub in
        // onClick instead.
        return false;
    }

    @Override
    public void onChildViewCreated() {
        isLogin = isLogin(false);

        //设置VIP顶部背景色
        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);

        //是否显示获取发票
        txtGetInvoice.setVisibility(this.isShowGetInvoice() ? View.VISIBLE : View.GONE);

        txtVipPowerDesc.setVisibility(this.isShowVipPowerDesc() ? View.VISIBLE : View.GONE);

        // Content stays hidden until the price list arrives; the success handler in getVipPrice is
        // the only place that shows it.
        isShowContent(false);

        // Created before setUserInfoView, which loads the avatar through it.
        imageLoader = new SZImageLoader(this);

        setUserInfoView();

        //初始化套餐
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVip, 2, android.R.color.transparent, getResources().getDimensionPixelSize(R.dimen.marginBig), false, false);

        //初始化VIP权限
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVipPower, this.getVipRecyclerViewSpanCount() == 0 ? 3 : this.getVipRecyclerViewSpanCount(), android.R.color.transparent, 0, false, false);

        // Loading starts only after both grids have their layout managers, so the adapters set by
        // the replies land on configured grids. A span count of 0 from the subclass falls back to
        // 3 privilege columns.
        onReloadData(false);

        //购买VIP页面显示
        SZManager.getInstance().onUMEvent("buy_vip_page_show");
    }


    @Override
    public void onReloadData(boolean showLoading) {
        showBarTransparentStyle();
        // For a logged-in user, prices are requested only from the VIP status success handler, so
        // a failed status request leaves the prices unloaded.
        if (isLogin(false)) {
            requestVipUserInfo(this.getVipUserObservable());
        } else {
            getVipPrice();
        }
    }


    private void setUserInfoView() {
        // Switches between the logged-in header, with avatar and nickname from the subclass, and
        // the guest block; onStart and onResume call it again so the header follows logins made on
        // other screens.
        if (isLogin(false)) {
            findViewById(R.id.lltUser).setVisibility(View.VISIBLE);
            findViewById(R.id.lltUnLogin).setVisibility(View.GONE);

            imageLoader.load(imgAvatar, this.getAvatar());
            txtNickname.setText(this.getNickname());
        } else {
            findViewById(R.id.lltUser).setVisibility(View.GONE);
            findViewById(R.id.lltUnLogin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBackSub) {
            finish();
        } else if (v.getId() == R.id.btnPay) {
            if (isLogin(true)) {
                // Paying needs both a login and a chosen plan; the chosen VipPriceInfo is passed
                // to the subclass's pay screen.
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                //VIP支付
                startActivity(vipPriceInfoCheck, this.getPayActivity());
            }

        } else if (v.getId() == R.id.txtBuyNotes) {
            //购买说明
            startActivity(this.getBuyNotesActivity());

        } else if (v.getId() == R.id.txtGetInvoice) {
            // The invoice page opens in the subclass's WebView screen with the address from
            // getInvoiceUrl, which carries the user token, so this action also requires a login.
            if (isLogin(true)) {
                //获取发票
                startActivity(this.getInvoiceUrl(), this.getWebViewActivity());
            }

        } else if (v.getId() == R.id.txtContactService) {
            ShareWeChat.getInstance().openCompanyService("YOUR_WX_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        }
    }


    private void getVipPrice() {
        Observable<String> observable = SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2();
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String data) {
                // Content becomes visible on the price reply, whether or not a VIP status request
                // ran first.
                isShowContent(true);

                // The reply is parsed as a JSON array of VipPriceInfo; the adapter and the click
                // handler share this list, so flags set on it appear after notifyDataSetChanged.
                vipPriceInfoList = new Gson().fromJson(data, new TypeToken<List<VipPriceInfo>>() {
                }.getType());

                final VipAdp vipAdp = new VipAdp(vipPriceInfoList);

                vipAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter holder, View view, int position) {
                        // Only one plan is checked at a time: all flags are cleared, then the
                        // tapped position is set and remembered. Tapping the second of three plans
                        // leaves the flags false, true, false, with vipPriceInfoCheck pointing at
                        // the second plan.
                        for (VipPriceInfo item : vipPriceInfoList) {
                            item.setCheck(false);
                        }
                        vipPriceInfoCheck = vipPriceInfoList.get(position);
                        vipPriceInfoList.get(position).setCheck(true);
                        vipAdp.notifyDataSetChanged();

                        //选择VIP套餐
                        SZManager.getInstance().onUMEvent("click_vip_sku", vipPriceInfoCheck.getFpSubject());
                    }
                });
                recyclerViewVip.setAdapter(vipAdp);


                // Privileges come from the subclass rather than the server, but they appear only
                // once the price request succeeds.
                vipPowerInfoList = getVipPowerInfoList();

                //VIP权限
                VipPowerAdp vipPowerAdp = new VipPowerAdp(getActivity(), vipPowerInfoList);
                vipPowerAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter holder, @NonNull View view, int position) {
                        VipPowerInfo powerInfo = vipPowerInfoList.get(position);
                        // When onVipPowerItemClick returns false, the default alert shows the
                        // privilege's name and description. The default method returns true, so no
                        // alert appears unless a subclass overrides it.
                        if (!onVipPowerItemClick(position, powerInfo)) {
                            showNormalAlert(powerInfo.getPowerName(), powerInfo.getPowerDesc(), null);
                        }
                    }
                });
                recyclerViewVipPower.setAdapter(vipPowerAdp);
            }
        });
    }


    public void setVipUserInfoView() {
        // Switches the header to the VIP look: the badge and expiry row are shown, the avatar gets
        // a 3dp border, and the expiry date is formatted from getVipUserInfo's memberValidityTime.
        // It relies on setVipUserInfo having stored a non-null VipInfo first.
        imgVip.setVisibility(View.VISIBLE);
        txtNormalUser.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);

        imgAvatar.setBorderWidth(SZUtil.dip2px(3.0f));
        imgAvatar.invalidate();

        txtNickname.setTextColor(getResources().getColor(R.color.txtVipNicknameColor));

        String expireDate = SZDateUtil.getShowYearMonthDate(new Date(getVipUserInfo().getMemberValidityTime()));
        txtVipDate.setText(expireDate);
    }

    public void setNormalUserView() {
        // Reverses setVipUserInfoView for users without VIP: the badge and expiry row are hidden,
        // the border is removed and the nickname turns white.
        imgVip.setVisibility(View.GONE);
        txtNormalUser.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);

        imgAvatar.setBorderWidth(0);
        imgAvatar.invalidate();

        txtNickname.setTextColor(getResources().getColor(android.R.color.white));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared()) {
            // Reloads only on a change from guest to logged in, and only once the base reports the
            // screen prepared; the field is set first so later resumes do not reload again.
            if (!isLogin && this.isLogin(false)) {
                isLogin = true;
                setUserInfoView();
                onReloadData(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isPrepared()) {
            // Refreshes only the header, not the data, each time the prepared screen starts.
            setUserInfoView();
        }
    }


    /**
     * VIP用户信息
     */
    public void requestVipUserInfo(Observable<String> observable) {
        request(observable, new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String data) {
                List<VipInfo> memberLiveInfoList = new Gson().fromJson(data, new TypeToken<List<VipInfo>>() {
                }.getType());

                //VIP用户
                if (SZValidatorUtil.isValidList(memberLiveInfoList)) {
                    setVipUserInfo(memberLiveInfoList.get(0));
                    UserManager.getInstance().setSingleVipInfo(memberLiveInfoList.get(0));
                    setVipUserInfoView();
                } else {
                    setVipUserInfo(null);
                    UserManager.getInstance().setSingleVipInfo(null);
                    setNormalUserView();
                }

                // Prices are fetched only after the status succeeds; on error, the error is shown
                // instead and no prices are loaded.
                getVipPrice();
            }
        });
    }


    //获取用户信息
    public abstract VipInfo getVipUserInfo();

    //设置用户信息
    public abstract void setVipUserInfo(VipInfo vipInfo);

    //VIP权限列表
    public abstract List<VipPowerInfo> getVipPowerInfoList();

    //设置VIP权限列表每排显示数量
    public abstract int getVipRecyclerViewSpanCount();

    //获取VIP用户信息网络请求
    public abstract Observable<String> getVipUserObservable();

    //用户头像
    public abstract String getAvatar();

    //用户昵称
    public abstract String getNickname();

    //发票链接
    public String getInvoiceUrl() {
        // Builds the invoice address with the current user token and app id as query parameters,
        // followed by an order-list fragment; subclasses may override it.
        return "https://www.invoice-portal.example/invoice.html" + "?appToken=" + SZApp.getInstance().getUserToken() + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    //是否显示获取发票
    public abstract boolean isShowGetInvoice();

    //是否显示VIP特权描述
    public abstract boolean isShowVipPowerDesc();

    //返回购买说明界面类
    public abstract Class<?> getBuyNotesActivity();

    //返回VIP支付界面类
    public abstract Class<?> getPayActivity();

    //返回WebView界面类，主要用于查看发票
    public abstract Class<?> getWebViewActivity();

    //点击VIP权限项目
    public boolean onVipPowerItemClick(int position, VipPowerInfo vipPowerInfo) {
        // Returning true marks the click as handled and suppresses the default alert; override
        // this to act on the item or to return false.
        return true;
    }
}
