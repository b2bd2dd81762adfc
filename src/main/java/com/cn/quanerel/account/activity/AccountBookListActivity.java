/*
 * Shows the user's account books in a paged IRecyclerView. The first page is loaded on creation by
 * onReloadData(false), and pull-to-refresh calls onReloadData(true). A successful reload replaces
 * the list and builds a new adapter, and onLoadMore then appends later pages to that same list and
 * adapter. Tapping a book stores it in MyApp, posts event 4131 and closes the screen. The add icon
 * opens AddAccountBookActivity, and event 4102 closes the screen.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.AccountBookAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.aspsine.irecyclerview.OnPageLoadListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AccountBookListActivity extends BaseActivity implements View.OnClickListener, OnPageLoadListener {

    private IRecyclerView recyclerView;
    /**
     * onReloadData sets this to the first page's data, and onLoadMore adds later pages to the same
     * instance, which is what the adapter displays.
     */
    private List<AccountBookInfo> accountBookInfoList;
    private AccountBookAdp accountBookAdp;

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onBindChildListeners() {
        setImgRightBg(R.mipmap.ic_add, this);
        // This activity handles both the refresh and the load-more callbacks, which go to
        // onReloadData(true) and onLoadMore.
        recyclerView.setOnAllListener(this);
    }

    @Override
    public void onChildViewCreated() {
        setTitleTxt("我的账本");
        showBackImgLeft();
        registEventBus();
        // The content stays hidden until the first successful response calls isShowContent(true).
        isShowContent(false);
        SZIRecyclerViewUtil.setNoSpaceVerticalLinearLayoutManager(getActivity(), recyclerView);
        // false marks an initial load, so a progress bar is shown and a failure brings up the
        // error view instead of just stopping a pull spinner.
        onReloadData(false);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_book_list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgRight) {
            startActivity(AddAccountBookActivity.class);
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent){
        // Only event 4102 is handled; it closes this screen, and every other event code is
        // ignored.
        switch (commonEvent.getEvent()){
            case 4102:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page the view reports as current; on failure the view is told loading
        // failed so it can leave its load-more state.
        request(getRequest().getAccountBookListPage(recyclerView.getCurrentPage()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String msg) {
                recyclerView.onLoadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                PageInfo<AccountBookInfo> accountBookInfoPageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // The new page is appended to the list the adapter already holds, so a full notify
                // is enough to show it.
                accountBookInfoList.addAll(accountBookInfoPageInfo.getData());
                accountBookAdp.notifyDataSetChanged();
                // The total page count lets the view decide whether any further page can be
                // requested.
                recyclerView.onLoadMoreComplete(accountBookInfoPageInfo.getRecordsTotalPage());
                SZUtil.logError("=======账本信息========");
                // Logs each book and whether any book name equals a fixed name, ignoring case; the
                // result only goes to the log.
                boolean isHave = false;
                for (AccountBookInfo accountBookInfo : accountBookInfoList) {
                    SZUtil.logError(accountBookInfo.toString());
                    if (accountBookInfo.getBookName().equalsIgnoreCase("张三吧台收支")) {
                        isHave = true;
                    }
                }
                SZUtil.logError("是否存在张三吧台收支：" + isHave);
                SZUtil.logError("全部账本数量：" + accountBookInfoList.size());
            }
        });
    }

    @Override
    public void onReloadData(boolean isPull) {
        // A pull refresh shows its own spinner, so the progress bar is used only for the initial
        // load.
        if (!isPull) {
            showBar();
        }
        // Reloads always restart from the view's first page, discarding pages loaded before.
        request(getRequest().getAccountBookListPage(recyclerView.getBeginPage()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String msg) {
                if (!isPull) {
                    isShowError(true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onResponseSuccess(String json) {
                isShowContent(true);
                PageInfo<AccountBookInfo> accountBookInfoPageInfo = new Gson().fromJson(json, new TypeToken<PageInfo<AccountBookInfo>>() {
                }.getType());
                // The list reference is replaced and a fresh adapter built, so the click listener
                // below reads the list that matches what is displayed.
                accountBookInfoList = accountBookInfoPageInfo.getData();
                accountBookAdp = new AccountBookAdp(getActivity(), accountBookInfoList);
                SZUtil.logError("账本总数量:" + accountBookInfoList.size());
                accountBookAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter holder, View view, int p) {
                        // The click position counts two rows ahead of the data, so tapping the
                        // first book gives p = 2 and selects index 0.
                        MyApp.getInstance().setAccountBookInfo(accountBookInfoList.get(p - 2));
                        // Event 4131 announces the new current book to subscribers before this
                        // screen closes.
                        EventBus.getDefault().post(new CommonEvent(4131));
                        finish();
                    }
                });
                recyclerView.setIAdapter(accountBookAdp);
                recyclerView.onRefreshComplete(accountBookInfoPageInfo.getRecordsTotalPage());
                // The guide runs only after the adapter is set, because its first step looks up
                // the shadowLayout view by id at that moment.
                showGuide();
            }
        });
    }


    /**显示引导*/
    private void showGuide(){
        // Any exception while building or showing the guide is printed and dropped, so it cannot
        // interrupt the loaded list.
        try {
            // The three lists are parallel: index i of each gives one step's layout, highlighted
            // view and highlight shape.
            List<Integer> layoutIdList = new ArrayList<>();
            List<View> viewList = new ArrayList<>();
            List<HighLight.Shape> shapeList = new ArrayList<>();
            layoutIdList.add(R.layout.layout_guide_select_account_book);
            viewList.add(findViewById(R.id.shadowLayout));
            shapeList.add(HighLight.Shape.ROUND_RECTANGLE);

            // The second step circles the add icon that onBindChildListeners placed in the right
            // title slot.
            layoutIdList.add(R.layout.layout_guide_add_account_book);
            viewList.add(getImgRight());
            shapeList.add(HighLight.Shape.CIRCLE);

            showGuideList(layoutIdList,viewList,shapeList,"addAccountBook", false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
