/*
 * Searches the entries of the current account book by a typed keyword or amount, and shows the
 * matches under a strip with income, cost and balance totals. A search first requests the totals
 * and, only when that request succeeds, the first page of entries; onLoadMore then appends further
 * pages for the same query. The fields content and amount carry the active query into every
 * request, and search() leaves at most one of them set. EventBus events received while the screen
 * is open re-run the totals and reload the list at its current length.
 */
package com.cn.quanerel.account.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.AccountAdp;
import com.cn.quanerel.account.bean.AccountInfo;
import com.cn.quanerel.account.bean.AccountPageInfo;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.OnLoadMoreListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountActivity extends BaseActivity implements OnLoadMoreListener {

    private ClearEditText edtTxtSearch;
    private TextView txtSearch;

    private IRecyclerView recyclerView;
    //适配器
    private AccountAdp accountAdp;
    /**
     * Backs accountAdp and holds the entries shown, in page order; a first search replaces its
     * contents and onLoadMore appends to it.
     */
    private List<AccountInfo> accountInfoList;

    private View viewAccountTotal;
    private TextView txtBalance;
    private TextView txtIncome;
    private TextView txtCost;

    /**
     * Query values sent with every request: search() sets one and leaves the other null, so "12.5"
     * goes to amount and "lunch" to content.
     */
    private String amount;
    private String content;

    @Override
    public int onGetChildView() {
        return R.layout.activity_search_account;
    }

    @Override
    public void onBindChildViews() {
        edtTxtSearch = (ClearEditText) findViewById(R.id.edtTxtSearch);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onBindChildListeners() {
        //取消下拉刷新
        recyclerView.setRefreshEnabled(false);
        // This activity supplies onLoadMore, which fetches the next page for the same content and
        // amount.
        recyclerView.setOnLoadMoreListener(this);
        //搜索按钮
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        //软键盘搜索键监听
        edtTxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SZUtil.hideSoftInput(getActivity(), edtTxtSearch);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        //集合
        accountInfoList = new ArrayList<>();
        //适配器
        accountAdp = new AccountAdp(this, accountInfoList);
        accountAdp.setEmptyTxtResId(R.string.txt_empty_account_search);
        accountAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter holder, View v, int position) {
                // The adapter position counts two rows ahead of the entries, so two is subtracted
                // to get the list index: position 2 opens accountInfoList.get(0).
                startActivity(accountInfoList.get(position - 2).getEntryId(), AccountDetailActivity.class);
            }
        });
        recyclerView.setIAdapter(accountAdp);
        // Stays hidden until getAccountList succeeds, so nothing shows before the first search
        // returns.
        recyclerView.setVisibility(View.GONE);

        showBackImgLeft();
        setTitleTxt(R.string.txt_account_search);
        // Needed for onCommonEvent to receive events.
        registEventBus();

        initHeader();

        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(this, recyclerView);
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header, null);
        //设置头部View
        recyclerView.addHeaderView(headerView);
        //获取统计区域
        viewAccountTotal = headerView.findViewById(R.id.viewAccountTotal);
        //获取结余
        txtBalance = (TextView) headerView.findViewById(R.id.txtBalance);
        //获取收入
        txtIncome = (TextView) headerView.findViewById(R.id.txtIncome);
        //获取支出
        txtCost = (TextView) headerView.findViewById(R.id.txtCost);

        // The totals read zero until getTotal fills them.
        txtBalance.setText(Util.toMoneyString(0.0));
        txtIncome.setText(Util.toMoneyString(0.0));
        txtCost.setText(Util.toMoneyString(0.0));

        // The header layout is reused, and its parts other than the totals strip are hidden here.
        headerView.findViewById(R.id.rltComplicatedTitle).setVisibility(View.GONE);
        headerView.findViewById(R.id.rltTab).setVisibility(View.GONE);
        headerView.findViewById(R.id.imgBgTop).setVisibility(View.GONE);
        headerView.findViewById(R.id.viewStatusBarSpace).setVisibility(View.GONE);
    }

    private void search() {
        // Both fields are cleared first so that a value from the previous query is not sent with
        // the new one; the local content below reaches the field only for non-numeric input.
        amount = null;
        content = null;
        String content = edtTxtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SZToast.warning("请输入搜索内容！");
            return;
        }
        SZUtil.hideSoftInput(this, edtTxtSearch);
        //搜索
        if (isNumber(content)) {
            // Text that Double.parseDouble accepts, such as "12.5" or "-3", is searched as an
            // amount; anything else, such as "lunch", is searched as content.
            amount = content;
        } else {
            this.content = content;
        }

        showBar();
        // Loads the totals and then the first page of entries from the totals callback; if the
        // totals request fails, the list request is never made.
        getTotal(true);
    }

    /**
     * True when Double.parseDouble accepts the whole trimmed text; any exception it throws means
     * false.
     */
    private boolean isNumber(String amount) {
        try {
            Double f = Double.parseDouble(amount);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onReloadData(boolean isRetry) {

    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case 4100:
                // Passes false because resetAccountListWithLength reloads the list itself, at its
                // current length.
                getTotal(false);
                resetAccountListWithLength();
                break;
            case 4101:
                // Reacts only when the event's entry was found in this list and removed from it.
                if (onDelAccount((AccountInfo) commonEvent.getObject())) {
                    getTotal(false);
                    resetAccountListWithLength();
                }
                break;
        }
    }

    /**
     * 重置集合
     */
    private void resetAccountListWithLength() {
        // Returns without a request when isDealOnReloadData reports true for the current list.
        if (isDealOnReloadData(accountInfoList)) {
            return;
        }
        showBar();
        // Re-requests from the beginning page with a length that SZUtil.getRequestLength derives
        // from the current list, then replaces the list rather than appending, so the entries
        // already loaded are rebuilt from one response.
        request(getRequest().searchAccountList(recyclerView.getBeginPage(), getAccountBookInfo().getBookId(), content, amount, SZUtil.getRequestLength(accountInfoList)), new ResponseListener() {
            @Override
            public void onResponseError(int paramInt, String paramString) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String paramString) {
                closeBar();
                AccountPageInfo accountPageInfo = new Gson().fromJson(paramString, AccountPageInfo.class);
                accountInfoList.clear();
                accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                accountAdp.notifyDataSetChanged();
                // Passes the total page count so the recycler view knows whether more pages
                // remain.
                recyclerView.onDataListUpdated(accountPageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * Removes the first entry equal to the given one, refreshes the adapter and, when one was
     * found, starts resetAccountListWithLength. Returns false for null or for an entry not in the
     * list.
     */
    private boolean onDelAccount(AccountInfo accountInfo) {
        boolean isDelSuccess = false;
        if (accountInfo != null) {
            for (AccountInfo temp : accountInfoList) {
                if (temp.equals(accountInfo)) {
                    accountInfoList.remove(temp);
                    isDelSuccess = true;
                    // Breaking right after remove keeps the for-each from going on over a changed
                    // list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            accountAdp.notifyDataSetChanged();
        }
        if (isDelSuccess) {
            resetAccountListWithLength();
        }
        return isDelSuccess;
    }

    private void resetTotalView() {
        viewAccountTotal.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
                viewAccountTotal.startAnimation(animation);
                txtBalance.setText(Util.toMoneyString(0.0));
                txtIncome.setText(Util.toMoneyString(0.0));
                txtCost.setText(Util.toMoneyString(0.0));
            }
        });
    }

    /**
     * 获取搜索结果的收支统计
     */
    private void getTotal(final boolean isGetAccountList) {
        // Uses the same content and amount as the list requests so the totals match the search; on
        // failure only the progress bar closes and the earlier totals stay on screen.
        request(getRequest().getSearchAccountStatistic(getAccountBookInfo().getBookId(), content, amount), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int paramInt, String paramString) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String paramString) {
                StatisticDataInfo statisticDataInfo = new Gson().fromJson(paramString, StatisticDataInfo.class);
                //设置统计金额
                txtCost.setText(Util.toMoneyString(statisticDataInfo.getExpend()));
                txtIncome.setText(Util.toMoneyString(statisticDataInfo.getIncome()));
                txtBalance.setText(Util.toMoneyString(statisticDataInfo.getBalance()));

                if (isGetAccountList) {
                    // Only a new search asks for the list here; event refreshes pass false and
                    // reload the list separately.
                    getAccountList();
                }
            }
        });
    }

    /**
     * 获取流水列表
     */
    private void getAccountList() {
        // Loads the first page for the query and replaces the list, then makes the list visible
        // and passes the total page count to the recycler view.
        request(getRequest().searchAccountList(recyclerView.getBeginPage(), getAccountBookInfo().getBookId(), content, amount), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int paramInt, String paramString) {
                closeBar();
                // Stops any refresh indicator so the view does not stay stuck in a refreshing
                // state after a failed load.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onResponseSuccess(String paramString) {
                isShowContent(true);
                AccountPageInfo accountPageInfo = new Gson().fromJson(paramString, AccountPageInfo.class);
                accountInfoList.clear();
                accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                accountAdp.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.onRefreshComplete(accountPageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * 为集合中进行每日收入支出的赋值
     */
    private void setAccountStatisticsDay(List<StatisticDataInfo> statisticDataInfoList) {
        // Attaches to each entry the first daily statistic whose date string equals the entry's
        // date formatted by DateUtil.getSimpleYearMonthDateTime, and does nothing when either list
        // fails SZValidatorUtil.isValidList. It walks the whole list, so entries from earlier
        // pages are also checked against the new page's daily totals, and an entry with no match
        // keeps the statistic it already had.
        if (SZValidatorUtil.isValidList(accountInfoList) && SZValidatorUtil.isValidList(statisticDataInfoList)) {
            for (AccountInfo account : accountInfoList) {
                for (StatisticDataInfo statistic : statisticDataInfoList) {
                    if (DateUtil.getSimpleYearMonthDateTime(account.getDate()).equals(statistic.getDateString())) {
                        account.setStatisticDataInfo(statistic);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page at getCurrentPage, not getBeginPage, and appends it to the list; on
        // failure the recycler view is told that loading more failed.
        request(getRequest().searchAccountList(recyclerView.getCurrentPage(), getAccountBookInfo().getBookId(), content, amount), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int paramInt, String paramString) {
                recyclerView.onLoadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String paramString) {
                isShowContent(true);
                AccountPageInfo accountPageInfo = new Gson().fromJson(paramString, AccountPageInfo.class);
                accountInfoList.addAll(accountPageInfo.getData().getEntryList());
                setAccountStatisticsDay(accountPageInfo.getData().getDayIAE());
                accountAdp.notifyDataSetChanged();
                recyclerView.onLoadMoreComplete(accountPageInfo.getRecordsTotalPage());
            }
        });
    }


}
