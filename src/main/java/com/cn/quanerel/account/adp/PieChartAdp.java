/*
 * Drives a statistics list with two row kinds: one pie chart of money per classification, and
 * remark rows, each a progress bar comparing one classification with the chart's total. Remark
 * rows read the total from the chart item stored when the chart row binds, so the chart row must
 * bind first. Tapping a slice, or a zero total, asks the hosting fragment to switch between income
 * and expense. The center text offers that switch only when the host allows it. One PieChart and
 * one chart item are held at a time, so the last chart row bound is the one the listener and
 * remark rows use.
 */
package com.cn.quanerel.account.adp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.ClassificationChartItem;
import com.cn.quanerel.account.bean.ClassificationChartRemarkItem;
import com.cn.quanerel.account.bean.ClassificationStatisticInfo;
import com.cn.quanerel.account.bean.MultiEntity;
import com.cn.quanerel.account.fragment.MonthPieChartFragment;
import com.cn.quanerel.account.fragment.PieChartFragment;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZUtil;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PieChartAdp extends BaseMultiItemQuickAdapter<MultiEntity, BaseViewHolder> implements OnChartValueSelectedListener {

    public PieChartAdp(BaseFragment context, List<MultiEntity> data) {
        super(data);
        // The layouts for each item type must be registered before rows are created, or the
        // multi-item adapter has no layout to inflate for that type.
        addItems();
        this.context = context;
        imageLoader = new ImageLoader(context);
        addChildClickViewIds(R.id.lltChartRemark);
    }

    private void addItems() {
        addItemType(TYPE_CHART, R.layout.adp_pie_chart);
        addItemType(TYPE_ACCOUNT, R.layout.adp_chart_remark);
    }

    /**
     * Item-type values that select a layout: TYPE_CHART rows carry a ClassificationChartItem, and
     * TYPE_ACCOUNT rows carry a ClassificationStatisticInfo.
     */
    public static final int TYPE_CHART = 1;
    public static final int TYPE_ACCOUNT = 2;

    /**
     * Set on each chart bind and used by the listener callbacks and setChartData; null until the
     * first chart row binds.
     */
    private PieChart mChart;
    private BaseFragment context;
    private ImageLoader imageLoader;
    /**
     * The current chart's data. Its type picks the income or expense wording, and its money is
     * both the center-text total and the maximum of each progress bar.
     */
    private ClassificationChartItem classificationChartItem;

    @Override
    public void convert(BaseViewHolder helper, final MultiEntity item) {
        // The casts rely on each item's data matching its view type; a mismatch throws
        // ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_CHART:
                setChartView(helper, (ClassificationChartItem) item.getData());
                break;
            case TYPE_ACCOUNT:
                setRemarkChart(helper, (ClassificationStatisticInfo) item.getData());
                break;
        }
    }

    private void setRemarkChart(BaseViewHolder helper, ClassificationStatisticInfo item) {
        NumberProgressBar progressBar = helper.getView(R.id.progressBar);
        // Both values are truncated to int. Example: a total of 250.75 and an entry of 80.5 give
        // max 250 and progress 80, and any amount under 1 becomes 0.
        progressBar.setMax((int) classificationChartItem.getMoney());
        progressBar.setProgress((int) item.getEntrySum());
        progressBar.setUnreachedBarHeight(SZUtil.dip2px(4));
        progressBar.setReachedBarHeight(SZUtil.dip2px(4));
        progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        if ("EXPEND".equals(item.getEntryTypeMode())) {
            progressBar.setProgressTextColor(context.getResources().getColor(R.color.txtColorDark));
        } else {
            progressBar.setProgressTextColor(context.getResources().getColor(R.color.colorRed));
        }
        // Util.getColor maps the entry type to a color string, which Color.parseColor then turns
        // into the bar color.
        progressBar.setReachedBarColor(Color.parseColor(Util.getColor(item.getEntryType())));
        helper.setText(R.id.txtName, item.getEntryModeName());
        ImageView imgType = helper.getView(R.id.imgType);
        imageLoader.load(imgType, item.getEntryTypeImageUrl());
        progressBar.setUnreachedBarColor(MyApp.getInstance().getResources().getColor(R.color.dividerLightGray));
        // Shows the formatted sum, then 元, then the entry count followed by 笔 in full-width
        // brackets.
        helper.setText(R.id.txtMoney, Util.toMoneyString(item.getEntrySum()) + "元（" + item.getEntryCount() + "笔）");
    }

    private void setChartView(BaseViewHolder helper, ClassificationChartItem item) {
        mChart = helper.getView(R.id.chart);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        // Stored before onNothingSelected is called, because that method reads the type and total
        // from this field.
        classificationChartItem = item;
        mChart.setMinOffset(30);
        // Sets the initial center text; with a zero total it also asks the host to switch type
        // straight away.
        onNothingSelected();
        mChart.setCenterTextColor(MyApp.getInstance().getResources().getColor("INCOME".equals(item.getType()) ? R.color.colorPrimary : R.color.colorGreen));
        mChart.setNoDataText("暂无数据");
        mChart.setDrawCenterText(true);
        mChart.setDrawRoundedSlices(true);
        mChart.setHoleRadius(75);
        mChart.setOnChartValueSelectedListener(this);
        // Data is set before animateY so the animation runs over the new slices.
        setChartData(item);
        mChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);
    }

    private void setChartData(ClassificationChartItem item) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> color = new ArrayList<>();
        // Each remark item becomes one slice, and colors are added in the same order, so slice i
        // gets color i. The remark item is attached as the entry's data object.
        for (final ClassificationChartRemarkItem classificationChartRemarkItem : item.getClassificationChartRemarkItemList()) {
            color.add(Color.parseColor(Util.getColor(classificationChartRemarkItem.getMode())));
            entries.add(new PieEntry((float) classificationChartRemarkItem.getMoney(), classificationChartRemarkItem.getName(), classificationChartRemarkItem));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);

        dataSet.setColors(color);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                // The two leader-line parts link each outside label to its slice.
                dataSet.setValueLinePart1Length(0.3f);
                dataSet.setValueLinePart2Length(0.6f);
        dataSet.setAutomaticallyDisableSliceSpacing(true);

        PieData data = new PieData(dataSet);
        // Because setUsePercentValues(true) was set, PercentFormatter shows each slice as a share
        // of the total rather than its money. Example: 30 out of 120 shows about 25 %.
        data.setValueFormatter(new PercentFormatter(mChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Any slice tap asks for a type switch; which slice was tapped is not used.
        changeType();
    }

    @Override
    public void onNothingSelected() {
        // mChart is null until the first chart row binds, so nothing happens before then.
        if (mChart != null) {
            mChart.setCenterText(generateCenterSpannableText("INCOME".equals(classificationChartItem.getType()) ? "总收入" : "总支出", Util.toMoneyString(classificationChartItem.getMoney())));
            // A zero total means this type has nothing to show, so the host is asked to switch to
            // the other type.
            if (classificationChartItem.getMoney() == 0) {
                changeType();
            }
        }
    }

    private void changeType() {
        // A MonthPieChartFragment host always switches, while a PieChartFragment host switches
        // only in an all-type search; any other host does nothing. The target is the opposite of
        // the current type: INCOME goes to EXPEND, and anything else goes to INCOME.
        if (context instanceof MonthPieChartFragment) {
            ((MonthPieChartFragment) context).changeType("INCOME".equals(classificationChartItem.getType()) ? "EXPEND" : "INCOME");
        } else if (context instanceof PieChartFragment) {
            if (((PieChartFragment) context).isAllTypeSearch()) {
                ((PieChartFragment) context).changeType("INCOME".equals(classificationChartItem.getType()) ? "EXPEND" : "INCOME");
            }
        }
    }

    private SpannableString generateCenterSpannableText(String sumString, String moneyString) {
        // The label decides the hint: the income view offers expenses and the expense view offers
        // income, each hint with its own color.
        boolean isIncome = "总收入".equals(sumString);
        String s1 = isIncome?"支出":"收入";
        int c1 = Color.parseColor(isIncome?"#FF8DC68C":"#FFDC3F3B");

        // Built as the label, a newline, the amount and, when switching is allowed, two newlines
        // and the hint.
        SpannableString s = new SpannableString(sumString + "\n" + moneyString+ ( isCanChangeType()?"\n\n点击查看"+s1:""));
        s.setSpan(new RelativeSizeSpan(1.2f), 0, sumString.length() , 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, sumString.length(), 0);
        // The amount span starts at the label's end, so it takes in the first newline, and runs
        // one past the amount; the rest is the hint. Example: a 3-character label and a
        // 6-character amount give label 0–3, amount 3–10 and hint 10 to the end, which is empty
        // when no hint is added.
        s.setSpan(new RelativeSizeSpan(1.8f), sumString.length(), sumString.length() + moneyString.length()+1, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), sumString.length(), sumString.length() + moneyString.length()+1, 0);
        s.setSpan(new RelativeSizeSpan(.9f), sumString.length() + moneyString.length()+1, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), sumString.length() + moneyString.length()+1, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(c1), sumString.length() + moneyString.length()+1, s.length(), 0);


        return s;
    }


    /**
     * Only a PieChartFragment host can refuse, and only when it is not searching all types; every
     * other host gets true.
     */
    private boolean isCanChangeType() {
        if ((context instanceof PieChartFragment)) {
            PieChartFragment fragment = (PieChartFragment) context;
            return fragment.isAllTypeSearch();
        }
        return true;
    }
}
