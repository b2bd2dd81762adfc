/*
 * Manages the members of an account book. It lists members with their permissions and lets the
 * user kick a member, edit a member's add, edit and delete rights in a popup, invite members, or
 * leave the book. The book arrives as a serializable intent extra keyed by getRequestTag(). Each
 * action goes through a confirmation dialog or popup, shows the progress bar and calls
 * AccountMemberHelper. The helper's AccountMemberPView callbacks close the bar and apply the
 * result to memberList and the adapter. Leaving the book uses getAccountBookInfo() rather than the
 * extra, and the book owner is refused with a toast.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.MemberWithPowerAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.presenters.member.AccountMemberHelper;
import com.cn.quanerel.account.presenters.member.AccountMemberPView;
import com.cn.quanerel.account.view.PopMemberCtrl;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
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
 * 账户成员管理
 */
public class MemberManageActivity extends BaseActivity implements OnItemChildClickListener, AccountMemberPView, OnRefreshListener {

    /**
     * Read from the intent extra. Its id is used for the member requests, and its owner id is
     * passed to the adapter.
     */
    private AccountBookInfo accountBook;

    private IRecyclerView recyclerView;

    private List<MemberInfo> memberList;

    private MemberWithPowerAdp memberAdp;

    private AccountMemberHelper accountMemberHelper;

    private TextView txtShareBook;

    private TextView txtQuitBook;

    @Override
    public int onGetChildView() {
        return R.layout.activity_member_manage;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        txtShareBook = (TextView) findViewById(R.id.txtShareBook);
        txtQuitBook = (TextView) findViewById(R.id.txtQuitBook);
    }

    @Override
    public void onBindChildListeners() {
        recyclerView.setOnRefreshListener(this);
        txtShareBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ShareAccountBookActivity.class);
            }
        });
        txtQuitBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner check compares the logged-in user's id with the owner id of
                // getAccountBookInfo(), not the intent extra. An owner gets a warning toast
                // instead of the quit dialog.
                if (getUserInfo().getId().equals(getAccountBookInfo().getBookOwnerId())){
                    SZToast.warningLong("您是账本主，无法退出~");
                }else{
                    alertQuitBook();
                }
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        // The extra key is the request tag, so the starting activity must put the book under that
        // same key; without it the screen closes at once.
        accountBook = (AccountBookInfo) getIntent().getSerializableExtra(getRequestTag());
        if (accountBook == null){
            finish();
            return;
        }
        setTitleTxt(R.string.txt_book_members);
        showBackImgLeft();
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this,recyclerView);
        accountMemberHelper = new AccountMemberHelper(this);
        onReloadData(false);
    }


    @Override
    public void onReloadData(boolean isRefresh) {
        // Only the initial load shows the progress bar; a pull refresh passes true. The request
        // uses the recycler view's current page.
        if (!isRefresh) showBar();
        accountMemberHelper.getMemberList(accountBook.getBookId(),recyclerView.getCurrentPage(),getRequestTag());
    }

    @Override
    public void onGetMemberListSuccess(boolean isRefresh, List<MemberInfo> memberList,int recordsTotalPage) {
        // A refresh replaces the list and builds a new adapter. Load-more appends to the existing
        // list and adapter, so a refresh must have filled them first.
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
        // A failed refresh shows the network-error image with the code and message, then stops the
        // refresh indicator. A failed load-more only reports the failure, so the loaded rows stay.
        if (isRefresh){
            showErrorWithMsg(R.mipmap.ic_net_error_account, errCode, errMsg);
            recyclerView.setRefreshing(false);
        }else{
            recyclerView.onLoadMoreFailed();
        }
    }

    private void setAdapter() {
        // A new adapter is built on each refresh, so the child-click listener is set again each
        // time.
        memberAdp = new MemberWithPowerAdp(this,memberList, accountBook.getBookOwnerId());
        memberAdp.setOnItemChildClickListener(this);
        recyclerView.setIAdapter(memberAdp);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter holder, View childView, int childPosition) {
        // skip the recycler view's two header positions
        final MemberInfo user = memberList.get(childPosition - 2);
        // The kick button asks to remove the member, while the row container and the edit button
        // both open the permission popup; other ids are ignored. The index uses the two-position
        // offset above, so for example childPosition 4 maps to memberList index 2.
        switch (childView.getId()){
            case R.id.btnKick:
                alertKickOut(user);
                break;
            case R.id.lltCtrl:
            case R.id.btnEdit:
                showCtrl(user);
                break;

        }
    }

    @Override
    public void onRefresh() {
        onReloadData(true);
    }

    private void alertKickOut(final MemberInfo user) {
        // Confirmation only; the helper is called after the user accepts, and the bar stays up
        // until a kick callback closes it.
        showWarningAlert(null,getString(R.string.txt_sure_kick_out,user.getConsumerNickName()), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                showBar();
                accountMemberHelper.kickOutMember(user.getBuId(),getRequestTag());
            }
        });
    }

    /**
     * 退出账户
     */
    private void alertQuitBook() {
        // The book name shown comes from getAccountBookInfo(), and quitBook is given only the
        // request tag.
        showWarningAlert(null,"确定要退出 “"+ getAccountBookInfo().getBookName()+"” 吗？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                showBar();
                accountMemberHelper.quitBook(getRequestTag());
            }
        });
    }

    @Override
    public void onMemberKickOutSuccess(String buId) {
        closeBar();
        // Breaking right after remove keeps the for-each iterator from being advanced over the
        // changed list, which would throw ConcurrentModificationException for standard lists. Only
        // the first member with a matching buId is removed.
        for (MemberInfo member:memberList) {
            if (buId.equals(member.getBuId())){
                memberList.remove(member);
                break;
            }
        }
        memberAdp.notifyDataSetChanged();
        EventBus.getDefault().post(new CommonEvent(4113));
        // After the local removal and event, the list is fetched again.
        refreshDataList();
    }

    private void refreshDataList() {
        // No request is sent when isDealOnReloadData returns true.
        if (isDealOnReloadData(memberList)) return;
        // One request asks for a length derived from the current list by SZUtil.getRequestLength
        // instead of a single page.
        request(MyApp.getInstance().getCommonRequest().getAccountBookMemberListWithLength(accountBook.getBookId(), SZUtil.getRequestLength(memberList)), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                PageInfo<MemberInfo> pageInfo = new Gson().fromJson(response,new TypeToken<PageInfo<MemberInfo>>(){}.getType());
                // The list is cleared and refilled in place, so the field still points at the
                // object the adapter was created with.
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
    public void onQuitBookSuccess() {
        closeBar();
        // Posts code 4104 with the id from getAccountBookInfo(), the same book checked before
        // quitting, and then closes the screen.
        EventBus.getDefault().post(new CommonEvent(4104,getAccountBookInfo().getBookId()));
        finish();
    }

    @Override
    public void onQuitBookError(int errCode, String errMsg) {
        closeBar();
    }

    /**
     * 权限控制
     */
    private void showCtrl(final MemberInfo user) {
        // The popup starts from the member's current add, edit and delete flags. The consumerId
        // handed back to onSave is not used; the request identifies the member by buId.
        new PopMemberCtrl(this, user.getConsumerId(), user.isAddition(), user.isEditable(), user.isDeletable(), new PopMemberCtrl.OnSaveListener() {
            @Override
            public void onSave(String consumerId, boolean isAdd, boolean isUpdate, boolean isDelete) {
                // The change is sent only when isGoldVip(true) returns true. Otherwise saving
                // shows no bar and makes no request.
                if (isGoldVip(true)){
                    showBar();
                    accountMemberHelper.ctrlMember(user.getBuId(),isAdd,isUpdate,isDelete,getRequestTag());
                }
            }
        }).showOnAnchorFromBottom(getBaseView());
    }

    @Override
    public void onMemberCtrlSuccess(String buId, boolean isAdd, boolean isUpdate, boolean isDelete) {
        closeBar();
        // The toast shows before the local update. Any exception during the scan is printed and
        // swallowed, so the toast has already appeared even if no row changes.
        SZToast.success("修改成功！");
        try {
            // Returns after the first member whose buId matches, so only that row's flags change
            // and the adapter is notified once.
            for (MemberInfo member:memberList) {
                if (member.getBuId().equals(buId)){
                    member.setBuIsAddition(isAdd);
                    member.setBuIsEditable(isUpdate);
                    member.setBuIsDeletable(isDelete);
                    memberAdp.notifyDataSetChanged();
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMemberCtrlError(int errCode, String errMsg) {
        closeBar();
    }

}
