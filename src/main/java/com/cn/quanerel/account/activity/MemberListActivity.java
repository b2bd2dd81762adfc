/*
 * Shows the members of the current account book in a pull-to-refresh list and lets the user remove
 * one. onChildViewCreated reads the book, sets up the list and asks AccountMemberHelper for the
 * first page. The helper answers through the AccountMemberPView callbacks. A refresh result
 * replaces the list and rebuilds the adapter, while a load-more result is appended. A kick
 * confirmed in the dialog goes to the helper, and its success callback drops the member locally,
 * posts a CommonEvent and fetches the list again in one request. accountBook, memberList and
 * memberAdp are shared by all these callbacks.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.MemberAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.presenters.member.AccountMemberHelper;
import com.cn.quanerel.account.presenters.member.AccountMemberPView;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.aspsine.irecyclerview.OnRefreshListener;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 查看账户成员
 */
public class MemberListActivity extends BaseActivity implements OnItemChildClickListener, AccountMemberPView, OnRefreshListener {

    /**
     * Taken from getAccountBookInfo() in onChildViewCreated. Its book id goes into every member
     * request, and its owner id is handed to the adapter.
     */
    private AccountBookInfo accountBook;

    private IRecyclerView recyclerView;

    /**
     * Null until the first refresh result arrives. After that it is replaced by each refresh
     * result, and load-more, kick and permission callbacks change it in place.
     */
    private List<MemberInfo> memberList;

    private MemberAdp memberAdp;

    private AccountMemberHelper accountMemberHelper;


    @Override
    public int onGetChildView() {
        return R.layout.activity_member_list;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        // The right-hand title action opens ShareAccountBookActivity.
        setTxtTitleRight("邀请记账成员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShareAccountBookActivity.class);
            }
        });
    }

    @Override
    public void onBindChildListeners() {
        recyclerView.setOnRefreshListener(this);
    }

    @Override
    public void onChildViewCreated() {
        // Without a book there is no id to request members for, so the screen closes before any
        // list setup or request happens.
        accountBook = getAccountBookInfo();
        if (accountBook == null){
            finish();
            return;
        }
        setTitleTxt(R.string.txt_book_members);
        showBackImgLeft();
        // The layout manager and the helper must exist before onReloadData, which reads the
        // recycler view's page and calls the helper.
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this,recyclerView);
        accountMemberHelper = new AccountMemberHelper(this);
        onReloadData(false);
    }


    @Override
    public void onReloadData(boolean isRefresh) {
        // Only the initial load shows the progress bar; a pull refresh passes true and skips it.
        if (!isRefresh) showBar();
        accountMemberHelper.getMemberList(accountBook.getBookId(),recyclerView.getBeginPage(),getRequestTag());
    }

    @Override
    public void onGetMemberListSuccess(boolean isRefresh, List<MemberInfo> memberList,int recordsTotalPage) {
        // A refresh replaces the list and builds a fresh adapter. The append branch adds to
        // memberList and redraws memberAdp, so both must already exist from an earlier refresh.
        if (isRefresh){
            this.memberList = memberList;
            setAdapter();
            recyclerView.onRefreshComplete(recordsTotalPage);
        }else{
            this.memberList.addAll(memberList);
            memberAdp.notifyDataSetChanged();
            recyclerView.onLoadMoreComplete(recordsTotalPage);
        }
        isShowContent(true);
    }

    @Override
    public void onGetMemberListError(boolean isRefresh, int errCode, String errMsg) {
        // A failed refresh stops the refresh indicator and switches to the error view. A failed
        // load-more only reports the failure to the recycler view, so the rows already shown stay.
        if (isRefresh){
            recyclerView.setRefreshing(false);
            isShowError(true);
        }else{
            recyclerView.onLoadMoreFailed();
        }
    }

    private void setAdapter() {
        // A new adapter is built on every refresh, so the child-click listener has to be set again
        // on each one.
        memberAdp = new MemberAdp(this,memberList, accountBook.getBookOwnerId());
        memberAdp.setOnItemChildClickListener(this);
        recyclerView.setIAdapter(memberAdp);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter holder, View childView, int childPosition) {
        // skip the recycler view's two header positions
        final MemberInfo user = memberList.get(childPosition - 2);
        // Only the kick button is handled. The member was already looked up above with the
        // two-position offset, so for example childPosition 5 maps to memberList index 3.
        if (childView.getId() == R.id.btnKick){
            alertKickOut(user);
        }
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    private void alertKickOut(final MemberInfo user) {
        // The dialog only asks for confirmation; the list changes only when onMemberKickOutSuccess
        // reports back.
        showWarningAlert(getString(R.string.txt_kick_out),getString(R.string.txt_sure_kick_out,user.getConsumerNickName()), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // The bar stays up until one of the kick callbacks closes it.
                showBar();
                accountMemberHelper.kickOutMember(user.getBuId(),getRequestTag());
            }
        });
    }

    @Override
    public void onMemberKickOutSuccess(String buId) {
        closeBar();
        // Stopping right after remove is needed, because continuing a for-each loop over a
        // standard list changed this way makes its iterator throw ConcurrentModificationException.
        // Only the first member with a matching buId is removed.
        for (MemberInfo member:memberList) {
            if (buId.equals(member.getBuId())){
                memberList.remove(member);
                break;
            }
        }
        // Listeners on the default EventBus receive code 4113 after a kick.
        EventBus.getDefault().post(new CommonEvent(4113));
        memberAdp.notifyDataSetChanged();
        // After the local removal, refreshDataList fetches the member list again.
        refreshDataList();
    }

    private void refreshDataList() {
        // isDealOnReloadData is consulted first; when it returns true, no request is sent.
        if (isDealOnReloadData(memberList)) return;
        // Instead of asking for a page, one request asks for as many members as
        // SZUtil.getRequestLength derives from the current list.
        request(MyApp.getInstance().getCommonRequest().getAccountBookMemberListWithLength(accountBook.getBookId(), SZUtil.getRequestLength(memberList)), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                PageInfo<MemberInfo> pageInfo = new Gson().fromJson(response,new TypeToken<PageInfo<MemberInfo>>(){}.getType());
                // The existing list object is cleared and refilled instead of replaced, so the
                // field keeps pointing at the list the adapter was built with.
                memberList.clear();
                memberList.addAll(pageInfo.getData());
                memberAdp.notifyDataSetChanged();
                recyclerView.onDataListUpdated(pageInfo.getRecordsTotalPage());
            }

            @Override
            public void onResponseError(int responseCode, String message) {

            }
        });
    }

    @Override
    public void onMemberKickOutError(int errCode, String errMsg) {
        closeBar();
    }

    @Override
    public void onMemberCtrlSuccess(String buId, boolean isAdd, boolean isUpdate, boolean isDelete) {
        closeBar();
        // Sets the three permission flags on the first member with a matching buId and redraws
        // once. A buId that is not in the list changes nothing and leaves the adapter untouched.
        for (MemberInfo member : memberList) {
            if (buId.equals(member.getBuId())) {
                member.setBuIsAddition(isAdd);
                member.setBuIsEditable(isUpdate);
                member.setBuIsDeletable(isDelete);
                memberAdp.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onMemberCtrlError(int errCode, String errMsg) {
        closeBar();
    }

    @Override
    public void onQuitBookSuccess() {
        closeBar();
        // Code 4104 is posted together with the book id before the screen closes.
        EventBus.getDefault().post(new CommonEvent(4104, accountBook.getBookId()));
        finish();
    }

    @Override
    public void onQuitBookError(int errCode, String errMsg) {
        closeBar();
    }

}
