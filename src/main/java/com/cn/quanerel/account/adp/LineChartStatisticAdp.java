/*
 * Binds one row of a per-period statistics list: a date label plus expense, income and balance
 * amounts chosen by the SearchCondition's type. In month mode it also adds a note when the query
 * range starts or ends partway through that row's month. The SearchCondition given to the
 * constructor is read on every bind, so later changes to that same object show up on the next
 * refresh.
 */
package com.cn.quanerel.account.adp;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.Date;
import java.util.List;

public class LineChartStatisticAdp extends SZBaseAdp<StatisticDataInfo> {

    private SearchCondition searchCondition;
    public LineChartStatisticAdp(@Nullable List<StatisticDataInfo> data, SearchCondition searchCondition) {
        super(R.layout.adp_day_statistic, data);
        this.searchCondition = searchCondition;
    }

    @Override
    public void convertView(BaseViewHolder helper, StatisticDataInfo item) {
        helper.setText(R.id.txtDate, item.getDateString());

        // An all-type search shows all three amounts. An EXPEND or INCOME type shows only its own
        // amount and hides the other two. Any other type changes no visibility, so a recycled
        // holder keeps whatever it showed before.
        if (searchCondition.isSearchAllType()) {
            helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getExpend()));
            helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getIncome()));
            helper.setText(R.id.txtBalance, "结余：" + Util.toMoneyString(item.getBalance()));
            helper.setGone(R.id.txtCost, false)
                    .setGone(R.id.txtIncome, false)
                    .setGone(R.id.txtBalance, false);
        } else if ("EXPEND".equals(searchCondition.getType())) {
            helper.setText(R.id.txtCost, "支出：" + Util.toMoneyString(item.getExpend()));
            helper.setGone(R.id.txtCost, false)
                    .setGone(R.id.txtIncome, true)
                    .setGone(R.id.txtBalance, true);
        } else if ("INCOME".equals(searchCondition.getType())) {
            helper.setText(R.id.txtIncome, "收入：" + Util.toMoneyString(item.getIncome()));
            helper.setGone(R.id.txtCost, true)
                    .setGone(R.id.txtIncome, false)
                    .setGone(R.id.txtBalance, true);
        }

        // A month gets a note only if it holds a query boundary that is not that month's first or
        // last day. Example: a begin time in mid March labels the March row, while a begin time on
        // March 1 labels nothing. If both boundaries fall in one month, the end note overwrites
        // the begin note.
        if (searchCondition != null && searchCondition.isSearchMonthMode()) {
            boolean isMonthDateSet = false;
            Date beginTime = DateUtil.getSimpleYearMonthDateTime(searchCondition.getBeginTime());
            Date endTime = DateUtil.getSimpleYearMonthDateTime(searchCondition.getEndTime());
            if (DateUtil.isSameMonth(item.getMonthDate(), beginTime) && !DateUtil.isSameDay(Util.getMonthDayBegin(item.getMonthDate()), beginTime)) {
                helper.setText(R.id.txtDateDesc, "本月查询日期开始于" + searchCondition.getBeginTime() + "（含当天）");
                isMonthDateSet = true;
            }
            if (DateUtil.isSameMonth(item.getMonthDate(), endTime) && !DateUtil.isSameDay(Util.getMonthDayEnd(item.getMonthDate()), endTime)) {
                helper.setText(R.id.txtDateDesc, "本月查询日期结束于" + searchCondition.getEndTime() + "（含当天）");
                isMonthDateSet = true;
            }
            // Hidden unless a note was set in this bind, so a reused holder does not keep a stale
            // note.
            helper.setGone(R.id.txtDateDesc, !isMonthDateSet);
        }
    }
}
