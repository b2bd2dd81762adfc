/*
 * Abstract VIP purchase screen that shows the user's header, loads the VIP price plans into a
 * two-column grid with a grid of perks below, and lets the user pick one plan before opening the
 * subclass's payment screen. When the user is logged in, onReloadData first fetches the VIP user
 * record, stores it through setVipUserInfo and UserManager, and restyles the header as VIP or
 * normal. Only after that does it fetch prices. When the user is logged out, prices are fetched
 * directly. Content stays hidden until the price request succeeds. Subclasses supply the account
 * data, the target activities, the user request and the feature toggles.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.bean.VipPriceInfo;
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

public abstract class SZBuyVipOldActivity extends SZBaseActivity implements View.OnClickListener {

    /**
     * The plan the user last tapped. It stays null until a tap, and the pay button refuses to
     * continue while it is null.
     */
    public VipPriceInfo vipPriceInfoCheck;
    /**
     * Plans parsed from the latest successful price response. The item click handler reads this
     * list and changes the check flag on its entries.
     */
    private List<VipPriceInfo> vipPriceInfoList;

    public CustomShapeImageView imgAvatar;
    public TextView txtNickname;
    public ImageView imgVip;
    public TextView txtNormalUser;
    public TextView txtVipDate;
    public RecyclerView recyclerViewVip;
    public View lltVipDate;
    public RecyclerView recyclerViewVipPower;

    /**
     * Login state captured once at creation. onResume sets it to true the first time a login is
     * detected, so the header refresh and reload run only on the change from logged out to logged
     * in.
     */
    private boolean isLogin;

    public TextView txtBuyNotes;

    public TextView txtGetInvoice;
    public TextView txtEmail;

    public SZImageLoader imageLoader;

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_buy_vip_old;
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
        txtEmail = (TextView) findViewById(R.id.txtEmail);
    }

    @Override
    public void onBindChildListeners() {
    }


    @Override
    public void onChildViewCreated() {
        // Checks here pass false. The click handlers pass true before actions that need an
        // account.
        isLogin = isLogin(false);

        setStatusBarColor(R.color.bgVipColor);
        setStatusBarTextColorStyleBelowBar(false);

        // Both rows are switched by subclass hooks. The email row shows a fixed label followed by
        // getEmail().
        txtGetInvoice.setVisibility(isShowGetInvoice() ? View.VISIBLE : View.GONE);
        if (isShowEmail()) {
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail.setText("联系客服：" + getEmail());
        }
        else {
            txtEmail.setVisibility(View.GONE);
        }

        // Kept hidden until getVipPrice succeeds and calls isShowContent(true). A failed load
        // therefore shows only the error state.
        isShowContent(false);
        imageLoader = new SZImageLoader(this);
        setUserInfoView();

        // Plans use two columns with marginBig spacing. Perks use the subclass span count, and 0
        // means the default of 3, so returning 0 gives 3 columns and returning 4 gives 4.
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVip, 2, android.R.color.transparent, getResources().getDimensionPixelSize(R.dimen.marginBig), false, false);
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewVipPower, getVipRecyclerViewSpanCount() == 0 ? 3 :getVipRecyclerViewSpanCount(), android.R.color.transparent, 0, false, false);
        onReloadData(false);
    }

    /**
     * Fetches the plan list and installs both adapters in one success callback, so plans and perks
     * appear together. On error, showErrorWithMsg runs and the content stays hidden.
     */
    private void getVipPrice() {
        request(SZRetrofitManager.getInstance().getSZRequest().getVipPriceV2(), new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);

                vipPriceInfoList = new Gson().fromJson(response, new TypeToken<List<VipPriceInfo>>() {
                }.getType());
                final VipAdp vipAdp = new VipAdp(vipPriceInfoList);
                vipAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter holder, View view, int position) {
                        // Single selection works by clearing every check flag, marking the tapped
                        // entry and remembering it. For example, tapping position 1 after position
                        // 0 leaves only entry 1 checked, and notifyDataSetChanged redraws both
                        // items.
                        for (VipPriceInfo vipPriceInfo : vipPriceInfoList) {
                            vipPriceInfo.setCheck(false);
                        }
                        vipPriceInfoCheck = vipPriceInfoList.get(position);
                        vipPriceInfoList.get(position).setCheck(true);
                        vipAdp.notifyDataSetChanged();
                    }
                });
                recyclerViewVip.setAdapter(vipAdp);

                recyclerViewVipPower.setAdapter(new VipPowerAdp(getActivity(), getVipPowerInfoList()));
            }
        });
    }

    /**
     * Asks isLogin(false) afresh rather than reading the cached field, so onStart can show a login
     * made on another screen.
     */
    private void setUserInfoView() {
        if (isLogin(false)) {
            findViewById(R.id.lltUser).setVisibility(View.VISIBLE);
            findViewById(R.id.lltUnLogin).setVisibility(View.GONE);
            imageLoader.load(imgAvatar, getAvatar());
            txtNickname.setText(getNickname());
        } else {
            findViewById(R.id.lltUser).setVisibility(View.GONE);
            findViewById(R.id.lltUnLogin).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBackSub) {
            finish();
        } else if (view.getId() == R.id.btnPay) {
            // When isLogin(true) is false nothing more happens here. Otherwise a plan must be
            // selected, and it is passed along with the payment activity class.
            if (isLogin(true)) {
                if (vipPriceInfoCheck == null) {
                    SZToast.warning("请先点击选择VIP套餐！");
                    return;
                }
                startActivity(vipPriceInfoCheck, getPayActivity());
            }
        } else if (view.getId() == R.id.txtBuyNotes) {
            startActivity(getBuyNotesActivity());
        }
        else if (view.getId() == R.id.txtGetInvoice) {
            if (isLogin(true)) {
                startActivity(getInvoiceUrl(), getWebViewActivity());
            }
        }
    }

    /**
     * Both branches end in getVipPrice. In the logged-in branch it only runs after the user
     * request succeeds.
     */
    @Override
    public void onReloadData(boolean isLoadMore) {
        showBarTransparentStyle();
        if (isLogin(false)) {
            requestVipUserInfo(getVipUserObservable());
        } else {
            getVipPrice();
        }
    }

    /**
     * Treats the first entry of the returned list as the user's VIP record. An empty or invalid
     * list counts as a non-VIP user and clears the stored record both in the subclass and in
     * UserManager. A request error stops the chain, so prices are not loaded.
     */
    public void requestVipUserInfo(Observable<String> observable) {
        request(observable, new SZCommonResponseListener() {

            @Override
            public void onResponseError(int errCode, String errMsg) {
                showErrorWithMsg(errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    setVipUserInfo(vipInfoList.get(0));
                    UserManager.getInstance().setSingleVipInfo(vipInfoList.get(0));
                    // setVipUserInfoView reads getVipUserInfo(), so setVipUserInfo must run before
                    // it.
                    setVipUserInfoView();
                } else {
                    setVipUserInfo(null);
                    UserManager.getInstance().setSingleVipInfo(null);
                    setNormalUserView();
                }
                getVipPrice();
            }
        });
    }

    /**
     * Normal styling hides the VIP badge and expiry row, removes the avatar border and redraws it,
     * and sets the nickname to white.
     */
    public void setNormalUserView() {
        imgVip.setVisibility(View.GONE);
        txtNormalUser.setVisibility(View.VISIBLE);
        lltVipDate.setVisibility(View.GONE);
        imgAvatar.setBorderWidth(0);
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(android.R.color.white));
    }

    public void setVipUserInfoView() {
        imgVip.setVisibility(View.VISIBLE);
        txtNormalUser.setVisibility(View.GONE);
        lltVipDate.setVisibility(View.VISIBLE);
        // The 3dp border is converted to pixels. invalidate redraws the avatar with the new width.
        imgAvatar.setBorderWidth(SZUtil.dip2px(3));
        imgAvatar.invalidate();
        txtNickname.setTextColor(getResources().getColor(R.color.txtVipNicknameColor));
        // getMemberValidityTime is passed to the Date constructor, which reads it as epoch
        // milliseconds, and the result is formatted as a year-month-day string.
        txtVipDate.setText(SZDateUtil.getShowYearMonthDate(new Date(getVipUserInfo().getMemberValidityTime())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPrepared keeps this from touching views before the screen is built. Only a change from
        // logged out to logged in triggers the refresh.
        if (isPrepared() && !isLogin) {
            if (isLogin(false)) {
                isLogin = true;
                setUserInfoView();
                onReloadData(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the header each time the screen becomes visible, which covers avatar or
        // nickname changes made elsewhere.
        if (isPrepared()) {
            setUserInfoView();
        }
    }


    public abstract Class<?> getPayActivity();

    public abstract String getNickname();

    public abstract String getAvatar();

    public abstract String getEmail();

    public abstract List<VipPowerInfo> getVipPowerInfoList();

    public abstract Class<?> getBuyNotesActivity();

    public abstract VipInfo getVipUserInfo();

    public abstract Observable<String> getVipUserObservable();

    public abstract void setVipUserInfo(VipInfo vipUserInfo);

    public abstract int getVipRecyclerViewSpanCount();

    /**
     *
     * @return 是否显示开发票
     */
    public abstract boolean isShowGetInvoice();

    /**
     *
     * @return 是否显示邮箱
     */
    public abstract boolean isShowEmail();

    /**
     * 获取发票的url
     */
    public String getInvoiceUrl() {
        // Puts the current user token and app id in query parameters ahead of the fragment route.
        // Subclasses may override this method.
        return "https://www.invoice.example/invoice.html?appToken=" + SZApp.getInstance().getUserToken() + "&applicationId=" + SZApp.getInstance().getSZAppId() + "#/OrderList";
    }

    /**
     * 获取webViewActivityClass
     */
    public abstract Class<?>  getWebViewActivity();
}
