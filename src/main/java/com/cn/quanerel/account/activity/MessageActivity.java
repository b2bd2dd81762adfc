/*
 * Shows a message screen whose list adapter starts with no data and an empty-message text. Nothing
 * loads data or registers listeners, and onReloadData does nothing.
 */
package com.cn.quanerel.account.activity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.MessageAdp;
import com.cn.quanerel.util.SZIRecyclerViewUtil;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity {

    private MessageAdp messageAdp;

    private IRecyclerView recyclerView;

    @Override
    public int onGetChildView() {
        return R.layout.activity_message;
    }

    @Override
    public void onBindChildViews() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        setTitleTxt(R.string.txt_msg);
        showBackImgLeft();
        // MessageAdp gets a null list and the txt_empty_message string id. It is set on the
        // recycler view only after the layout manager is in place.
        messageAdp = new MessageAdp(this,null, R.string.txt_empty_message);
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this,recyclerView);
        recyclerView.setIAdapter(messageAdp);
    }


    @Override
    public void onReloadData(boolean isPullDown) {

    }
}
