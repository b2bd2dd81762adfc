/*
 * Binds account entries to list rows and, at construction, installs one of four placeholder views
 * as the empty view. Each row compares its entry's date with two other entries in the data list.
 * That comparison decides whether a date header shows above the row and whether the row closes a
 * rounded group. accountType then chooses which daily totals appear. The placeholder reads the
 * empty-text resource while the constructor runs, and setEmptyTxtResId can change the shown text
 * afterwards.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.LoginActivity;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

public class AccountAdp extends SZBaseAdp<AccountInfo> {

    /**
     * Empty-view codes read by the five-argument constructor; any other value leaves no empty view
     * set.
     */
    public static final int DATA_TYPE = 1;
    public static final int NET_ERROR_TYPE = 3;
    public static final int LOADING_TYPE = 4;
    public static final int UNLOGIN_TYPE = 2;

    private Context context;
    private ImageLoader imageLoader;
    private int emptyTxtResId;
    private TextView txtEmpty;
    /**
     * Filters the totals in each row: null or WHOLE shows income and expense, while EXPEND or
     * INCOME shows only that one.
     */
    private String accountType;

    public AccountAdp(Context context, @Nullable List<AccountInfo> data) {
        this(context, data, DATA_TYPE);
    }

    public AccountAdp(Context context, @Nullable List<AccountInfo> data, int type) {
        this(context, data, type, null, null);
    }

    public AccountAdp(Context context, @Nullable List<AccountInfo> data, View.OnClickListener reLoadListener) {
        this(context, data, DATA_TYPE, reLoadListener, null);
    }

    public AccountAdp(Context context, @Nullable List<AccountInfo> data, int type, View.OnClickListener reLoadListener) {
        this(context, data, type, reLoadListener, null);
    }

    /**
     * Every shorter constructor ends here; reLoadListener is only used by the network-error view,
     * and the other constructors pass it as null.
     */
    public AccountAdp(Context context, @Nullable List<AccountInfo> data, int type, View.OnClickListener reLoadListener, String accountType) {
        super(R.layout.adp_account, data);
        this.accountType = accountType;
        this.context = context;
        imageLoader = new ImageLoader(context);

        // The empty view is picked once, from type; DATA_TYPE goes through getDataTypeView, which
        // also keeps txtEmpty for later text changes.
        switch (type) {
            case DATA_TYPE:
                this.setEmptyView(getDataTypeView());
                break;
            case NET_ERROR_TYPE:
                this.setEmptyView(getNetErrorTypeView(reLoadListener));
                break;
            case UNLOGIN_TYPE:
                this.setEmptyView(getUnLoginTypeView());
                break;
            case LOADING_TYPE:
                this.setEmptyView(getLoadingTypeView());
                break;
        }
    }

    @Override
    public void convertView(BaseViewHolder helper, AccountInfo item) {
        // The header is shown when there is no earlier entry or that entry falls on another day,
        // and hidden on the same day. In this library's setGone, passing true hides the view.
        AccountInfo preInfo = getPreAccount(helper);
        if (preInfo == null) {
            helper.setGone(R.id.rltAccountTitle, false);
        } else {
            helper.setGone(R.id.rltAccountTitle, DateUtil.isSameDay(preInfo.getDate(), item.getDate()));
        }

        // A null neighbour, or one on a different day, marks this row as the last of its day: no
        // cut line and a rounded bottom background. A same-day neighbour keeps the line and a
        // plain white background.
        AccountInfo nextInfo = getNextAccount(helper);
        if (nextInfo == null) {
            helper.setGone(R.id.viewAccountCutLine, true);
            helper.setBackgroundResource(R.id.rltAccountContent, R.drawable.bg_round_white_bottom);
        } else {
            if (DateUtil.isSameDay(nextInfo.getDate(), item.getDate())) {
                helper.setGone(R.id.viewAccountCutLine, false);
                helper.setBackgroundResource(R.id.rltAccountContent, android.R.color.white);
            } else {
                helper.setGone(R.id.viewAccountCutLine, true);
                helper.setBackgroundResource(R.id.rltAccountContent, R.drawable.bg_round_white_bottom);
            }
        }

        imageLoader.load((ImageView) helper.getView(R.id.imgType), item.getEntryTypeImageUrl());
        helper.setText(R.id.txtDate, item.getRecordTimeShow());
        // Totals are only touched when the entry carries statistics; an accountType other than the
        // four handled leaves both text views as they were on this reused row.
        if (item.getStatisticDataInfo() != null) {
            if (accountType == null || "WHOLE".equals(accountType)) {
                helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getStatisticDataInfo().getIncome()));
                helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getStatisticDataInfo().getExpend()));
                helper.setGone(R.id.txtIncome, false);
                helper.setGone(R.id.txtCost, false);
            } else if ("EXPEND".equals(accountType)) {
                helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getStatisticDataInfo().getExpend()));
                helper.setGone(R.id.txtIncome, true);
                helper.setGone(R.id.txtCost, false);
            } else if ("INCOME".equals(accountType)) {
                helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getStatisticDataInfo().getIncome()));
                helper.setGone(R.id.txtIncome, false);
                helper.setGone(R.id.txtCost, true);
            }

        }
        helper.setText(R.id.txtType, item.getEntryTypeNameShow());
        // Nickname visibility follows an app-wide setting that is read again on every bind.
        if (MyApp.getInstance().isShowAccountNickname()) {
            helper.setGone(R.id.txtNickname, false);
            helper.setText(R.id.txtNickname, item.getUserNickName());
        } else {
            helper.setGone(R.id.txtNickname, true);
        }
        // Only the first image is previewed, with the total count beside it; for example, three
        // images show the first thumbnail and 3张.
        if (SZValidatorUtil.isValidList(item.getEntryImageList())) {
            helper.setGone(R.id.rltPicture, false);
            imageLoader.load((ImageView) helper.getView(R.id.imgPicture), item.getEntryImageList().get(0).getCompressUrl());
            helper.setText(R.id.txtPictureCount, item.getEntryImageList().size() + "张");
        } else {
            helper.setGone(R.id.rltPicture, true);
        }
        // Expense entries show dark text with a minus prefix; all others show primary-colour text
        // with a plus.
        if (item.isCostType()) {
            helper.setTextColor(R.id.txtMoney, context.getResources().getColor(R.color.txtColorDark));
            helper.setText(R.id.txtMoney, "-" + item.getEntryAmountShow());
        } else {
            helper.setTextColor(R.id.txtMoney, context.getResources().getColor(R.color.colorPrimary));
            helper.setText(R.id.txtMoney, "+" + item.getEntryAmountShow());
        }
    }


    /**
     * Returns the entry three places before this row's adapter position in the data list, or null
     * on any exception. Example: adapter position 2 gives index -1, get throws, null comes back,
     * and the header is shown.
     */
    private AccountInfo getPreAccount(BaseViewHolder helper) {
        try {
            return getData().get(helper.getAdapterPosition() - 3);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the entry at adapter position minus one, or null when that index is out of range,
     * for example on an empty list.
     */
    private AccountInfo getNextAccount(BaseViewHolder helper) {
        try {
            return getData().get(helper.getAdapterPosition() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A resource id of 0 means none was set, so the default empty-account text is used. The view
     * is sized to full width and 280 dp high.
     */
    private View getDataTypeView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_empty, null);
        if (emptyTxtResId == 0) {
            emptyTxtResId = R.string.txt_empty_account;
        }
        txtEmpty = view.findViewById(R.id.txtEmpty);
        txtEmpty.setText(emptyTxtResId);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(280)));
        return view;
    }

    private View getNetErrorTypeView(View.OnClickListener reLoadListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_net_error, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(280)));
        view.setOnClickListener(reLoadListener);
        return view;
    }

    private View getLoadingTypeView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_loading, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(280)));
        return view;
    }

    /**
     * Tapping the placeholder starts the login screen. The click casts context to BaseActivity, so
     * this type needs an adapter built with such an activity.
     */
    private View getUnLoginTypeView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_login, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SZUtil.dip2px(280)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActivity(LoginActivity.class);
            }
        });
        return view;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * The id is stored for any later inflation and applied at once when the data placeholder
     * already exists; 0 is stored but leaves the shown text unchanged.
     */
    public void setEmptyTxtResId(int emptyTxtResId) {
        this.emptyTxtResId = emptyTxtResId;
        if (txtEmpty != null) {
            if (emptyTxtResId != 0) {
                txtEmpty.setText(emptyTxtResId);
            }
        }
    }
}
