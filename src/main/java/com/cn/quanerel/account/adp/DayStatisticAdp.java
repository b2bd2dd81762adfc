/*
 * Binds daily statistic rows: a date label plus expense, income and balance, each a fixed label
 * followed by Util.toMoneyString, with no styling by position, unlike AccountYearAdp.
 */
package com.cn.quanerel.account.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class DayStatisticAdp extends SZBaseAdp<StatisticDataInfo> {

    public DayStatisticAdp(@Nullable List<StatisticDataInfo> data) {
        super(R.layout.adp_day_statistic, data);
    }

    @Override
    public void convertView(BaseViewHolder helper, StatisticDataInfo item) {
        helper.setText(R.id.txtDate, item.getDateString());
        helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getExpend()));
        helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getIncome()));
        helper.setText(R.id.txtBalance, "结余：" + Util.toMoneyString(item.getBalance()));
    }
}
