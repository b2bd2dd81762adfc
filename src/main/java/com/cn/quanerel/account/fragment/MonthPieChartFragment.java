/*
 * Shows one month's account entries grouped by category, with expense, income and balance totals
 * and a list for one entry type at a time. On creation the month is set to the current date and
 * onReloadData requests the statistics; its success callback parses the JSON into
 * classificationStatisticInfoList, then dealData, setTotalView and changeType rebuild the totals
 * and the list. The month picker, the previous/next buttons and four event-bus codes all funnel
 * into onReloadData. The selected month, currentType and the two per-type chart items are shared
 * between these steps. Tapping a category row opens AccountListActivity filtered to that category
 * and month.
 */
package com.cn.quanerel.account.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountListActivity;
import com.cn.quanerel.account.adp.PieChartAdp;
import com.cn.quanerel.account.bean.ClassificationChartItem;
import com.cn.quanerel.account.bean.ClassificationChartRemarkItem;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.ClassificationStatisticInfo;
import com.cn.quanerel.account.bean.MultiEntity;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonthPieChartFragment extends BaseFragment implements View.OnClickListener, OnItemChildClickListener {
    private PieChartAdp pieChartAdp;
    private TextView txtDate, txtBalance, txtCost, txtIncome;
    private View imgPre, imgNext;
    private RecyclerView recyclerView;
    private List<ClassificationStatisticInfo> classificationStatisticInfoList;
    private ClassificationChartItem classificationChartItemCost;
    private ClassificationChartItem classificationChartItemIncome;
    /**
     * Replaced by a fresh list on every setAdp call, so the adapter never shares rows with an
     * earlier one.
     */
    private List<MultiEntity> entityList = new ArrayList<>();
    /**
     * currentType starts as "EXPEND" and survives reloads, so a refreshed month keeps showing
     * whichever type the user last chose.
     */
    private String cost, income, balance, currentType = "EXPEND";
    /**
     * Built lazily on the first date tap and reused after that.
     */
    private TimePickerView pvTime;
    /**
     * Any day inside the wanted month; the request and click filters derive the month bounds from
     * it.
     */
    private Date dateSelect;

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
        return R.layout.fragment_month_pie_chart;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        txtCost = (TextView) findViewById(R.id.txtCost);
        txtIncome = (TextView) findViewById(R.id.txtIncome);
        imgPre = findViewById(R.id.imgPre);
        imgNext = findViewById(R.id.imgNext);
    }

    @Override
    public void onBindChildListeners() {
        txtDate.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
    }

    @Override
    public void onChildViewCreated() {
        registEventBus();
        dateSelect = new Date();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getContext(), recyclerView);
        txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
        isShowContent(false);
        onReloadData(false);
    }

    //处理数据
    private void dealData() {
        // Both items are built from the same parsed list, so this must run after
        // classificationStatisticInfoList is assigned and before setTotalView reads the items.
        classificationChartItemCost = getAdpData("EXPEND");
        classificationChartItemIncome = getAdpData("INCOME");
    }

    //根据类型获取adp所需的数据
    private ClassificationChartItem getAdpData(String type) {
        // Makes two passes over the list, one to total the amounts and one to collect remark rows,
        // each keeping only entries whose type mode equals type. Example: EXPEND entries of 12.5
        // and 7.5 plus an INCOME entry of 100 give, for "EXPEND", money 20.0 and two remark items.
        // A list with no matching entries gives money 0 and an empty remark list.
        ClassificationChartItem item = new ClassificationChartItem();
        double money = 0;
        for (ClassificationStatisticInfo classificationStatisticInfo : classificationStatisticInfoList) {
            if (type.equals(classificationStatisticInfo.getEntryTypeMode())) {
                money = SZArithUtil.add(classificationStatisticInfo.getEntrySum(), money);
            }
        }
        List<ClassificationChartRemarkItem> list = new ArrayList<>();
        for (ClassificationStatisticInfo classificationStatisticInfo : classificationStatisticInfoList) {
            if (type.equals(classificationStatisticInfo.getEntryTypeMode())) {
                list.add(new ClassificationChartRemarkItem(classificationStatisticInfo.getEntryModeName(), classificationStatisticInfo.getEntrySum(), type, classificationStatisticInfo.getEntryType()));
            }
        }
        item.setClassificationChartRemarkItemList(list);
        item.setMoney(money);
        item.setType(type);
        return item;
    }

    //设置adp
    private void setAdp(ClassificationChartItem classificationChartItem) {
        entityList = new ArrayList<>();
        // If the item is null or the list is not valid, no rows are added and the adapter's empty
        // view for the month is shown instead.
        if (classificationChartItem != null && SZValidatorUtil.isValidList(classificationStatisticInfoList)) {
            // View type 1 is the chart header built from the summed item; each matching entry
            // follows as a view type 2 row.
            entityList.add(new MultiEntity(classificationChartItem, 1));
            for (ClassificationStatisticInfo classificationStatisticInfo : classificationStatisticInfoList) {
                if (classificationChartItem.getType().equals(classificationStatisticInfo.getEntryTypeMode())) {
                    entityList.add(new MultiEntity(classificationStatisticInfo, 2));
                }
            }
        }
        // A new adapter is created on each call rather than refreshing the old one, so the
        // listener and empty view have to be set again every time.
        pieChartAdp = new PieChartAdp(this, entityList);
        pieChartAdp.setEmptyView(Util.getEmptyView(getContext(), R.string.txt_empty_account_current_month));
        pieChartAdp.setOnItemChildClickListener(this);
        recyclerView.setAdapter(pieChartAdp);
    }

    //支出、收入、余额
    private void setTotalView() {
        // Subtracting 0.0 is used only to get the amount back as a string from SZArithUtil.
        cost = SZArithUtil.subWithStringReturn(classificationChartItemCost.getMoney(), 0.0);
        income = SZArithUtil.subWithStringReturn(classificationChartItemIncome.getMoney(), 0.0);
        // Balance is income minus cost, e.g. income 100 and cost 20 give 80.
        balance = SZArithUtil.subWithStringReturn(classificationChartItemIncome.getMoney(), classificationChartItemCost.getMoney());
        txtCost.setText(getString(R.string.txt_cost_with_colon) + cost);
        txtIncome.setText(getString(R.string.txt_income_with_colon) + income);
        txtBalance.setText(getString(R.string.txt_balance_with_colon) + balance);
    }

    //选择日期
    private void showDatePicker() {
        if (null == pvTime) {
            // Picking a date stores it, updates the month label and reloads, the same path as the
            // previous/next buttons.
            pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    txtDate.setText(DateUtil.getDateWithYearMonthToString(date));
                    dateSelect = date;
                    onReloadData(false);
                }
            }).setDate(Calendar.getInstance())
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setTitleColor(getResources().getColor(R.color.txtColorInPrimary))
                    .build();
        }
        pvTime.show(true);
    }

    /**
     * 切换显示支出或收入的图表
     *
     * @param type
     */
    public void changeType(String type) {
        // Stored so that later reloads and row clicks use the same type.
        this.currentType = type;
        // Any value other than "EXPEND" shows the income item.
        if ("EXPEND".equals(type)) {
            setAdp(classificationChartItemCost);
        } else {
            setAdp(classificationChartItemIncome);
        }
    }

    /**
     * 实现接口
     *
     * @param adapter
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        try {
            // Only type 2 rows hold a ClassificationStatisticInfo; if the cast or lookup throws,
            // the catch below prints it and no screen opens.
            ClassificationStatisticInfo classificationStatisticInfo = (ClassificationStatisticInfo) ((MultiEntity) adapter.getData().get(position)).getData();
            SearchCondition searchCondition = new SearchCondition();
            searchCondition.setBookId(getAccountBookInfo().getBookId());
            // Uses the same range as the statistics request: from the start of the month to one
            // day after the month's last day.
            searchCondition.setBeginTime(Util.getTimeData(Util.getMonthDayBegin(dateSelect)));
            searchCondition.setEndTime(Util.getTimeData(Util.getAfterDate(Util.getMonthDayEnd(dateSelect), 1)));
            List<ClassificationInfo> list = new ArrayList<>();
            ClassificationInfo classificationInfo = new ClassificationInfo();
            classificationInfo.setEtName(classificationStatisticInfo.getEntryModeName());
            classificationInfo.setEtId(classificationStatisticInfo.getEntryType());
            list.add(classificationInfo);
            searchCondition.setClassificationInfoList(list);
            // A currentType other than the two listed leaves the condition's type unset.
            switch (currentType) {
                case "EXPEND":
                    searchCondition.setType("EXPEND");
                    break;
                case "INCOME":
                    searchCondition.setType("INCOME");
                    break;
            }
            // The condition carries the book, the month range, the single tapped category and the
            // type to the list screen.
            startActivity(searchCondition, AccountListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期选择及上一月、下一月
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtDate:
                showDatePicker();
                break;
            case R.id.imgPre:
                // Moves one month back; the label and data are refreshed from the new date.
                dateSelect = DateUtil.getPreMonth(dateSelect);
                txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
                onReloadData(false);
                break;
            case R.id.imgNext:
                // Moves one month forward, mirroring the previous-month branch.
                dateSelect = DateUtil.getNextMonth(dateSelect);
                txtDate.setText(DateUtil.getDateWithYearMonthToString(dateSelect));
                onReloadData(false);
                break;
        }
    }

    @Override
    public void onReloadData(boolean showProgress) {
        // Cleared before the request so that a changeType call before the response arrives builds
        // an empty list rather than the previous month's data.
        classificationChartItemCost = null;
        classificationChartItemIncome = null;
        showBar();
        // The same empty map is passed for both type filters, along with null for the next
        // argument.
        HashMap<String, String> typeMap = new HashMap<>();
        request(getRequest().getClassificationStatistic(getAccountBookInfo().getBookId(), typeMap, typeMap, null, Util.getTimeData(Util.getMonthDayBegin(dateSelect)),
                Util.getTimeData(Util.getAfterDate(Util.getMonthDayEnd(dateSelect), 1))), new ResponseListener() {
            @Override
            public void onResponseSuccess(String result) {
                // Replaces the whole list with the server result; everything below derives from it
                // in order: chart items, totals, then the list for currentType.
                classificationStatisticInfoList = new Gson().fromJson(result, new TypeToken<List<ClassificationStatisticInfo>>() {
                }.getType());
                dealData();
                setTotalView();
                isShowContent(true);
                changeType(currentType);
            }

            @Override
            public void onResponseError(int code, String msg) {
                // On failure the chart items stay null, so the totals and list are not rebuilt for
                // this month.
                isShowError(true);
            }
        });

    }

    //账本数据相关的事件，重新加载
    @Subscribe
    public void onAccountEvent(CommonEvent event) {
        // Each of the four listed codes triggers a reload of the current month; any other code is
        // ignored.
        switch (event.getEvent()) {
            case 4099:
                this.onReloadData(false);
                break;
            case 4100:
                this.onReloadData(false);
                break;
            case 4101:
                this.onReloadData(false);
                break;
            case 4120:
                this.onReloadData(false);
                break;
        }
    }
}
