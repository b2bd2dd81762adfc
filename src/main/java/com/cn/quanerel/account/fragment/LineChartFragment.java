/*
 * Shows a search condition's income and expense statistics as a line chart placed above a list
 * with one row per period. On view creation it reads a SearchCondition from the arguments and
 * requests monthly or daily statistics, depending on the condition's mode. Each successful
 * response refills statisticInfoList and calls initView, which inflates a fresh chart into a
 * reused header, configures it with initChart, builds entries with setData and then refreshes the
 * list adapter with setAdp. Tapping a row opens AccountListActivity with a copy of the condition
 * narrowed to that row's month or day. Four event-bus codes trigger the same reload.
 */
package com.cn.quanerel.account.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountListActivity;
import com.cn.quanerel.account.adp.DayStatisticAdp;
import com.cn.quanerel.account.adp.LineChartStatisticAdp;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.bean.TurnOverChartItem;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.account.view.StatisticMarkerView;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LineChartFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Read from the fragment arguments in onChildViewCreated; every request, chart label and row
     * click reads its mode and type.
     */
    private SearchCondition searchCondition;
    private LineChart chart;
    private YAxis leftAxis;

    private XAxis xAxis;
    private YAxis rightAxis;

    /**
     * Server rows for the current range; the adapter is built on this same list object, so reloads
     * refill it in place.
     */
    private List<StatisticDataInfo> statisticInfoList;
    /**
     * Month labels for the range, rebuilt by setData in month mode; an entry's x value is its
     * index here, and the X-axis formatter reads the label back by that index.
     */
    private List<String> monthList;
    /**
     * Day labels for the range, filled and indexed the same way as monthList when the condition is
     * not in month mode.
     */
    private List<String> dayList;

    private String cost, income, balance;
    private RecyclerView recyclerView;
    private LineChartStatisticAdp lineChartStatisticAdp;
    private LinearLayout lltHeader;
    private DayStatisticAdp dayStatisticAdp;
    /**
     * Null when the search type excludes that side; setData checks these for null to decide which
     * lines get points.
     */
    private List<Entry> valuesCost;
    private List<Entry> valuesIncome;

    /**
     * Data sets shown on the chart; setCostLineData and setIncomeLineData create them, and setData
     * may instead take them from existing chart data.
     */
    private LineDataSet lineDataSetCost;
    private LineDataSet lineDataSetIncome;

    private void initView() {
        // The header container is created once and kept, so the adapter keeps the same header view
        // across reloads.
        if (lltHeader == null) {
            lltHeader = new LinearLayout(getActivity());
            lltHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            lltHeader.setOrientation(LinearLayout.VERTICAL);
        }
        // Clears the previous chart view so each reload leaves exactly one chart in the header.
        lltHeader.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adp_line_chart, null);
        chart = view.findViewById(R.id.chart);
        lltHeader.addView(view);
        // Order matters: initChart assigns xAxis, which setData uses for label counts, and setAdp
        // runs last so the header already holds the filled chart.
        initChart();
        setData();
        setAdp();
    }

    /**
     * 请求按日统计数据
     */
    private void requestDayStatistics() {
        // Daily statistics use the condition's search-specific begin and end times; on error a
        // message is shown instead of the content.
        request(getRequest().getStatisticDay(getAccountBookInfo().getBookId(),
                searchCondition.getEntryModeTypeMap(), searchCondition.getMemberIds(), searchCondition.getType(),
                searchCondition.getBeginTimeSearch(), searchCondition.getEndTimeSearch()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                showErrorWithMsg(code, msg);
            }

            @Override
            public void onResponseSuccess(String data) {
                List<StatisticDataInfo> dataList = new Gson().fromJson(data, new TypeToken<List<StatisticDataInfo>>() {
                }.getType());
                // Refills the existing list when there is one, keeping the same object that setAdp
                // handed to the adapter on its first build.
                if (statisticInfoList != null) {
                    statisticInfoList.clear();
                    statisticInfoList.addAll(dataList);
                } else {
                    statisticInfoList = dataList;
                }
                isShowContent(true);
                initView();
            }
        });
    }

    private void requestMonthStatistics() {
        // Month mode widens the plain begin and end dates to the start of the first day and the
        // end of the last day.
        String beginTime = searchCondition.getBeginTime() + " 00:00:00";
        String endTime = searchCondition.getEndTime() + " 23:59:59";
        request(getRequest().getMonthStatistics(getAccountBookInfo().getBookId(), searchCondition.getType(), searchCondition.getEntryModeTypeMap(), searchCondition.getMemberIds(), beginTime, endTime), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                // A failed monthly request switches to the error state rather than showing a
                // message.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String data) {
                closeBar();
                List<StatisticDataInfo> dataList = new Gson().fromJson(data, new TypeToken<List<StatisticDataInfo>>() {
                }.getType());
                if (statisticInfoList != null) {
                    statisticInfoList.clear();
                    statisticInfoList.addAll(dataList);
                } else {
                    statisticInfoList = dataList;
                }
                isShowContent(true);
                initView();
            }
        });
    }

    private void setAdp() {
        // The first call builds the adapter with the chart header, row click handling and an empty
        // view; later calls only tell it the shared list changed.
        if (lineChartStatisticAdp == null) {
            lineChartStatisticAdp = new LineChartStatisticAdp(statisticInfoList, searchCondition);
            lineChartStatisticAdp.addHeaderView(lltHeader);//添加头部
            lineChartStatisticAdp.setOnItemClickListener(this);
            lineChartStatisticAdp.setEmptyView(Util.getEmptyView(getContext(), R.string.txt_empty_account));
            recyclerView.setAdapter(lineChartStatisticAdp);
        } else {
            lineChartStatisticAdp.notifyDataSetChanged();
        }
    }

    /**
     * 设置图表滚动
     */
    private void setChartMove() {
        // Zoom factor is the number of rows over 31, so 62 rows give 2x horizontal zoom and 15
        // rows give about 0.48; the vertical factor stays 1.
        float ratio = (float) statisticInfoList.size() / (float) 31;
        chart.zoom(ratio, 1f, 0, 0);
    }


    private void setCostLineData(double totalCost) {
        // The legend label carries the expense total formatted by Util.toMoneyString; circles are
        // drawn, values are hidden, and green marks the expense line.
        lineDataSetCost = new LineDataSet(valuesCost, "总支出：" + Util.toMoneyString(totalCost));
        lineDataSetCost.setDrawIcons(false);
        lineDataSetCost.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //线条
        lineDataSetCost.setColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));
        lineDataSetCost.setDrawCircles(true);//是否绘制圆点
        lineDataSetCost.setLineWidth(1.2f);
        lineDataSetCost.setDrawValues(false);//不显示数值
        lineDataSetCost.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorGreen));//圆点的颜色
    }

    private void setIncomeLineData(double totalIncome) {
        // Mirrors the expense set but uses the income total and red for both the line and its
        // circles.
        lineDataSetIncome = new LineDataSet(valuesIncome, "总收入：" + Util.toMoneyString(totalIncome));
        lineDataSetIncome.setLineWidth(1.2f);
        lineDataSetIncome.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSetIncome.setDrawValues(false);
        lineDataSetIncome.setDrawIcons(false);
        lineDataSetIncome.setColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
        lineDataSetIncome.setDrawCircles(true);
        lineDataSetIncome.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
    }

    /**
     * 初始化chart
     * 折线图
     */
    public void initChart() {
        /**隐藏图表的描述,默认在右下角
         */
        chart.getDescription().setEnabled(false);

        // Scaling is off while dragging stays on, so the chart can pan but not zoom by gesture.
        chart.setMinOffset(35f);
        // 如果禁用,扩展可以在x轴和y轴分别完成
        chart.setPinchZoom(false);
        //能否拖动
        chart.setDragEnabled(true);
        //设置为true，启动/禁用缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);

        //X轴数值显示方式
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x value back to a label; values below zero or at or past the list size
                // yield an empty label, and a value such as 2.0 truncates to index 2.
                String time = "";
                if (searchCondition.isSearchMonthMode()) {
                    if (value >= 0) {
                        if (value < monthList.size()) {
                            time = monthList.get((int) value);
                        }
                    }
                } else {
                    if (value >= 0) {
                        if (value < dayList.size()) {
                            time = dayList.get((int) value);
                            // Day labels drop their first five characters to shorten the text
                            // under the axis.
                            time = time.substring(5, time.length());
                        }
                    }
                }
                return time;
            }
        };

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //不拥挤
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        //显示值
        xAxis.setValueFormatter(valueFormatter);

        leftAxis = chart.getAxisLeft();
        // The left axis is configured but then disabled, and the right axis is disabled too, so no
        // Y values are drawn.
        leftAxis.setDrawZeroLine(true);
        leftAxis.setSpaceBottom(0);
        //不显示左侧坐标轴
        leftAxis.setEnabled(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setXEntrySpace(20f);
        legend.setTextSize(12f);
        //显示图例
        legend.setEnabled(true);

        //点中图表时显示的标记
        MarkerView mv = new StatisticMarkerView(getActivity());
        // The marker is tied to this chart so it can draw when a point is tapped.
        mv.setChartView(chart);
        chart.setMarker(mv);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public int onGetChildView() {
        return R.layout.fragment_line_chart;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void onBindChildListeners() {

    }

    @Subscribe
    public void onAccountEvent(CommonEvent event) {
        // Each of the four listed codes reloads the current range; any other code is ignored.
        switch (event.getEvent()) {
            case 4099:
                onReloadData(false);
                break;
            case 4100:
                onReloadData(false);
                break;
            case 4101:
                onReloadData(false);
                break;
            case 4120:
                onReloadData(false);
                break;
        }
    }

    @Override
    public void onChildViewCreated() {
        // The bus is registered before the argument checks; missing arguments or a missing
        // condition close the host activity.
        registEventBus();
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        // The condition is stored in the arguments under the key returned by getRequestTag().
        searchCondition = (SearchCondition) getArguments().getSerializable(getRequestTag());
        if (searchCondition == null) {
            getActivity().finish();
            return;
        }

        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getContext(), recyclerView);
        // Content stays hidden until a request succeeds and calls isShowContent(true).
        isShowContent(false);
        onReloadData(false);
    }


    @Override
    public void onReloadData(boolean isLoadMore) {
        // isLoadMore is not used; the mode decides between the monthly and daily endpoints.
        showBar();
        if (searchCondition.isSearchMonthMode()) {
            requestMonthStatistics();
        } else {
            requestDayStatistics();
        }
    }

    public void setData() {
        // Both lists are reset so a previous load's points never leak into this one.
        valuesCost = null;
        valuesIncome = null;
        //折线点
        if (searchCondition.isSearchAllType()) {
            valuesCost = new ArrayList<>();
            valuesIncome = new ArrayList<>();
        } else if ("INCOME".equals(searchCondition.getType())) {
            valuesIncome = new ArrayList<>();
        } else if ("EXPEND".equals(searchCondition.getType())) {
            valuesCost = new ArrayList<>();
        }

        // Totals are summed over every returned row with SZArithUtil.add, including rows whose
        // date matches no bucket.
        double totalCost = 0;
        double totalIncome = 0;
        for (StatisticDataInfo statisticDataInfo : statisticInfoList) {
            totalCost = SZArithUtil.add(totalCost, statisticDataInfo.getExpend());
            totalIncome = SZArithUtil.add(totalIncome, statisticDataInfo.getIncome());
        }
        if (searchCondition.isSearchMonthMode()) {
            // One entry is made per month label, so the x values run 0..size-1 with no gaps.
            monthList = DateUtil.getSimpleMonths(searchCondition.getBeginTime(), searchCondition.getEndTime());
            for (int i = 0; i < monthList.size(); i++) {
                boolean isHas = false;
                // Linear search for the row whose date string equals the label; the first match
                // wins because of the break.
                for (StatisticDataInfo statisticDataInfo : statisticInfoList) {
                    if (monthList.get(i).equals(statisticDataInfo.getDateString())) {
                        isHas = true;
                        if (valuesCost != null) {
                            valuesCost.add(new Entry(i, (float) statisticDataInfo.getExpend(), new TurnOverChartItem(monthList.get(i), statisticDataInfo, false)));
                        }
                        if (valuesIncome != null) {
                            valuesIncome.add(new Entry(i, (float) statisticDataInfo.getIncome(), new TurnOverChartItem(monthList.get(i), statisticDataInfo, true)));
                        }
                        break;
                    }
                }
                // Periods without a row still get a zero point carrying a null row, so the line
                // stays continuous.
                if (!isHas) {
                    if (valuesCost != null) {
                        valuesCost.add(new Entry(i, 0f, new TurnOverChartItem(monthList.get(i), null, false)));
                    }
                    if (valuesIncome != null) {
                        valuesIncome.add(new Entry(i, 0f, new TurnOverChartItem(monthList.get(i), null, true)));
                    }
                }
            }
        } else {
            // Same bucket building as month mode, using the day labels from the plain begin and
            // end dates.
            dayList = DateUtil.getSimpleDays(searchCondition.getBeginTime(), searchCondition.getEndTime());
            for (int i = 0; i < dayList.size(); i++) {
                boolean isHas = false;
                for (StatisticDataInfo statisticDataInfo : statisticInfoList) {
                    if (dayList.get(i).equals(statisticDataInfo.getDateString())) {
                        isHas = true;
                        if (valuesCost != null) {
                            valuesCost.add(new Entry(i, (float) statisticDataInfo.getExpend(), new TurnOverChartItem(dayList.get(i), statisticDataInfo, false)));
                        }
                        if (valuesIncome != null) {
                            valuesIncome.add(new Entry(i, (float) statisticDataInfo.getIncome(), new TurnOverChartItem(dayList.get(i), statisticDataInfo, true)));
                        }
                        break;
                    }
                }
                if (!isHas) {
                    if (valuesCost != null) {
                        valuesCost.add(new Entry(i, 0f, new TurnOverChartItem(dayList.get(i), null, false)));
                    }
                    if (valuesIncome != null) {
                        valuesIncome.add(new Entry(i, 0f, new TurnOverChartItem(dayList.get(i), null, true)));
                    }
                }
            }
        }
        if (searchCondition.isSearchMonthMode()) {
            // Caps axis labels at 5 and forces even spacing: 12 months show 5 labels, while 3 days
            // show all 3.
            if (monthList.size() > 5) {
                xAxis.setLabelCount(5, true);
            } else {
                xAxis.setLabelCount(monthList.size(), true);
            }
        } else {
            if (dayList.size() > 5) {
                xAxis.setLabelCount(5, true);
            } else {
                xAxis.setLabelCount(dayList.size(), true);
            }
        }


        // initView inflates a new chart before each setData call, so in that flow this reuse
        // branch finds no data and the create branch below runs.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            if (valuesCost != null && valuesIncome != null) {
                // Index 0 holds expense and index 1 holds income when both exist, matching the
                // order in which the create branch adds them.
                lineDataSetCost = (LineDataSet) chart.getData().getDataSetByIndex(0);
                lineDataSetCost.setValues(valuesCost);
                lineDataSetIncome = (LineDataSet) chart.getData().getDataSetByIndex(1);
                lineDataSetIncome.setValues(valuesIncome);
            } else if (valuesCost != null) {
                lineDataSetCost = (LineDataSet) chart.getData().getDataSetByIndex(0);
                lineDataSetCost.setValues(valuesCost);
            } else if (valuesIncome != null) {
                // When only income is shown, it is the single data set at index 0.
                lineDataSetIncome = (LineDataSet) chart.getData().getDataSetByIndex(0);
                lineDataSetIncome.setValues(valuesIncome);
            }
            //Let the chart know it's data has changed
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            //Create a dataset and give it a type
            // creating dataset for Line Chart
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // Data sets are added in the order cost then income, which the reuse branch relies on
            // when reading by index.
            if (searchCondition.isSearchAllType()) {
                setCostLineData(totalCost);
                setIncomeLineData(totalIncome);
                dataSets.add(lineDataSetCost);
                dataSets.add(lineDataSetIncome);
            } else if ("EXPEND".equals(searchCondition.getType())) {
                setCostLineData(totalCost);
                dataSets.add(lineDataSetCost);
            } else if ("INCOME".equals(searchCondition.getType())) {
                setIncomeLineData(totalIncome);
                dataSets.add(lineDataSetIncome);
            }
            LineData data = new LineData(dataSets);
            data.setValueTextSize(10f);
            // Drops a trailing ".0", so 12.0 shows as "12" while 12.5 stays "12.5".
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String str = String.valueOf(value);
                    if (str.endsWith(".0")) {
                        return str.replace(".0", "");
                    }
                    return str;
                }
            });

            //Finally set data for LineChart
            chart.setData(data);
            chart.invalidate();
            // Animates both axes over 1000 ms each after the new data is set.
            chart.animateXY(1000, 1000);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter holder, View v, int position) {
        try {
            // The clicked row is read from the adapter's data, which is the shared
            // statisticInfoList.
            StatisticDataInfo statisticDataInfo = (StatisticDataInfo) holder.getData().get(position);
            // Works on a copy so narrowing the range does not change this fragment's own
            // condition.
            SearchCondition hisSearchCondition = Util.copyMode(searchCondition, SearchCondition.class);
            if (searchCondition.isSearchMonthMode()) {
                Date searchBeginTime = DateUtil.getSimpleYearMonthDateTime(searchCondition.getBeginTime());
                Date searchEndTime = DateUtil.getSimpleYearMonthDateTime(searchCondition.getEndTime());
                //在开始月内
                String dateBegin = null;
                String dateEnd = null;
                // If the clicked month is the search's first month and the search does not start
                // on that month's first day, the search start is kept; otherwise the month's first
                // day is used.
                if (DateUtil.isSameMonth(statisticDataInfo.getMonthDate(), searchBeginTime)) {
                    if (!DateUtil.isSameDay(Util.getMonthDayBegin(statisticDataInfo.getMonthDate()), searchBeginTime)) {
                        dateBegin = searchCondition.getBeginTime();
                    }
                }
                // Likewise, if the clicked month is the search's last month and the search does
                // not end on that month's last day, the search end is kept.
                if (DateUtil.isSameMonth(statisticDataInfo.getMonthDate(), searchEndTime)) {
                    if (!DateUtil.isSameDay(Util.getMonthDayEnd(statisticDataInfo.getMonthDate()), searchEndTime)) {
                        dateEnd = searchCondition.getEndTime();
                    }
                }
                if (dateBegin == null) {
                    dateBegin = Util.getTimeData(Util.getMonthDayBegin(statisticDataInfo.getMonthDate()));
                }
                if (dateEnd == null) {
                    // Otherwise the end is the day after the month's last day, formatted by
                    // Util.getTimeData.
                    dateEnd = Util.getTimeData(Util.getAfterDate(Util.getMonthDayEnd(statisticDataInfo.getMonthDate()), 1));
                }

                hisSearchCondition.setBeginTime(dateBegin);
                hisSearchCondition.setEndTime(dateEnd);
            } else {
                // Day mode spans from the row's date to the following day.
                hisSearchCondition.setBeginTime(statisticDataInfo.getDateString());
                hisSearchCondition.setEndTime(Util.getTimeData(Util.getAfterDate(DateUtil.getSimpleYearMonthDateTime(statisticDataInfo.getDateString()), 1)));
            }
            startActivity(hisSearchCondition, AccountListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
