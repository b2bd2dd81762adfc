/*
 * Sends account-book member requests through SZRetrofitManager and routes each result to the
 * AccountMemberPView given to the constructor. Each of the four public methods builds a call from
 * the app's common request object and passes it on with the caller's tag. Its listener forwards
 * the error code and message, or calls the matching success method. Only the member list parses
 * the response body, with Gson into a PageInfo; the other three ignore the body and echo their own
 * arguments back.
 */
package com.cn.quanerel.account.presenters.member;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 账本成员的Presenter
 */
public class AccountMemberHelper {

    /**
     * Every listener reads this field when a result arrives and skips its callback if it is null,
     * so a helper built with null still sends requests but reports nothing.
     */
    private AccountMemberPView accountMemberPView;

    public AccountMemberHelper(AccountMemberPView accountMemberPView) {
        this.accountMemberPView = accountMemberPView;
    }

    // 获取成员列表
    public void getMemberList(String accountBookId, final int page, String tag) {
        // The page number goes to the server and is also compared with 1 in both callbacks, so the
        // view gets true only for the first page; requesting page 3 passes false.
        SZRetrofitManager.getInstance().request(
                MyApp.getInstance().getCommonRequest().getAccountBookMemberList(accountBookId, page),
                tag, new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errMsg) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onGetMemberListError(page == 1, errorCode, errMsg);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type, so Gson fills
                        // the list with MemberInfo objects. Parsing runs before the null check, so
                        // a malformed body throws even when no view is set.
                        PageInfo<MemberInfo> pageInfo = gson.fromJson(response, new TypeToken<PageInfo<MemberInfo>>() {
                        }.getType());
                        if (accountMemberPView != null) {
                            // The third argument is the total page count parsed from the response,
                            // passed on as maxPage.
                            accountMemberPView.onGetMemberListSuccess(page == 1, pageInfo.getData(), pageInfo.getRecordsTotalPage());
                        }
                    }
                });
    }

    // 踢出成员
    public void kickOutMember(final String linkId, String tag) {
        // linkId is final so the listener can hand the same id back on success; the response body
        // is never read.
        SZRetrofitManager.getInstance().request(
                MyApp.getInstance().getCommonRequest().deleteBookMember(linkId),
                tag, new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errMsg) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onMemberKickOutError(errorCode, errMsg);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onMemberKickOutSuccess(linkId);
                        }
                    }
                });
    }

    // 设置权限
    public void ctrlMember(String linkId, final boolean isAdd, boolean isEdit, boolean isDel, String tag) {
        // On success the view receives the linkId and the three flags exactly as passed in, not
        // values read from the response.
        SZRetrofitManager.getInstance().request(
                MyApp.getInstance().getCommonRequest().ctrlMember(linkId, isAdd, isEdit, isDel),
                tag, new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errMsg) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onMemberCtrlError(errorCode, errMsg);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onMemberCtrlSuccess(linkId, isAdd, isEdit, isDel);
                        }
                    }
                });
    }

    // 离开账本
    public void quitBook(String tag) {
        // The book id comes from the app's current AccountBookInfo at the moment this runs, so the
        // request applies to whichever book is current then.
        SZRetrofitManager.getInstance().request(
                MyApp.getInstance().getCommonRequest().quitBook(MyApp.getInstance()
                        .getAccountBookInfo().getBookId()),
                tag, new ResponseListener() {
                    @Override
                    public void onResponseError(int errorCode, String errMsg) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onQuitBookError(errorCode, errMsg);
                        }
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        if (accountMemberPView != null) {
                            accountMemberPView.onQuitBookSuccess();
                        }
                    }
                });
    }
}
