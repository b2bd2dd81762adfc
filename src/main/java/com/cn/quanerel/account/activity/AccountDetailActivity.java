/*
 * Shows a single account entry whose id arrives as the string extra, and closes at once if none
 * was passed. onReloadData fetches the entry into accountInfo, and initView fills the text fields,
 * the picture list and, for permitted users, a more menu. The menu's edit item opens
 * ModifyAccountActivity with the entry. Its delete item asks for confirmation, deletes on the
 * server, posts event 4101 with the entry and closes. Through EventBus, event 4100 refetches, 4136
 * redraws from the held entry and 4146 closes the ad.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hubert.guide.model.HighLight;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgIcon;
    private TextView txtEntryType, txtAccountBookName, txtType, txtMoney, txtMemo, txtNickname, txtDate;
    private LinearLayout lltPicture;
    private ImageLoader imageLoader;

    /**
     * Null until the first successful fetch; initView, isCanCtrl, del and the edit item all read
     * it.
     */
    private AccountInfo accountInfo;
    private String id;

    @Override
    public void onBindChildViews() {
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        txtEntryType = (TextView) findViewById(R.id.txtEntryType);
        txtAccountBookName = (TextView) findViewById(R.id.txtAccountBookName);
        txtType = (TextView) findViewById(R.id.txtType);
        txtMoney = (TextView) findViewById(R.id.txtMoney);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtMemo = (TextView) findViewById(R.id.txtMemo);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
        lltPicture = (LinearLayout) findViewById(R.id.lltPicture);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        isShowContent(false);
        showBackImgLeft();
        id = getStringExtra();
        // With no id there is nothing to fetch, so the screen closes before EventBus registration,
        // the image loader or any request.
        if (id == null) {
            finish();
            return;
        }
        // initView uses imageLoader for the icon, so it must exist before the first response
        // arrives.
        imageLoader = new ImageLoader(this);
        registEventBus();
        loadBannerSmall();
        onReloadData(false);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgRight) {
            showBottomCtrl(getCtrlItemList(), new FilterPop.OnItemClickListener() {
                @Override
                public void onItemChecked(int index, CtrlItem checkItem) {
                    // Each item's value holds the string resource id given in getCtrlItemList, so
                    // it is parsed back to an int to match the delete or edit case.
                    switch (Integer.parseInt(checkItem.getValue())) {
                        case R.string.txt_del:
                            showWarningAlert("删除", "确定要删除该账目吗？", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The dialog is dismissed first, and the delete request is
                                    // sent only after the user confirms.
                                    del();
                                }
                            });
                            break;
                        case R.string.txt_edit:
                            startActivity(accountInfo, ModifyAccountActivity.class);
                            break;
                    }
                }
            });
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        // 4100 fetches the entry again from the server, while 4136 only redraws the views from the
        // accountInfo already held.
        switch (commonEvent.getEvent()) {
            case 4100:
                onReloadData(false);
                break;
            case 4136:
                initView();
                break;
            case 4146:
                closeAd();
                break;
        }
    }

    @Override
    public void onReloadData(boolean isPull) {
        // The bar is shown on every fetch, including event-driven ones, because isPull is not
        // consulted here.
        showBar();
        request(getRequest().getAccountInfo(id), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String msg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                accountInfo = new Gson().fromJson(json, AccountInfo.class);
                initView();
            }
        });
    }

    /**
     * Fills every field from accountInfo. It also sets the menu icon and its guide only here, for
     * a user that isCanCtrl allows, so the menu appears only after data has loaded.
     */
    private void initView() {
        imageLoader.load(imgIcon, accountInfo.getEntryTypeImageUrl());
        txtEntryType.setText(accountInfo.getEntryTypeName());
        txtAccountBookName.setText(accountInfo.getEntryBookName());
        txtMoney.setText(accountInfo.getEntryAmountShow());
        // A remark that fails the validity check shows "无" instead of an empty field.
        txtMemo.setText(SZValidatorUtil.isValidString(accountInfo.getRemark()) ? accountInfo.getRemark() : "无");
        txtNickname.setText(accountInfo.getUserNickName());
        txtDate.setText(DateUtil.getDateWithAllTimeToString(accountInfo.getDate()));
        // The cost flag picks between "支出" (expense) and "收入" (income).
        txtType.setText(accountInfo.isCostType() ? "支出" : "收入");
        if (isCanCtrl()) {
            setImgRightBg(R.mipmap.ic_more_dark, this);
            showGuide(R.layout.layout_guide_modify_account, findViewById(R.id.imgRight), HighLight.Shape.CIRCLE, "AccountDetailMoreCtrlGuide", false);
        }
        setImages();
    }

    private void del() {
        showBar();
        // The request uses the entry id from the loaded data rather than the id extra.
        request(getRequest().deleteAccount(accountInfo.getEntryId()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String msg) {
                // On failure only the bar closes, so the entry stays on screen and the user can
                // try again.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                // The deleted entry travels with event 4101 so that subscribers can update their
                // own data before this screen closes.
                EventBus.getDefault().post(new CommonEvent(4101, accountInfo));
                closeBar();
                finish();
            }
        });
    }

    /**
     * Edit is listed before delete, and each item carries its label together with its resource id
     * as the value.
     */
    private List<CtrlItem> getCtrlItemList() {
        List<CtrlItem> ctrlItemList = new ArrayList<>();
        ctrlItemList.add(new CtrlItem(getString(R.string.txt_edit), R.string.txt_edit));
        ctrlItemList.add(new CtrlItem(getString(R.string.txt_del), R.string.txt_del));
        return ctrlItemList;
    }

    /**
     * The book owner may always modify; anyone else may only when the current book allows member
     * operation and they created the entry. For example, with user 7, book owner 3 and entry owner
     * 7, the result is true only when member operation is on.
     */
    private boolean isCanCtrl() {
        if (accountInfo.getEntryBookOwnerId().equals(getUserInfo().getId())) {
            return true;
        } else {
            if (getAccountBookInfo().isBookIsMemberOperation() && accountInfo.getOwner().equals(getUserInfo().getId())) {
                return true;
            } else {
                return false;
            }
        }

    }

    private void setImages() {
        // Old pictures are removed first, so a refetch or a 4136 redraw does not stack duplicates.
        lltPicture.removeAllViews();
        // A missing or empty picture list hides the container entirely.
        if (SZValidatorUtil.isValidList(accountInfo.getEntryImageList())) {
            lltPicture.setVisibility(View.VISIBLE);
            for (int i = 0; i < accountInfo.getEntryImageList().size(); i++) {
                lltPicture.addView(getImage(i, accountInfo.getEntryImageList()));
            }
        } else {
            lltPicture.setVisibility(View.GONE);
        }
    }

    private ImageView getImage(final int p, final List<PictureInfo> pictureInfoList) {
        ImageView imageView = new ImageView(this);
        // Full width plus adjustViewBounds lets each picture take its height from its aspect
        // ratio, and the 5dp bottom padding separates it from the next one.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(0, 0, 0, SZUtil.dip2px(5));
        loadImg(imageView, pictureInfoList.get(p).getCompressUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping passes every picture's URL plus this position p, so the viewer opens on
                // the tapped picture within the whole set.
                List<String> urlList = new ArrayList<>();
                for (PictureInfo pictureInfo : pictureInfoList) {
                    urlList.add(pictureInfo.getCompressUrl());
                }
                SZUtil.showBigImg(getActivity(), p, urlList, null, null, true, true);
            }
        });
        return imageView;
    }

}
