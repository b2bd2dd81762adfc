/*
 * Shows the owner's account books in a paged IRecyclerView and lets the user open, edit or delete
 * each one. onChildViewCreated calls onReloadData, which fetches the first page, replaces the
 * shared accountBookInfoList and builds a fresh adapter with its click handlers. onLoadMore
 * appends later pages to that same list, and onRefresh reloads from the first page. Deleting a
 * book removes it locally, posts a CommonEvent with code 4104 and the book id, then refetches the
 * loaded length in place. The list and adapter exist only after a reload succeeds, so the paging,
 * delete and event paths all rely on that first load.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.ManageAccountBookListAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.OnPageLoadListener;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 账本管理列表
 */
public class ManageAccountBookListActivity extends BaseActivity implements OnPageLoadListener {

    /**
     * Holds the paging state: getBeginPage feeds reloads and getCurrentPage feeds load-more
     * requests.
     */
    private IRecyclerView recyclerView;
    private ManageAccountBookListAdp accountBookAdp;
    /**
     * Shared by the adapter, the click listeners and the event handler. It is reassigned on every
     * successful reload and mutated in place everywhere else.
     */
    private List<AccountBookInfo> accountBookInfoList;

    @Override
    public int onGetChildView() {
        return R.layout.activity_manage_account_book_list;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onBindChildListeners() {
        // The add button opens AddAccountBookActivity with no book, while edit and item clicks
        // pass the chosen book.
        setImgRightBg(R.mipmap.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddAccountBookActivity.class);
            }
        });
        // Registers this activity as the OnPageLoadListener, so pull-to-refresh and load-more call
        // onRefresh and onLoadMore.
        recyclerView.setOnAllListener(this);
    }

    @Override
    public void onChildViewCreated() {
        setTitleTxt(R.string.txt_account_book_manage);
        showBackImgLeft();
        // Must run before any event is posted, or onCommonEvent receives nothing.
        registEventBus();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView);
        //加载数据
        onReloadData(false);
    }


    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        switch (event.getEvent()) {
            case 4102:
                finish();
                break;
            case 4103:
                AccountBookInfo newAccountBook = (AccountBookInfo) event.getObject();
                // Events that arrive before the first successful reload, or that carry no book,
                // are dropped.
                if (accountBookInfoList == null || newAccountBook == null) {
                    return;
                }
                int index = -1;
                // The loop does not break, so if two entries share the id, the last one is the one
                // replaced.
                for (int i = 0; i < accountBookInfoList.size(); i++) {
                    if (accountBookInfoList.get(i).getBookId().equals(newAccountBook.getBookId())) {
                        index = i;
                    }
                }
                if (index > -1) {
                    // Removing and re-adding at the same index keeps the edited book in its old
                    // position. When no id matches, the list is unchanged but the adapter is still
                    // notified.
                    accountBookInfoList.remove(index);
                    accountBookInfoList.add(index, newAccountBook);
                }
                accountBookAdp.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page the view reports as current; the response is appended, not swapped in.
        request(getRequest().getOwnerAccountBookListPage(recyclerView.getCurrentPage()), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                recyclerView.onLoadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String jsonStr) {
                isShowContent(true);
                PageInfo<AccountBookInfo> pageInfo = new Gson().fromJson(jsonStr, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // Needs the list created by a prior successful reload.
                accountBookInfoList.addAll(pageInfo.getData());
                accountBookAdp.notifyDataSetChanged();
                // The total page count lets the view decide whether more pages remain.
                recyclerView.onLoadMoreComplete(pageInfo.getRecordsTotalPage());

                // Logs every loaded book, whether one with a fixed name is present, and the total
                // count.
                SZUtil.logError("=======账本信息========");
                boolean isExist = false;
                for (AccountBookInfo accountBookInfo : accountBookInfoList) {
                    SZUtil.logError(accountBookInfo.toString());
                    if (accountBookInfo.getBookName().equalsIgnoreCase("张三吧台收支")) {
                        isExist = true;
                    }
                }
                SZUtil.logError("是否存在张三吧台收支：" + isExist);
                SZUtil.logError("全部账本数量：" + accountBookInfoList.size());
            }
        });
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onReloadData(final boolean isRefresh) {
        // A refresh already shows its own spinner, so only the first load shows the progress bar.
        if (!isRefresh) {
            showBar();
        }
        request(getRequest().getOwnerAccountBookListPage(recyclerView.getBeginPage()), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                // A failed first load switches to the error view; a failed refresh only stops the
                // spinner and keeps the old rows.
                if (!isRefresh) {
                    isShowError(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String jsonStr) {
                isShowContent(true);
                PageInfo<AccountBookInfo> pageInfo = new Gson().fromJson(jsonStr, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                accountBookInfoList = pageInfo.getData();
                // A new adapter is built on each reload. The listeners read the field rather than
                // a local copy, so they always index the current list.
                accountBookAdp = new ManageAccountBookListAdp(getActivity(), accountBookInfoList);
                accountBookAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter itemHolder, View view, int position) {
                        // Adapter positions are two ahead of list indices, e.g. position 2 opens
                        // the book at index 0.
                        startActivity(accountBookInfoList.get(position - 2), AddAccountBookActivity.class);
                    }
                });
                accountBookAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter itemHolder, @NonNull View view, int position) {
                        // The book is captured once here, so the delete callbacks act on it even
                        // if the list changes later.
                        final AccountBookInfo accountBookInfo = accountBookInfoList.get(position - 2);
                        switch (view.getId()) {
                            case R.id.imgEdit:
                                startActivity(accountBookInfo, AddAccountBookActivity.class);
                                break;
                            case R.id.imgDelete:
                                String content = "确定要删除" + accountBookInfo.getBookNameShow() + "？ ";
                                showWarningAlert("删除账本", content, "删除", null, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        showBar();
                                        // The delete request is sent only after the user confirms
                                        // in the warning dialog.
                                        request(getRequest().deleteAccountBook(accountBookInfo.getBookId()), new ResponseListener() {
                                            @Override
                                            public void onResponseError(int errorCode, String errorMsg) {
                                                closeBar();
                                            }

                                            @Override
                                            public void onResponseSuccess(String jsonStr) {
                                                closeBar();
                                                // Removes the captured book by equality, not by
                                                // position, so any shift in indices since the click
                                                // does not matter.
                                                accountBookInfoList.remove(accountBookInfo);
                                                accountBookAdp.notifyDataSetChanged();
                                                // Tells other subscribers which book id was deleted.
                                                EventBus.getDefault().post(new CommonEvent(4104,
                                                        accountBookInfo.getBookId()));
                                                // Refetches so the rows below the removed one are
                                                // filled in from the server.
                                                refreshDataList();
                                            }
                                        });
                                    }
                                });
                                break;

                        }
                    }
                });
                recyclerView.setIAdapter(accountBookAdp);
                recyclerView.onRefreshComplete(pageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * 仅仅刷新数据
     */
    private void refreshDataList() {
        if (isDealOnReloadData(accountBookInfoList)) {
            return;
        }
        // Requests the number of items that SZUtil.getRequestLength derives from the current list,
        // so every loaded page comes back in a single call.
        request(getRequest().getOwnerAccountBookListByLength(SZUtil.getRequestLength(accountBookInfoList)), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {

            }

            @Override
            public void onResponseSuccess(String jsonStr) {
                PageInfo<AccountBookInfo> pageInfo = new Gson().fromJson(jsonStr, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // Clearing and refilling keeps the same list object that was passed to the
                // adapter, instead of assigning a new one.
                accountBookInfoList.clear();
                accountBookInfoList.addAll(pageInfo.getData());
                accountBookAdp.notifyDataSetChanged();
                // Passes the total page count so the view can update its load-more state without
                // resetting the page.
                recyclerView.onDataListUpdated(pageInfo.getRecordsTotalPage());
            }
        });
    }
}
