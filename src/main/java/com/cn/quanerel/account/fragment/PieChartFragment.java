/*
 * Category pie chart for a search result. It requests per-category sums for the search condition,
 * then builds two chart items by summing the cost rows and the income rows separately. It also
 * pushes the totals for the searched types to the host SearchResultActivity. The list shows one
 * chart, for currentType, followed by that type's category rows. Tapping a row opens the account
 * list narrowed to that category. Bus events for account changes run the whole load again.
 */
package com.cn.quanerel.account.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.cn.quanerel.account.BaseFragment;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.AccountListActivity;
import com.cn.quanerel.account.activity.SearchResultActivity;
import com.cn.quanerel.account.adp.PieChartAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.ClassificationChartItem;
import com.cn.quanerel.account.bean.ClassificationChartRemarkItem;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.ClassificationStatisticInfo;
import com.cn.quanerel.account.bean.MultiEntity;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZArithUtil;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果中的分类饼图（按查询条件统计各分类的收支）
 */
public class PieChartFragment extends BaseFragment implements OnItemChildClickListener {
    private SearchCondition searchCondition;
    private PieChartAdp pieChartAdp;
    private RecyclerView recyclerView;
    /**
     * Raw rows from the last successful load; null until then.
     */
    private List<ClassificationStatisticInfo> classificationStatisticInfoList;
    /**
     * This field and classificationChartItemIncome are rebuilt from
     * classificationStatisticInfoList by dealData. They are cleared to null at the start of each
     * reload.
     */
    private ClassificationChartItem classificationChartItemCost;
    private ClassificationChartItem classificationChartItemIncome;
    /**
     * Replaced with a new list on each setAdp call, never edited in place.
     */
    private List<MultiEntity> entityList = new ArrayList<>();
    /**
     * Type of the chart shown now. It is also the type given to the account list when a row is
     * tapped.
     */
    private String currentType;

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
        return R.layout.fragment_pie_chart;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        registEventBus();
        // The search condition comes in the arguments under this fragment's simple name; without
        // it there is nothing to show, so the host screen closes.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        searchCondition = (SearchCondition) getArguments().getSerializable(getRequestTag());
        if (searchCondition == null) {
            getActivity().finish();
            return;
        }
        // A search over both types opens on expenses; otherwise the searched type is the only one.
        currentType = isAllTypeSearch() ? "EXPEND" : searchCondition.getType();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getContext(), recyclerView);
        // Content stays hidden until the first response.
        isShowContent(false);
        onReloadData(false);
    }

    /**
     * 是否查询全部收支类型（只有此时才可在收入、支出图表间切换）
     */
    public boolean isAllTypeSearch() {
        return searchCondition != null && searchCondition.isSearchAllType();
    }

    //处理数据
    private void dealData() {
        // Both types are always computed, even when only one was searched; the other then has no
        // rows and a total of 0.
        classificationChartItemCost = getAdpData("EXPEND");
        classificationChartItemIncome = getAdpData("INCOME");
    }

    //根据类型获取adp所需的数据
    private ClassificationChartItem getAdpData(String type) {
        ClassificationChartItem item = new ClassificationChartItem();
        double money = 0;
        List<ClassificationChartRemarkItem> list = new ArrayList<>();
        // For example, EXPEND rows of 12.5 and 7.5 plus one INCOME row of 100 give an "EXPEND"
        // item with money 20 and two slices. The income row is skipped.
        for (ClassificationStatisticInfo classificationStatisticInfo : classificationStatisticInfoList) {
            if (type.equals(classificationStatisticInfo.getEntryTypeMode())) {
                // Totals are added through SZArithUtil.add.
                money = SZArithUtil.add(classificationStatisticInfo.getEntrySum(), money);
                // Each slice records its category's own sum and its category id as the mode.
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
        // The chart sits at position 0 as type 1, followed by the rows of the same type as type 2.
        // Without data the list stays empty and the adapter shows the empty view.
        if (classificationChartItem != null && SZValidatorUtil.isValidList(classificationStatisticInfoList)) {
            entityList.add(new MultiEntity(classificationChartItem, 1));
            for (ClassificationStatisticInfo classificationStatisticInfo : classificationStatisticInfoList) {
                // Rows of the other type are left out, so the chart and the rows below it always
                // cover the same type.
                if (classificationChartItem.getType().equals(classificationStatisticInfo.getEntryTypeMode())) {
                    entityList.add(new MultiEntity(classificationStatisticInfo, 2));
                }
            }
        }
        // A new adapter is made on each call, with this fragment as the row click listener.
        pieChartAdp = new PieChartAdp(this, entityList);
        pieChartAdp.setEmptyView(Util.getEmptyView(getContext(), R.string.txt_empty_account));
        pieChartAdp.setOnItemChildClickListener(this);
        recyclerView.setAdapter(pieChartAdp);
    }

    //账本、收支、余额及日期，显示在查询结果页面的顶部
    private void setTotalView() {
        String bookName = null;
        AccountBookInfo accountBookInfo = getAccountBookInfo();
        if (accountBookInfo != null) {
            bookName = accountBookInfo.getBookName();
        }
        String income = null;
        String cost = null;
        String balance = null;
        // Only the searched types are shown; the balance only makes sense when both are searched.
        switch (searchCondition.getType()) {
            case "WHOLE":
                income = Util.toMoneyString(classificationChartItemIncome.getMoney());
                cost = Util.toMoneyString(classificationChartItemCost.getMoney());
                // Both chart items are non-null here because dealData has just run in the same
                // response.
                balance = SZArithUtil.subWithStringReturn(classificationChartItemIncome.getMoney(), classificationChartItemCost.getMoney());
                break;
            case "EXPEND":
                cost = Util.toMoneyString(classificationChartItemCost.getMoney());
                break;
            case "INCOME":
                income = Util.toMoneyString(classificationChartItemIncome.getMoney());
                break;
        }
        // The totals are shown only when the host is a SearchResultActivity; any other host gets
        // nothing.
        if (getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) getActivity()).setView(bookName, income, cost, balance, searchCondition.getBeginTime(), searchCondition.getEndTime());
        }
    }

    /**
     * 切换显示支出或收入的图表
     *
     * @param type
     */
    public void changeType(String type) {
        this.currentType = type;
        // Any type other than "EXPEND" shows the income chart. If no load has finished, the chart
        // item is null and the list shows only the empty view.
        if ("EXPEND".equals(type)) {
            setAdp(classificationChartItemCost);
        } else {
            setAdp(classificationChartItemIncome);
        }
    }

    /**
     * 点击分类，查看该分类在查询条件下的账单
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        try {
            // Only type-2 rows carry a ClassificationStatisticInfo; the cast fails on any other row
            // and the click is dropped.
            ClassificationStatisticInfo classificationStatisticInfo = (ClassificationStatisticInfo) ((MultiEntity) adapter.getData().get(position)).getData();
            // The list screen gets a copy narrowed to this category and type, so this fragment's
            // condition stays as it is.
            SearchCondition hisSearchCondition = Util.copyMode(searchCondition, SearchCondition.class);
            List<ClassificationInfo> list = new ArrayList<>();
            ClassificationInfo classificationInfo = new ClassificationInfo();
            classificationInfo.setEtName(classificationStatisticInfo.getEntryModeName());
            classificationInfo.setEtId(classificationStatisticInfo.getEntryType());
            list.add(classificationInfo);
            hisSearchCondition.setClassificationInfoList(list);
            // The copy also drops the original entry-mode map, and its type becomes the chart
            // shown now.
            hisSearchCondition.setEntryModeTypeMap(null);
            hisSearchCondition.setType(currentType);
            startActivity(hisSearchCondition, AccountListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReloadData(boolean showProgress) {
        // Clearing the chart items first means a changeType call made before the response arrives
        // shows the empty view, not stale data.
        classificationChartItemCost = null;
        classificationChartItemIncome = null;
        showBar();
        // The request is built from the full search condition, including its type. For a
        // single-type search, the other chart therefore has no rows.
        request(getRequest().getClassificationStatistic(searchCondition.getBookId(), searchCondition.getEntryModeTypeMap(), searchCondition.getMemberIds(), searchCondition.getType(),
                searchCondition.getBeginTimeSearch(), searchCondition.getEndTimeSearch()), new ResponseListener() {
            @Override
            public void onResponseSuccess(String result) {
                classificationStatisticInfoList = new Gson().fromJson(result, new TypeToken<List<ClassificationStatisticInfo>>() {
                }.getType());
                // A null parse result counts as no data, so the fragment shows totals of 0 and the
                // empty view.
                if (classificationStatisticInfoList == null) {
                    classificationStatisticInfoList = new ArrayList<>();
                }
                dealData();
                setTotalView();
                isShowContent(true);
                // The chart that was on screen before the reload is kept.
                changeType(currentType);
            }

            @Override
            public void onResponseError(int code, String msg) {
                isShowError(true);
            }
        });
    }

    //账单数据变化时，重新查询
    @Subscribe
    public void onAccountEvent(CommonEvent event) {
        switch (event.getEvent()) {
            // Any of these four events reloads everything; others are ignored.
            case 4099:
            case 4100:
            case 4101:
            case 4120:
                onReloadData(false);
                break;
        }
    }
}
