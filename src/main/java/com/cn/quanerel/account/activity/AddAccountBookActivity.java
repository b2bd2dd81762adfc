/*
 * Creates or edits an account book: its name, cover, member-edit switch and share switch. A
 * serializable book extra selects edit mode. Edit mode fetches the book from the server before
 * showing the form, while add mode builds the cover grid at once. Save checks for a name and a
 * chosen cover, fills accountBook, and sends an add or update request. On success it may update
 * MyApp's current book, posts an EventBus event and finishes. onItemClick keeps the cover grid
 * single-select.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.adp.CoverAdp;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.CoverInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.Const;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddAccountBookActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Set once in onChildViewCreated, when a book extra is present. save uses it to choose between
     * the add and update requests and to decide whether to set the owner id.
     */
    private boolean isModify = false;//当前修改模式/新增模式
    private AccountBookInfo accountBook;
    private RecyclerView recyclerView;
    private CoverAdp coverAdp;
    private ClearEditText edtTxtName;
    private Switch switchModify, switchShare;
    /**
     * Holds one CoverInfo per entry of Const.ACCOUNT_COVER_ARRAY and is built by setCoverList. In
     * edit mode it is built only after the book has loaded.
     */
    private List<CoverInfo> coverInfoList;

    @Override
    public void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
        edtTxtName = findViewById(R.id.edtTxtName);
        switchModify = findViewById(R.id.switchModify);
        switchShare = findViewById(R.id.switchShare);
    }

    @Override
    public void onBindChildListeners() {
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_add_account_book;
    }

    @Override
    public void onChildViewCreated() {
        accountBook = (AccountBookInfo) getSerializableExtra();
        if (accountBook != null) {
            isModify = true;
        }
        // Edit mode hides the content and reloads the book. The save label and the cover grid are
        // set only in the load's success callback, while add mode sets them right away.
        if (isModify) {
            setTitleTxt(R.string.txt_modify_account_book);
            setBookView();
            isShowContent(false);
            onReloadData(false);
        } else {
            setTitleTxt(R.string.txt_add_account_book);
            setTxtTitleRight(R.string.txt_save);
            setCoverList();
        }
        showBackImgLeft();
    }

    private void setBookView() {
        edtTxtName.setText(accountBook.getBookName());
        // Puts the cursor at the end of the prefilled name.
        edtTxtName.setSelection(edtTxtName.getText().toString().length());
        switchModify.setChecked(accountBook.isBookIsMemberOperation());
        switchShare.setChecked(accountBook.isBook_is_share());
    }

    private void setCoverList() {
        // 封面 3列
        SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerView, 3, android.R.color.transparent, getResources().getDimensionPixelSize(R.dimen.marginNormal));

        coverInfoList = new ArrayList<>();
        // Example: if the book's cover matches the third array entry, ignoring case, that tile
        // starts checked. With no match every tile stays unchecked, and save asks for a cover.
        for (int i = 0; i < Const.ACCOUNT_COVER_ARRAY.length; i++) {
            CoverInfo coverInfo = new CoverInfo();
            coverInfo.setRes(Const.ACCOUNT_COVER_ARRAY[i]);
            if (isModify && accountBook != null) {
                if (Const.ACCOUNT_COVER_ARRAY[i].equalsIgnoreCase(accountBook.getBookCoverImage())) {
                    coverInfo.setCheck(true);
                }
            }
            coverInfoList.add(coverInfo);
        }
        coverAdp = new CoverAdp(coverInfoList);
        recyclerView.setAdapter(coverAdp);
        coverAdp.setOnItemClickListener(this);
    }

    @Override
    public void onReloadData(boolean isLoadingMore) {
        showBar();
        ResponseListener listener = new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String error) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                // Server copy of the book. If it is the book currently active, MyApp's copy is
                // replaced and event 4103 is posted.
                AccountBookInfo bookInfo0 = new Gson().fromJson(response, AccountBookInfo.class);
                if (bookInfo0.getBookId().equals(getAccountBookInfo().getBookId())) {
                    // 当前账本 更新
                    MyApp.getInstance().setAccountBookInfo(bookInfo0);
                    EventBus.getDefault().post(new CommonEvent(4103));
                }
                // The fetched copy replaces the book passed in as the extra, so the form and the
                // later update use server values.
                accountBook = bookInfo0;
                setTxtTitleRight(R.string.txt_save);
                setBookView();
                setCoverList();
                isShowContent(true);
            }
        };
        // Uses accountBook's id, which edit mode guarantees is present.
        request(getRequest().getAccountBookInfo(accountBook.getBookId()), listener);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTitleRight: {
                save();
            }
            break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View itemView, int position) {
        // Example: tapping position 2 of six tiles checks index 2 and clears the other five, so at
        // most one cover is ever checked.
        for (int i = 0; i < coverInfoList.size(); i++) {
            if (position == i) {
                coverInfoList.get(i).setCheck(true);
            } else {
                coverInfoList.get(i).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void save() {
        // Checks the name first and then the cover, and returns before any state changes if either
        // is missing.
        String name = edtTxtName.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(name)) {
            SZToast.warning(getString(R.string.error_plz_input_account_book_name));
            return;
        }
        String cover = null;
        // Takes the first checked cover; onItemClick keeps at most one checked.
        for (CoverInfo coverInfo : coverInfoList) {
            if (coverInfo.isCheck()) {
                cover = coverInfo.getRes();
                break;
            }
        }
        if (cover == null) {
            SZToast.warning(getString(R.string.error_plz_choose_cover));
            return;
        }

        // Disables save to block duplicate submits. Only the error callbacks enable it again,
        // because success finishes the activity.
        getTxtTitleRight().setEnabled(false);

        // In add mode there is no book yet, so a new object is made, and only a new book gets the
        // current user as owner.
        if (accountBook == null) {
            accountBook = new AccountBookInfo();
        }
        if (!isModify) {
            accountBook.setBookOwnerId(getUserInfo().getId());
        }
        accountBook.setBookIsMemberOperation(switchModify.isChecked());
        accountBook.setBook_is_share(switchShare.isChecked());
        accountBook.setBookCoverImage(cover);
        accountBook.setBookName(name);
        accountBook.setBookUserAvatarUrl(getUserInfo().getAvatar());
        accountBook.setBookOwnerName(getUserInfo().getNickname());

        showBar();
        ResponseListener listener;
        if (!isModify) {
            listener = new ResponseListener() {
                @Override
                public void onResponseError(int errorCode, String error) {
                    closeBar();
                    SZToast.error(getString(R.string.error_save));
                    getTxtTitleRight().setEnabled(true);
                }

                @Override
                public void onResponseSuccess(String response) {
                    // In the add request, the response body is stored as the new book's id and the
                    // member count is set to 1 locally.
                    accountBook.setBookId(response);
                    accountBook.setBookMemberNumber(1);
                    SZToast.success(getString(R.string.success_save));
                    // 新增加完账本，默认切换到该账本
                    MyApp.getInstance().setAccountBookInfo(accountBook);
                    // Posted after MyApp has switched to the new book.
                    EventBus.getDefault().post(new CommonEvent(4102));
                    // Any exception from closing the bar or finishing is only printed.
                    try {
                        closeBar();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The add request sends the field values directly, not the accountBook object.
            request(getRequest().addAccountBook(cover, name, getUserInfo().getId(), switchModify.isChecked(), switchShare.isChecked()), listener);
        } else {
            listener = new ResponseListener() {
                @Override
                public void onResponseError(int errorCode, String error) {
                    closeBar();
                    getTxtTitleRight().setEnabled(true);
                }

                @Override
                public void onResponseSuccess(String response) {
                    SZToast.success(getString(R.string.success_save));
                    // Only the active book replaces MyApp's copy, but event 4103 carries the
                    // edited book either way.
                    if (accountBook.getBookId().equals(getAccountBookInfo().getBookId())) {
                        // 当前账本 更新
                        MyApp.getInstance().setAccountBookInfo(accountBook);
                    }
                    EventBus.getDefault().post(new CommonEvent(4103, accountBook));
                    try {
                        closeBar();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            request(getRequest().updateAccountBook(accountBook.getBookId(), cover, name, switchModify.isChecked(), switchShare.isChecked()), listener);
        }
    }
}
