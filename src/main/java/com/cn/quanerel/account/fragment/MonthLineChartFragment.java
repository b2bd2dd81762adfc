/*
 * Shows one month of account statistics as a chart with two lines, daily expense and daily income,
 * above a list of per-day records. onChildViewCreated sets the selected month to now and calls
 * onReloadData, which requests that month's day statistics for the current account book. A
 * successful response refills statisticInfoList and calls initView, which rebuilds the chart
 * header, plots it in setData and binds or refreshes the adapter. The month arrows, the date
 * picker and certain EventBus events update or keep dateSelect and reload. Tapping a list row
 * opens AccountListActivity limited to that day.
 */
package com.cn.quanerel.account.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountListActivity;
import com.cn.quanerel.account.adp.DayStatisticAdp;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.bean.TurnOverChartItem;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.account.view.StatisticMarkerView;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


public class MonthLineChartFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * The adapter is built with this exact list instance, so later responses refill it in place
     * instead of replacing it.
     */
    private List<StatisticDataInfo> statisticInfoList;
    /**
     * Header container given to the adapter once; its child, the chart layout, is replaced on
     * every reload.
     */
    private LinearLayout lltHeader;

    private String income;
    private String cost;
    private String balance;

    private LineChart chart;
    private LineDataSet lineDataSetCost;
    private LineDataSet lineDataSetIncome;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    private DayStatisticAdp dayStatisticAdp;
    private RecyclerView recyclerView;

    private TextView txtBalance;
    private TextView txtCost;
    private TextView txtIncome;
    private TextView txtDate;
    private TimePickerView pvTime;
    /**
     * Month being shown; read by onReloadData for the request range and by setData for the day
     * list.
     */
    private Date dateSelect;
    private View imgPre;
    private View imgNext;
    /**
     * Day strings for dateSelect's month, indexed by chart x value; the x-axis formatter reads it,
     * so setData must assign it before the chart draws.
     */
    private List<String> dayList;


    /**
     * The header container is created only once and then emptied, so the adapter keeps the same
     * header view while a freshly inflated chart layout goes inside it. The order is required:
     * chart must be assigned before initChart and setData use it, and setData must finish before
     * setAdp refreshes the list.
     */
    private void initView() {
        if (lltHeader == null) {
            lltHeader = new LinearLayout(this.getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lltHeader.setLayoutParams(lp);
            lltHeader.setOrientation(LinearLayout.VERTICAL);
        }
        lltHeader.removeAllViews();
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.adp_line_chart, null);
        chart = item.findViewById(R.id.chart);
        lltHeader.addView(item);

        initChart();
        setData();
        setAdp();
    }

    /**
     * The first call creates the adapter over statisticInfoList, attaches the header, the click
     * listener and the empty view, and installs it. Later calls only notify, which works because
     * onResponseSuccess changes that same list's contents rather than swapping the reference.
     */
    private void setAdp() {
        if (dayStatisticAdp == null) {
            dayStatisticAdp = new DayStatisticAdp(statisticInfoList);
            dayStatisticAdp.addHeaderView(lltHeader);
            dayStatisticAdp.setOnItemClickListener(this);
            dayStatisticAdp.setEmptyView(Util.getEmptyView(getContext(), R.string.txt_empty_account_current_month));
            recyclerView.setAdapter(dayStatisticAdp);
        } else {
            dayStatisticAdp.notifyDataSetChanged();
        }
    }


    private void showDatePicker() {
        // The picker is built once and reused; it starts from Calendar.getInstance() at build
        // time, and the type flags enable only the year and month columns.
        if (pvTime == null) {
            pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    txtDate.setText(DateUtil.getDateWithYearMonthToString(date));
                    dateSelect = date;
                    onReloadData(false);
                }
            })
                    .setDate(Calendar.getInstance())
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        pvTime.show(true);
    }

    public void initChart() {
        chart.getDescription().setEnabled(false);

        // Dragging is allowed but scaling and pinch zoom are off, so the month's days keep a fixed
        // spacing.
        chart.setMinOffset(35f);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are asked for at fractional or out-of-range positions as well; anything
                // outside 0 to dayList.size()-1 gets an empty label instead of an index error.
                if (value < 0 || value >= dayList.size()) {
                    return "";
                }

                String format = dayList.get((int) value);
                // Drops the first five characters of the day string and shows the rest as the tick
                // label.
                return format.substring(5, format.length());
            }
        };

        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole day indexes, matching the integer x values set in
        // setData.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(xAxisFormatter);

        leftAxis = chart.getAxisLeft();
        leftAxis.setDrawZeroLine(true);

        leftAxis.setSpaceBottom(0);
        // Both y axes are hidden; the marker view shows values when an entry is selected.
        leftAxis.setEnabled(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setXEntrySpace(20f);
        legend.setTextSize(12f);
        legend.setEnabled(true);


        StatisticMarkerView markerView = new StatisticMarkerView(getActivity());
        markerView.setChartView(chart);
        chart.setMarker(markerView);
    }

    public void setData() {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        // Totals add up every record in the response, including several records for the same day,
        // though only the first such record is plotted.
        double expend = 0;
        double income = 0;
        for (StatisticDataInfo dataInfo : statisticInfoList) {
            expend = SZArithUtil.add(expend, dataInfo.getExpend());
            income = SZArithUtil.add(income, dataInfo.getIncome());
        }

        dayList = DateUtil.getSimpleDays(dateSelect);

        // Each day of the month gets exactly one expense entry and one income entry at x = day
        // index. For example, in a 30-day month with one record on the third day, x = 2 carries
        // that record's amounts and the other 29 positions carry 0 with a null record in their
        // TurnOverChartItem.
        for (int i = 0; i < dayList.size(); i++) {
            boolean hasTurnover = false;
            // only the first record matching this day is plotted
            for (StatisticDataInfo bean : statisticInfoList) {
                if (dayList.get(i).equals(bean.getDateString())) {
                    // The flag passed to TurnOverChartItem is false for the expense entry and true
                    // for the income entry.
                    Entry entry0 = new Entry(i, (float) bean.getExpend(), new TurnOverChartItem(dayList.get(i), bean, false));
                    Entry entry2 = new Entry(i, (float) bean.getIncome(), new TurnOverChartItem(dayList.get(i), bean, true));
                    values1.add(entry0);
                    values2.add(entry2);
                    hasTurnover = true;
                    break;
                }
            }
            if (!hasTurnover) {
                Entry entry0 = new Entry(i, 0f, new TurnOverChartItem(dayList.get(i), null, false));
                Entry entry2 = new Entry(i, 0f, new TurnOverChartItem(dayList.get(i), null, true));
                values1.add(entry0);
                values2.add(entry2);
            }
        }

        // Forces exactly five evenly spaced x labels, whatever the month's length.
        xAxis.setLabelCount(5, true);
        // If the chart already holds data, data sets 0 (expense) and 1 (income) get new values;
        // the index order must match the order in which they are added below.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            lineDataSetCost = (LineDataSet) chart.getData().getDataSetByIndex(0);
            lineDataSetCost.setValues(values1);
            lineDataSetIncome = (LineDataSet) chart.getData().getDataSetByIndex(1);
            lineDataSetIncome.setValues(values2);

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The legend label is a fixed prefix followed by the formatted month total, so it is
            // set only when the data set is created.
            lineDataSetCost = new LineDataSet(values1, "\u603b\u652f\u51fa\uff1a" + Util.toMoneyString(expend));

            lineDataSetCost.setDrawIcons(false);
            lineDataSetCost.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSetCost.setColor(ContextCompat.getColor(getActivity(),R.color.colorGreen));
            lineDataSetCost.setDrawCircles(true);
            lineDataSetCost.setLineWidth(1.2f);
            lineDataSetCost.setDrawValues(false);
            lineDataSetCost.setCircleColor(ContextCompat.getColor(getActivity(),R.color.colorGreen));

            lineDataSetIncome = new LineDataSet(values2, "\u603b\u6536\u5165\uff1a" + Util.toMoneyString(income));
            lineDataSetIncome.setLineWidth(1.2f);
            lineDataSetIncome.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSetIncome.setDrawValues(false);
            lineDataSetIncome.setDrawIcons(false);
            lineDataSetIncome.setColor(ContextCompat.getColor(getActivity(),R.color.colorRed));
            lineDataSetIncome.setDrawCircles(true);
            lineDataSetIncome.setCircleColor(ContextCompat.getColor(getActivity(),R.color.colorRed));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSetCost);
            dataSets.add(lineDataSetIncome);

            LineData data = new LineData(dataSets);

            data.setValueTextSize(10f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String text = String.valueOf(value);
                    // Strips ".0" from whole numbers, so 12.0 shows as 12 and 12.5 stays
                    // unchanged.
                    if (text.endsWith(".0")) {
                        text = text.replace(".0", "");
                    }
                    return text;
                }
            });
            chart.setData(data);

            chart.invalidate();
            // Animates both axes over 1000 ms, only when a new data object is installed.
            chart.animateXY(1000, 1000);
        }
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int onGetChildView() {
        return R.layout.fragment_month_line_chart;
    }

    @Subscribe
    public void onAccountEvent(CommonEvent event) {
        switch (event.getEvent()) {
            case 4099:
            case 4100:
            case 4101:
            case 4120:
                onReloadData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindChildListeners() {
        txtDate.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
    }

    @Override
    public void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
        txtDate = findViewById(R.id.txtDate);

        txtBalance = findViewById(R.id.txtBalance);
        txtCost = findViewById(R.id.txtCost);
        txtIncome = findViewById(R.id.txtIncome);

        imgPre = findViewById(R.id.imgPre);
        imgNext = findViewById(R.id.imgNext);
    }

    @Override
    public void onChildViewCreated() {
        // Registers for EventBus so that onAccountEvent receives events.
        registEventBus();

        // dateSelect must be set before the label and onReloadData read it.
        dateSelect = new Date();

        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getContext(), recyclerView);
        txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
        // Content stays hidden until the first response calls isShowContent(true).
        isShowContent(false);
        onReloadData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgNext: {
                // The arrows move dateSelect one month through DateUtil, then refresh the label
                // and reload.
                dateSelect = DateUtil.getNextMonth(dateSelect);
                txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
                onReloadData(false);
                break;
            }
            case R.id.imgPre: {
                dateSelect = DateUtil.getPreMonth(dateSelect);
                txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
                onReloadData(false);
                break;
            }
            case R.id.txtDate: {
                showDatePicker();
                break;
            }
        }
    }

    @Override
    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
        try {
            // Reads the record by position from the adapter's data list. Any failure here,
            // including a missing record or date, is caught and printed, so the tap does nothing.
            StatisticDataInfo info = (StatisticDataInfo) adapter.getData().get(position);
            SearchCondition condition = new SearchCondition();
            condition.setBookId(getAccountBookInfo().getBookId());
            Date date = info.getDateDate();
            // The search runs from the start to the end of the tapped record's day within the
            // current book.
            condition.setBeginTime(SZDateUtil.getDataDateAll(SZDateUtil.getOneDateBegin(date)));
            condition.setEndTime(SZDateUtil.getDataDateAll(SZDateUtil.getOneDateEnd(date)));
            startActivity(condition, AccountListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReloadData(boolean isShow) {
        showBar();
        HashMap<String, String> typeInfos = new HashMap<>();
        // Requests from the start of the selected month to one day after its last day. The same
        // empty map is passed for both type arguments.
        request(getRequest().getStatisticDay(getAccountBookInfo().getBookId(), typeInfos, typeInfos, null, Util.getTimeData(Util.getMonthDayBegin(dateSelect)), Util.getTimeData(Util.getAfterDate(Util.getMonthDayEnd(dateSelect), 1))), new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                // An error only shows the error state; statisticInfoList and the chart keep their
                // previous contents.
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String content) {
                List<StatisticDataInfo> list = new Gson().fromJson(content, new TypeToken<List<StatisticDataInfo>>() {
                }.getType());
                // The first response becomes the list itself. Later ones clear and refill it,
                // keeping the reference the adapter holds.
                if (statisticInfoList != null) {
                    statisticInfoList.clear();
                    statisticInfoList.addAll(list);
                } else {
                    statisticInfoList = list;
                }
                isShowContent(true);
                // Rebuilds the chart and refreshes the list from the new data every time a
                // response succeeds.
                initView();
            }
        });
    }
}
