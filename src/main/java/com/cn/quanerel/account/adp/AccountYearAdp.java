/*
 * Binds statistic rows, each showing a date label with its expense, income and balance, and styles
 * rows by adapter position so that a fixed run of rows forms one rounded card. The constructor can
 * install a network-error or loading view as the empty view, using the same numeric codes as
 * AccountAdp.
 */
package com.cn.quanerel.account.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.util.SZUtil;

import java.util.List;

public class AccountYearAdp extends SZBaseAdp<StatisticDataInfo> {

    private Context context;

    public AccountYearAdp(Context context, @Nullable List<StatisticDataInfo> data) {
        // Type 0 matches no case in the switch, so this constructor leaves no empty view.
        this(context, data, 0);
    }

    public AccountYearAdp(Context context, @Nullable List<StatisticDataInfo> data, int type) {
        this(context, data, type, null);
    }

    public AccountYearAdp(Context context, @Nullable List<StatisticDataInfo> data, int type, View.OnClickListener reLoadListener) {
        super(R.layout.adp_account_year, data);
        this.context = context;
        // 3 installs the network-error view with the reload click and 4 the loading view; other
        // values set nothing.
        switch (type) {
            case 3:
                this.setEmptyView(getNetErrorTypeView(reLoadListener));
                break;

            case 4:
                this.setEmptyView(getLoadingTypeView());
                break;
        }
    }

    @Override
    public void convertView(BaseViewHolder helper, StatisticDataInfo item) {
        // Styling follows the adapter position, so a change in the number of rows before the data
        // shifts which rows are rounded. Position 2 gets the rounded top and position 13 the
        // rounded bottom with no cut line; positions 2 to 13 span twelve rows. Every other
        // position gets the plain white middle style.
        int position = helper.getAdapterPosition();
        switch (position) {
            case 2:
                helper.setBackgroundResource(R.id.rltAccountMonth, R.drawable.bg_round_white_top);
                helper.setGone(R.id.viewAccountCutLine, false);
                break;

            case 13:
                helper.setBackgroundResource(R.id.rltAccountMonth, R.drawable.bg_round_white_bottom);
                helper.setGone(R.id.viewAccountCutLine, true);
                break;

            default:
                helper.setBackgroundResource(R.id.rltAccountMonth, android.R.color.white);
                helper.setGone(R.id.viewAccountCutLine, false);
        }
        helper.setText(R.id.txtDate, item.getDateString());
        helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getExpend()));
        helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getIncome()));
        helper.setText(R.id.txtBalance, "结余：" + Util.toMoneyString(item.getBalance()));
    }

    /**
     * Both placeholders are full width and 280 dp high; the error view passes taps to
     * reLoadListener, which is null when the shorter constructors are used.
     */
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
}
