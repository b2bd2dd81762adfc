/*
 * Shows the current account book's recycle bin as a paged list. Each row can be opened, or
 * permanently deleted or restored after a confirmation dialog. The first page builds the adapter
 * through setAdapter, and load-more appends further pages. After a delete or restore, the row is
 * dropped locally and refreshData re-fetches the loaded length. A restore also posts a
 * CommonEvent, and an incoming event 4148 triggers the same refresh.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.AccountRecycleBinAdp;
import com.cn.quanerel.account.bean.AccountRecycleBinInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.aspsine.irecyclerview.OnPageLoadListener;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 回收站
 */

public class AccountRecycleBinActivity extends BaseActivity{
    /**
     * Full reloads request getBeginPage; load-more requests getCurrentPage.
     */
    private IRecyclerView recyclerView;
    /**
     * Null until the first successful page. refreshData checks for that, while del, revert and
     * loadMore expect it to exist.
     */
    private AccountRecycleBinAdp accountRecycleBinAdp;


    /**
     * Permanently deletes one entry on the server. On success the matching row is removed locally
     * and refreshData re-fetches at the new length. On failure only the progress bar closes.
     */
    private void del(final String entryId){
        showBar();
        request(getRequest().delRecycleData(entryId), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String err) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                SZToast.success("删除成功！");
                closeBar();
                for (AccountRecycleBinInfo accountRecycleBinInfo:accountRecycleBinAdp.getData()){
                    if(accountRecycleBinInfo.getEntryId().equals(entryId)){
                        // Removing and then breaking keeps the for-each from continuing over the
                        // changed list, and only the first row with this entryId goes.
                        accountRecycleBinAdp.getData().remove(accountRecycleBinInfo);
                        accountRecycleBinAdp.notifyDataSetChanged();
                        refreshData();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Appends the page from getCurrentPage to the adapter's data. A failure is reported to the
     * list without touching loaded rows.
     */
    private void loadMore(){
        request(getRequest().getRecycleBinData(recyclerView.getCurrentPage(),getAccountBookInfo().getBookId()),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String err) {
                        recyclerView.onLoadMoreFailed();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        PageInfo<AccountRecycleBinInfo> pageInfo=new Gson().fromJson(response,new
                                TypeToken<PageInfo<AccountRecycleBinInfo>>(){}.getType());
                        List<AccountRecycleBinInfo> accountRecycleBinInfoList=pageInfo.getData();
                        accountRecycleBinAdp.getData().addAll(accountRecycleBinInfoList);
                        accountRecycleBinAdp.notifyDataSetChanged();
                        recyclerView.onLoadMoreComplete(pageInfo.getRecordsTotalPage());
                    }
                });
    }

    /**
     * Re-fetches the bin at the length SZUtil.getRequestLength derives from the loaded rows and
     * replaces them in place. If no adapter exists yet, setAdapter builds one from the response
     * instead. It returns without a request when the adapter exists and isDealOnReloadData accepts
     * its data. Errors leave the current rows.
     */
    private void refreshData(){
        if(accountRecycleBinAdp!=null&&isDealOnReloadData(accountRecycleBinAdp.getData())){
            return;
        }
        // If the adapter was never built, the request asks for one plain page.
        request(getRequest().getRecycleBinDataByLength(SZUtil.getRequestLength(accountRecycleBinAdp==null?null:accountRecycleBinAdp.getData()),getAccountBookInfo().getBookId()),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String err) {

                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        PageInfo<AccountRecycleBinInfo> pageInfo=new Gson().fromJson(response,new
                                TypeToken<PageInfo<AccountRecycleBinInfo>>(){}.getType());
                        // With no adapter, the response goes through setAdapter, which also wires
                        // the click handling.
                        if(accountRecycleBinAdp==null){
                            recyclerView.onRefreshComplete(setAdapter(response));
                        }else{
                            accountRecycleBinAdp.getData().clear();
                            accountRecycleBinAdp.getData().addAll(pageInfo.getData());
                            accountRecycleBinAdp.notifyDataSetChanged();
                        }
                        recyclerView.onDataListUpdated(pageInfo.getRecordsTotalPage());
                    }
                });
    }

    /**
     * Restores one entry on the server. On success the row is removed locally, a CommonEvent is
     * posted on the default EventBus, and refreshData reloads at the new length.
     */
    private void revert(final String entryId){
        showBar();
        request(getRequest().revertRecycleData(entryId), new ResponseListener() {
            @Override
            public void onResponseError(int errorCode, String err) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                SZToast.success("还原成功！");
                closeBar();
                for (AccountRecycleBinInfo accountRecycleBinInfo:accountRecycleBinAdp.getData()){
                    if(accountRecycleBinInfo.getEntryId().equals(entryId)){
                        accountRecycleBinAdp.getData().remove(accountRecycleBinInfo);
                        accountRecycleBinAdp.notifyDataSetChanged();
                        EventBus.getDefault().post(new CommonEvent(4147));
                        refreshData();
                        break;
                    }
                }
            }
        });
    }

    /**
     * 绘制列表数据
     * @param response
     */
    private int setAdapter(String response) {
        // Parses one page and builds a new adapter on its entries, replacing any previous one. It
        // wires row and button clicks, installs the adapter and returns the total page count for
        // onRefreshComplete.
        PageInfo<AccountRecycleBinInfo> pageInfo=new Gson().fromJson(response,new
                TypeToken<PageInfo<AccountRecycleBinInfo>>(){}.getType());
        List<AccountRecycleBinInfo> accountRecycleBinInfoList=pageInfo.getData();
        accountRecycleBinAdp=new AccountRecycleBinAdp(this,accountRecycleBinInfoList);
        accountRecycleBinAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                switch (view.getId()){
                    // Both buttons ask for confirmation first. The entry is read from the adapter
                    // only when the dialog is confirmed, at position minus two, so a tap at
                    // position 2 acts on the first row.
                    case R.id.txtDel:
                        showWarningAlert("彻底删除", "删除后将无法还原，确定删除？", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                del(((AccountRecycleBinInfo)adapter.getData().get(position-2)).getEntryId());
                            }
                        });
                        break;
                    case R.id.txtReturn:
                        showWarningAlert("还原", "确定要还原账单吗？", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                revert(((AccountRecycleBinInfo)adapter.getData().get(position-2)).getEntryId());
                            }
                        });
                        break;
                    default:
                        break;
                }

            }
        });
        accountRecycleBinAdp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Same two-row offset: position 2 opens the detail screen for the first entry.
                startActivity(((AccountRecycleBinInfo)adapter.getData().get(position-2)).getEntryId(),
                        AccountDetailActivity.class);
            }
        });
        recyclerView.setIAdapter(accountRecycleBinAdp);
        return pageInfo.getRecordsTotalPage();
    }

    @Override
    public void onBindChildListeners() {
        // Pull-to-refresh runs a full reload without the progress bar; load-more goes to loadMore.
        recyclerView.setOnAllListener(new OnPageLoadListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh() {
                onReloadData(true);
            }
        });
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        registEventBus();
        setTitleTxt("回收站");
        // Vertical layout, given a transparent color and 8dp converted to pixels.
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, SZUtil.dip2px(8.0F));
        onReloadData(false);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_recycle_bin;
    }

    /**
     * Requests the first page and rebuilds the adapter through setAdapter after
     * isShowContent(true). A refresh failure only stops the refresh indicator. A first-load
     * failure passes the code and message to showErrorWithMsg.
     */
    @Override
    public void onReloadData(boolean isLoadMoreOrRefresh) {
        if(!isLoadMoreOrRefresh){
            showBar();
        }
        request(getRequest().getRecycleBinData(recyclerView.getBeginPage(),getAccountBookInfo().getBookId()),
                new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String err) {
                        if(isLoadMoreOrRefresh){
                            recyclerView.setRefreshing(false);
                        }else{
                            showErrorWithMsg(errorCode,err);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        isShowContent(true);
                        recyclerView.onRefreshComplete(setAdapter(response));
                    }
                });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            // Event 4148 re-fetches the loaded length rather than restarting from the first page.
            case 4148:
                refreshData();
                break;
            default:
                break;
        }
    }
}
