/*
 * Loads paged account-book members and removes members through the shared Retrofit manager,
 * reporting each outcome to the AccountMemberPView given at construction. Each request carries the
 * caller's tag and an anonymous ResponseListener, and every callback is skipped when the view is
 * null.
 */
package com.cn.quanerel.account.presenters;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.presenters.interfaceview.AccountMemberPView;
import com.cn.quanerel.common.PageInfo;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountMemberHelper {

    private AccountMemberPView accountMemberPView;

    public AccountMemberHelper(AccountMemberPView accountMemberPView){
        this.accountMemberPView = accountMemberPView;
    }

    /**
     * Requests one page of members for the book. page==1 is passed to both callbacks as a flag, so
     * the view can tell a first-page load from a later page; for example, page 3 reports false.
     */
    public void getMemberList(String bookId, final int page, String requestTag){
        SZRetrofitManager.getInstance().request(MyApp.getInstance().getCommonRequest().getAccountBookMemberList(bookId, page),
                requestTag, new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String message) {
                        if(accountMemberPView !=null)
                            accountMemberPView.onGetMemberListError(page==1,code, message);
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        // Parsed as a raw PageInfo through a TypeToken for PageInfo<MemberInfo>,
                        // so getData carries MemberInfo elements alongside the total page count.
                        PageInfo data = new Gson().fromJson(result, new TypeToken<PageInfo<MemberInfo>>(){}.getType());
                        if(accountMemberPView !=null)
                            accountMemberPView.onGetMemberListSuccess(page==1,data.getData(),data.getRecordsTotalPage());
                    }
                });
    }

    /**
     * On success only the linkId sent in the request is handed back, since the response body is
     * not read.
     */
    public void kickOutMember(final String linkId, String requestTag){
        SZRetrofitManager.getInstance().request(MyApp.getInstance().getCommonRequest().deleteBookMember(linkId),
                requestTag, new ResponseListener() {
                    @Override
                    public void onResponseError(int code, String message) {
                        if(accountMemberPView !=null)
                            accountMemberPView.onMemberKickOutError(code,message);
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        if(accountMemberPView !=null)
                            accountMemberPView.onMemberKickOutSuccess(linkId);
                    }
                });
    }

}
