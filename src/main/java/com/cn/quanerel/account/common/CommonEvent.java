/*
 * Assigns integer ids to account, account-book, classification, payment, VIP and display-mode
 * events, and builds event objects through the parent SZCommonEvent constructors. An event carries
 * an id, and may also carry a payload and a second attached object; all of them go straight to the
 * superclass.
 */
package com.cn.quanerel.account.common;

import com.cn.quanerel.common.SZCommonEvent;

public class CommonEvent extends SZCommonEvent {
    /**
     * The ids are not declared in numeric order, but all 29 values are distinct and lie between
     * 4099 and 4150 with gaps. A new id must avoid every value already listed, because two events
     * that share an id could not be told apart by it.
     */
    public static final int ACCOUNT_MODIFY_EVENT = 4100;
    public static final int ACCOUNT_DEL_EVENT = 4101;
    public static final int ACCOUNT_BOOK_ADD_EVENT = 4102;
    public static final int ACCOUNT_BOOK_MODIFY_EVENT = 4103;
    public static final int ACCOUNT_BOOK_DEL_EVENT = 4104;
    public static final int ACCOUNT_BOOK_REFRESH_EVENT = 4105;
    public static final int SELECT_COST_TYPE_EVENT = 4121;
    public static final int SELECT_INCOME_TYPE_EVENT = 4128;
    public static final int TOP_ACCOUNT_BOOK_EVENT = 4129;
    public static final int PAY_SUCCESS_EVENT = 4130;
    public static final int CHANGE_ACCOUNT_BOOK_EVENT = 4131;
    public static final int ADD_CLASSIFICATION_EVENT = 4132;
    public static final int NOT_IN_ACCOUNT_BOOK_EVENT = 4133;
    public static final int MODIFY_CLASSIFICATION_EVENT = 4134;
    public static final int HOME_STATISTICS_MODE_CHANGE_EVENT = 4135;
    public static final int MONEY_SHOW_MODE_CHANGE_EVENT = 4136;
    public static final int USE_PASSWORD_SET_DONE_EVENT = 4137;
    public static final int BUY_VIP_SUCCESS_EVENT = 4146;
    public static final int REMARK_EVENT = 4145;
    public static final int MEMBER_CHOOSE_IN_SEARCH_EVENT = 4144;
    public static final int ACCOUNT_REAL_DEL_EVENT = 4148;
    public static final int ACCOUNT_RECYCLE_EVENT = 4147;
    public static final int REFRESH_VIDEO_TASK_EVENT = 4149;
    public static final int REFRESH_LIMIT_COUNT_EVENT = 4150;
    public static final int ACCOUNT_ADD_EVENT = 4099;
    public static final int MESSAGE_HANDLE_EVENT = 4119;
    public static final int ACCOUNT_SHIFT_OUT_EVENT = 4120;
    public static final int ACCOUNT_BOOK_CHOOSE_EVENT = 4112;
    public static final int ACCOUNT_BOOK_MEMBER_KICK_OUT_EVENT = 4113;

    /**
     * Builds an event that has no payload; only the id is passed on.
     */
    public CommonEvent(int eventId) {
        super(eventId);
    }

    public CommonEvent(int eventId, Object eventData) {
        super(eventId, eventData);
    }

    /**
     * The attached object is a second payload, kept separate from eventData and passed alongside
     * it.
     */
    public CommonEvent(int eventId, Object eventData, Object attachData) {
        super(eventId, eventData, attachData);
    }


}
