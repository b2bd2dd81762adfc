package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZFeedbackActivity;
import com.cn.quanerel.userinfo.common.UserManager;

/**
 * 意见反馈
 */
public class FeedbackActivity extends SZFeedbackActivity {

    @Override
    public void onChildViewCreatedPre() {
        // Status bar white with dark text, like the other account screens of this module.
        setWhiteStatusBarDarkText();
    }

    @Override
    public int getBackImgLeft() {
        return R.mipmap.ic_back;
    }

    /**
     * Feedback may be sent without logging in; the user id is then null.
     */
    @Override
    public String getCurrentUserId() {
        return UserManager.getInstance().getId();
    }
}
