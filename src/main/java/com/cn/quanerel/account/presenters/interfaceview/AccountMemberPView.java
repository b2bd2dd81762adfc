/*
 * Declares the callbacks a member-list screen receives: member-list pages or errors, with a
 * first-page flag and a maximum page, and kick-out outcomes.
 */
package com.cn.quanerel.account.presenters.interfaceview;

import com.cn.quanerel.account.bean.MemberInfo;

import java.util.List;

public interface AccountMemberPView  extends  MvpView {

    void onGetMemberListSuccess(boolean page, List<MemberInfo> data,int  maxPage);

    void onGetMemberListError(boolean page, int errorCode, String errMsg);

    void onMemberKickOutSuccess(String linkId);

    void onMemberKickOutError(int errorCode, String errMsg);
}
