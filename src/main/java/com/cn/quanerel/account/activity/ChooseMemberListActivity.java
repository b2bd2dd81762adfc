/*
 * Paged, multi-select list of the members of one account book, the book being passed as the
 * serializable extra. The earlier choice arrives as the "list" extra, and every loaded page is
 * marked against it by consumer id, so the check marks survive reloads and paging. A full load
 * replaces memberList and builds a new adapter, while load-more appends to memberList. Reset
 * clears every choice; Sure posts CommonEvent 4144 with selectMemberList and closes the screen.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnPageLoadListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.MemberAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账本成员（查询条件），选中的成员通过事件 4144 返回
 */
public class ChooseMemberListActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

    /**
     * Needed by every request; without it the screen finishes before any load.
     */
    private AccountBookInfo accountBook;

    private IRecyclerView recyclerView;
    private Button btnReset;
    private Button btnSure;

    private List<MemberInfo> memberList;
    //已选中的成员
    private List<MemberInfo> selectMemberList;

    private MemberAdp memberAdp;

    @Override
    public int onGetChildView() {
        return R.layout.activity_choose_member_list;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnSure = (Button) findViewById(R.id.btnSure);
    }

    @Override
    public void onBindChildListeners() {
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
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
    public void onChildViewCreated() {
        accountBook = (AccountBookInfo) getSerializableExtra();
        if (accountBook == null) {
            finish();
            return;
        }
        setTitleTxt(R.string.txt_choose_member);
        showBackImgLeft();
        //获取已选中的成员
        selectMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("list");
        if (selectMemberList == null) {
            selectMemberList = new ArrayList<>();
        }
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView);
        onReloadData(false);
    }

    @Override
    public void onReloadData(final boolean isRefresh) {
        // A pull-down refresh keeps the list's own indicator; only the first load blocks the page.
        if (!isRefresh) showBar();
        // Starts from the list's first page; a successful reply replaces the whole list rather
        // than appending.
        request(getRequest().getAccountBookMemberList(accountBook.getBookId(), recyclerView.getBeginPage()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                // A failed pull-down refresh only stops the spinner and keeps the old rows, while
                // a failed first load shows the error view.
                if (isRefresh) {
                    recyclerView.setRefreshing(false);
                } else {
                    isShowError(true);
                }
            }

            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                PageInfo<MemberInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<MemberInfo>>() {
                }.getType());
                // Null data becomes an empty list so the adapter and later addAll calls have a
                // list to work on.
                memberList = pageInfo.getData();
                if (memberList == null) {
                    memberList = new ArrayList<>();
                }
                markChecked(memberList);
                setAdapter();
                // The total page count lets the list decide whether load-more stays possible.
                recyclerView.onRefreshComplete(pageInfo.getRecordsTotalPage());
            }
        });
    }

    private void loadMore() {
        // Appends to memberList and notifies memberAdp, so it relies on a successful full load
        // having run first.
        request(getRequest().getAccountBookMemberList(accountBook.getBookId(), recyclerView.getCurrentPage()), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                recyclerView.onLoadMoreFailed();
            }

            @Override
            public void onResponseSuccess(String response) {
                PageInfo<MemberInfo> pageInfo = new Gson().fromJson(response, new TypeToken<PageInfo<MemberInfo>>() {
                }.getType());
                if (pageInfo.getData() != null) {
                    markChecked(pageInfo.getData());
                    memberList.addAll(pageInfo.getData());
                }
                memberAdp.notifyDataSetChanged();
                recyclerView.onLoadMoreComplete(pageInfo.getRecordsTotalPage());
            }
        });
    }

    /**
     * Members arrive as new objects, so the earlier choice is matched by consumer id.
     */
    private void markChecked(List<MemberInfo> list) {
        // Each member is first unchecked and then checked if any selected entry has the same
        // consumer id; a member with a null id is never checked.
        for (MemberInfo memberInfo : list) {
            memberInfo.setCheck(false);
            for (MemberInfo selected : selectMemberList) {
                if (memberInfo.getConsumerId() != null && memberInfo.getConsumerId().equals(selected.getConsumerId())) {
                    memberInfo.setCheck(true);
                    break;
                }
            }
        }
    }

    private void setAdapter() {
        // The owner id goes to the adapter with the list; the adapter is replaced on each full
        // load.
        memberAdp = new MemberAdp(this, memberList, accountBook.getBookOwnerId());
        memberAdp.setOnItemClickListener(this);
        recyclerView.setIAdapter(memberAdp);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // skip the recycler view's two header positions
        MemberInfo memberInfo = memberList.get(position - 2);
        // For example, a tap at adapter position 2 toggles memberList index 0.
        memberInfo.setCheck(!memberInfo.isCheck());
        if (memberInfo.isCheck()) {
            // A newly checked member is added as this object; unchecking removes by consumer id,
            // since the stored entry may be a different object from the extra or from an earlier
            // load.
            selectMemberList.add(memberInfo);
        } else {
            for (MemberInfo selected : selectMemberList) {
                if (memberInfo.getConsumerId().equals(selected.getConsumerId())) {
                    selectMemberList.remove(selected);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                // Clears both the selection and the check marks; memberList and memberAdp are null
                // when nothing has loaded yet, hence the tests.
                selectMemberList.clear();
                if (memberList != null) {
                    for (MemberInfo memberInfo : memberList) {
                        memberInfo.setCheck(false);
                    }
                }
                if (memberAdp != null) {
                    memberAdp.notifyDataSetChanged();
                }
                break;
            case R.id.btnSure:
                // Posts the selection list itself; an empty list after Reset is posted too.
                EventBus.getDefault().post(new CommonEvent(4144, selectMemberList));
                finish();
                break;
        }
    }
}
