/*
 * Shows a paged list of account entries filtered by a SearchCondition received as the activity's
 * serializable extra. When the condition covers all types, a header shows income, expense and
 * balance. A full reload resets paging and installs an empty adapter. For all-type searches it
 * then fetches the totals first and the first page only after they arrive, so the header is filled
 * before the list. Load-more appends pages, and each response's per-day statistics are attached to
 * entries by matching dates. EventBus events re-fetch the already loaded length and the totals
 * after an entry changes or is deleted.
 */
package com.cn.quanerel.account.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.AccountAdp;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.bean.AccountPageInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.OnPageLoadListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示流水
 */

public class AccountListActivity extends BaseActivity implements OnPageLoadListener,View.OnClickListener {
    /**
     * Paged list: full loads ask for getBeginPage, load-more asks for getCurrentPage, and all-type
     * searches put the summary view in its header.
     */
    private IRecyclerView recyclerView;
    /**
     * Filter used by every request here. It is required: the activity finishes at creation when it
     * is missing.
     */
    private SearchCondition searchCondition;
    private AccountAdp accountAdp;
    /**
     * Entries behind accountAdp. A first-page load replaces this reference and builds a new
     * adapter on it. Load-more, length refreshes and deletions change it in place and then call
     * notifyDataSetChanged.
     */
    private List<AccountInfo> accountInfoList;
    /**
     * Set only by initHeader for all-type searches. getTotal writes them only under that same
     * condition, so they stay null otherwise.
     */
    private TextView txtIncome,txtCost,txtBalance;//收入/支出/结余
    private View viewAccountTotal;
    /**
     * Retry action for the error state. It runs a non-refresh reload, which shows the progress bar
     * again.
     */
    private View.OnClickListener onNetErrorClickListener;

    //有条件的获取账单
    private void getAccountList(){
        // Loads the first page with every filter and rebuilds the adapter from it. On failure the
        // page counter is reset and an adapter with no data and the retry listener replaces the
        // list.
        request(getRequest().getAccountList(recyclerView.getBeginPage(),searchCondition.getBookId(),searchCondition.getEntryModeTypeMap()
                ,searchCondition.getMemberIds(),searchCondition.getType(),searchCondition.getBeginTime(),searchCondition.getEndTime())
                , new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String err) {
                        closeBar();
                        recyclerView.resetPage();
                        recyclerView.setIAdapter(new AccountAdp(getActivity(),null,3,onNetErrorClickListener));
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        closeBar();
                        AccountPageInfo accountPageInfo=new Gson().fromJson(response,AccountPageInfo.class);
                        // Day statistics are attached before the adapter is built, so the first
                        // bind already sees them.
                        accountInfoList=accountPageInfo.getData().getEntryList();
                        setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                        accountAdp=new AccountAdp(getActivity(),accountInfoList);
                        accountAdp.setAccountType(searchCondition.getType());
                        // The clicked position runs two ahead of the list index, so a click at
                        // position 2 opens the detail screen for accountInfoList entry 0.
                        accountAdp.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter itemHolder, View view, int position) {
                                //跳转详情页
                                startActivity(accountInfoList.get(position-2).getEntryId(),AccountDetailActivity.class);
                            }
                        });
                        recyclerView.setIAdapter(accountAdp);
                        // Reports the server's total page count together with completion of the
                        // first page.
                        recyclerView.onRefreshComplete(accountPageInfo.getRecordsTotalPage());
                    }
                });
    }




    //获取流水变更长度的数据
    private void getAccountListWithLength(){
        // Re-fetches a length that SZUtil.getRequestLength derives from the loaded list, rather
        // than a single page. It then swaps the contents in place under the progress bar. A
        // failure only closes the bar and keeps the current rows.
        showBar();
        request(getRequest().getAccountListWithLength(SZUtil.getRequestLength(accountInfoList),searchCondition.getBookId(),
                searchCondition.getEntryModeTypeMap(),searchCondition.getType(),searchCondition.getBeginTime(),searchCondition.getEndTime()), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String err) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                AccountPageInfo accountPageInfo=new Gson().fromJson(response,AccountPageInfo.class);
                // Clearing and refilling the same list keeps the bound adapter, so
                // notifyDataSetChanged is enough.
                accountInfoList.clear();
                accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                accountAdp.notifyDataSetChanged();
                // Updates the page count after the in-place refresh, instead of the refresh
                // completion that getAccountList uses.
                recyclerView.onDataListUpdated(accountPageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * For all-type searches, fetches income, expense and balance into the header. With
     * isGetAccountList true, the first page is requested only after the totals arrive, or at once
     * when the search is not all-type. Event handlers pass false because they re-fetch the list
     * themselves.
     */
    private void getTotal(final boolean isGetAccountList){
        if(searchCondition.isSearchAllType()){
            request(getRequest().getStatistic(searchCondition.getBookId(), searchCondition.getEntryModeTypeMap(), searchCondition.getType()
                    , searchCondition.getBeginTime(), searchCondition.getEndTime()), new ResponseListener() {
                @Override
                public void onResponseError(int errorCode, String err) {
                    // A totals failure shows the same retry state as a list failure, and the list
                    // is never requested.
                    closeBar();
                    recyclerView.resetPage();
                    recyclerView.setIAdapter(new AccountAdp(getActivity(),null,3,onNetErrorClickListener));
                }

                @Override
                public void onResponseSuccess(String response) {
                    StatisticDataInfo statisticDataInfo=new Gson().fromJson(response,StatisticDataInfo.class);
                    txtCost.setText(Util.toMoneyString(statisticDataInfo.getExpend()));
                    txtIncome.setText(Util.toMoneyString(statisticDataInfo.getIncome()));
                    txtBalance.setText(Util.toMoneyString(statisticDataInfo.getBalance()));
                    // Chaining here keeps the two requests in order; on this path only
                    // getAccountList closes the progress bar.
                    if(isGetAccountList){
                        getAccountList();
                    }
                }
            });
        }else{
            if(isGetAccountList){
                getAccountList();
            }
        }
    }

    /**
     * Adds the summary header only for all-type searches, zeroes the three amounts and hides the
     * title, tab, top image and status-bar spacer views. This must run before the first load,
     * because getTotal writes into these text views.
     */
    private void initHeader(){
        if(searchCondition.isSearchAllType()){
            //类型为全部/收入以及支出的时候统计 （复杂的统计显示 隐藏）
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header, null);
            recyclerView.addHeaderView(headerView);
            viewAccountTotal=headerView.findViewById(R.id.viewAccountTotal);
            txtBalance= (TextView) headerView.findViewById(R.id.txtBalance);
            txtIncome= (TextView) headerView.findViewById(R.id.txtIncome);
            txtCost= (TextView) headerView.findViewById(R.id.txtCost);
            txtBalance.setText(Util.toMoneyString(0.00));
            txtIncome.setText(Util.toMoneyString(0.00));
            txtCost.setText(Util.toMoneyString(0.00));
            //隐藏标题栏
            headerView.findViewById(R.id.rltComplicatedTitle).setVisibility(View.GONE);
            headerView.findViewById(R.id.rltTab).setVisibility(View.GONE);
            headerView.findViewById(R.id.imgBgTop).setVisibility(View.GONE);
            headerView.findViewById(R.id.viewStatusBarSpace).setVisibility(View.GONE);
            resetTotalView();
        }
    }

    /**
     * View.post runs the slide-in animation and the reset to zero on the UI thread once
     * viewAccountTotal is attached.
     */
    private void resetTotalView(){
        viewAccountTotal.post(new Runnable() {
            @Override
            public void run() {
                viewAccountTotal.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_in));
                txtBalance.setText(Util.toMoneyString(0.00));
                txtIncome.setText(Util.toMoneyString(0.00));
                txtCost.setText(Util.toMoneyString(0.00));
            }
        });
    }


    /**
     * Gives each entry the first day statistic whose date string equals the entry's date as
     * formatted by DateUtil.getSimpleYearMonthDateTime. Entries with no match keep any statistic
     * they already had. Nothing happens unless SZValidatorUtil.isValidList accepts both lists. The
     * cost is entries times days: 20 entries against 5 days is at most 100 comparisons.
     */
    private void setAccountStatisticsDay(List<StatisticDataInfo> dayStatistic){
        if(SZValidatorUtil.isValidList(accountInfoList)&&SZValidatorUtil.isValidList(dayStatistic)){
            for(AccountInfo accountInfo:accountInfoList){
                for(StatisticDataInfo statisticDataInfo:dayStatistic){
                    if(DateUtil.getSimpleYearMonthDateTime(accountInfo.getDate()).equals(statisticDataInfo.getDateString())){
                        accountInfo.setStatisticDataInfo(statisticDataInfo);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onBindChildListeners() {
        // The activity itself receives refresh and load-more callbacks.
        recyclerView.setOnAllListener(this);
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        // Without a search condition the activity closes before any listener, header or request is
        // set up.
        searchCondition=(SearchCondition) getSerializableExtra();
        if(null==searchCondition){
            finish();
            return;
        }
        onNetErrorClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReloadData(false);
            }
        };
        registEventBus();
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(),recyclerView);
        // The list exists before any response, so events that arrive before the first page work on
        // an empty list rather than null.
        accountInfoList=new ArrayList<>();
        // initHeader must come before onReloadData because getTotal writes into the header's text
        // views.
        initHeader();
        onReloadData(false);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_list;
    }

    /**
     * Requests getCurrentPage with the same filters and appends its entries. Day statistics are
     * then matched over the whole list, so an earlier entry whose date appears in this response's
     * statistics takes the newer statistic.
     */
    @Override
    public void onLoadMore() {
        request(getRequest().getAccountList(recyclerView.getCurrentPage(),searchCondition.getBookId(),searchCondition.getEntryModeTypeMap()
                        ,searchCondition.getMemberIds(),searchCondition.getType(),searchCondition.getBeginTime(),searchCondition.getEndTime())
                , new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String err) {
                        // Failure is only reported to the list; loaded entries stay as they are.
                        recyclerView.onLoadMoreFailed();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        AccountPageInfo accountPageInfo=new Gson().fromJson(response,AccountPageInfo.class);
                        accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                        setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                        accountAdp.notifyDataSetChanged();
                        recyclerView.onLoadMoreComplete(accountPageInfo.getRecordsTotalPage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    /**
     * Full reload. The progress bar shows only for non-refresh reloads, since onRefresh passes
     * true. An adapter with no data replaces the list and paging resets to the first page. Then
     * either the totals followed by the list, or just the list, is requested.
     */
    @Override
    public void onReloadData(boolean isRefresh) {
        if(!isRefresh){
            showBar();
        }
        accountAdp=new AccountAdp(getActivity(),null,4);
        recyclerView.setIAdapter(accountAdp);
        recyclerView.resetPage();
        if(searchCondition.isSearchAllType()){
            getTotal(true);
        }else{
            getAccountList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Event 4100 re-fetches the loaded length and the totals. Event 4101 carries the deleted
     * AccountInfo: the totals are refreshed and the first entry with the same entryId is removed
     * at once. The list is then re-fetched at the new, shorter length.
     */
    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case 4100:
                getAccountListWithLength();
                getTotal(false);
                break;
            case 4101:
                //删除一条流水
                getTotal(false);
                AccountInfo accountInfo=(AccountInfo) commonEvent.getObject();
                for(AccountInfo acc:accountInfoList){
                    if(accountInfo.getEntryId().equals(acc.getEntryId())){
                        accountInfoList.remove(acc);
                        accountAdp.notifyDataSetChanged();
                        // Breaking right after remove stops the for-each before it advances over
                        // the list it just changed.
                        break;
                    }
                }
                getAccountListWithLength();
                break;
            default:
                break;
        }
    }
}
