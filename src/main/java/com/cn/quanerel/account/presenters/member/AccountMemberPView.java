/*
 * Declares the callbacks AccountMemberHelper drives: paged member-list results with a first-page
 * flag and page count, plus kick-out, permission-change and quit-book outcomes, each with a
 * success and an error form.
 */
package com.cn.quanerel.account.presenters.member;

import com.cn.quanerel.account.bean.MemberInfo;

import java.util.List;

/**
 * 账本成员的View接口
 */
public interface AccountMemberPView {

    void onGetMemberListSuccess(boolean page, List<MemberInfo> data, int maxPage);

    void onGetMemberListError(boolean page, int errorCode, String errMsg);

    void onMemberKickOutSuccess(String linkId);

    void onMemberKickOutError(int errorCode, String errMsg);

    void onMemberCtrlSuccess(String linkId, boolean isAdd, boolean isEdit, boolean isDel);

    void onMemberCtrlError(int errorCode, String errMsg);

    void onQuitBookSuccess();

    void onQuitBookError(int errorCode, String errMsg);
}
