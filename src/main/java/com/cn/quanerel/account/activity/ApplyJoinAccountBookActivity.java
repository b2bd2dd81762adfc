/*
 * Handles a deep link asking to join another user's account book. When logged in, it takes bookId
 * from a "szab" URI and loads the book without needing membership. It then shows the owner avatar,
 * cover color, name, owner and member count. Submit sends a join application and shows a success
 * dialog that can only be closed with its button, which then finishes the activity. When not
 * logged in, it shows the login state, and EventBus event 36865 triggers a reload.
 */
package com.cn.quanerel.account.activity;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.account.util.ImageLoader;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhaoxing.view.altero.SharpRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyJoinAccountBookActivity extends BaseActivity implements View.OnClickListener {

    private ImageLoader imageLoader;

    /**
     * Assigned as a side effect inside judgeUri's condition. While it is empty, onReloadData
     * parses the link again instead of loading.
     */
    private String bookId;
    private TextView txtAccountName, txtOwner, txtMemberCount;
    private ImageView imgAvatar;
    private SharpRelativeLayout rltAccountBook;
    private Button btnSubmit;
    private AccountBookInfo accountBookInfo;

    @Override
    public void onBindChildViews() {
        btnSubmit = findViewById(R.id.btnSubmit);
        imgAvatar = findViewById(R.id.imgAvatar);
        rltAccountBook = findViewById(R.id.rcRelativeLayout);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtAccountName = findViewById(R.id.txtAccountBookName);
        txtOwner = findViewById(R.id.txtOwnerName);
        txtMemberCount = findViewById(R.id.txtMemberCount);
    }

    @Override
    public void onBindChildListeners() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_apply_join_account_book;
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_apply_join_account_book);
        isShowContent(false);
        // Checks login before parsing the link. A logged-out user sees the login view and no
        // request is made.
        judgeLoginStatus();
        // Registers so onCommonEvent receives event 36865.
        EventBus.getDefault().register(this);
    }

    private void judgeLoginStatus() {
        if (isLogin(false)) {
            judgeUri();
        } else {
            isShowLogin(true);
        }
    }

    private void judgeUri() {
        Uri uri = getIntent().getData();
        // Short-circuit evaluation means bookId is assigned only when the URI exists and its
        // scheme equals "szab", ignoring case. Any link that fails these checks closes the
        // activity.
        if (uri != null && "szab".equalsIgnoreCase(uri.getScheme()) && SZValidatorUtil.isValidString(bookId = uri.getQueryParameter("bookId"))) {
            // Removes a literal "?from=singlemessage" from the value, for example
            // "abc?from=singlemessage" becomes "abc".
            bookId = bookId.replace("?from=singlemessage","");
            onReloadData(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit: {
                submit();
            }
            break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent evnet) {
        switch (evnet.getEvent()) {
            // Event 36865 reloads the data. With no bookId yet, the reload first parses the link
            // through judgeUri.
            case 36865: {
                onReloadData(false);
            }
            break;
        }
    }

    private void submit() {
        showBar();
        ResponseListener submitListener = new ResponseListener() {

            @Override
            public void onResponseError(int code, String error) {
                // On failure the bar closes and the user stays on the page and can submit again.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                // setCancelable(false) means the dialog closes only through its button, and that
                // button also finishes the activity.
                showAlert(2, "账本加入成功", "可点击首页左上角账本名称\n切换到当前账本~", "知道了", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // finish runs even if dismissing the dialog throws.
                        try {
                            sweetAlertDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }, null, null, false).setCancelable(false);

            }
        };
        request(getRequest().addNewJoinApply(bookId), submitListener);
    }

    private void initView() {
        // Creates the loader once and reuses it on later reloads.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        imageLoader.load(imgAvatar, accountBookInfo.getBookUserAvatarUrl(), R.mipmap.ic_default_avatar);
        // Color.parseColor expects a color string such as "#RRGGBB" from getBookCoverImageShow.
        rltAccountBook.getRenderProxy().setBackgroundColor(Color.parseColor(accountBookInfo.getBookCoverImageShow()));

        txtAccountName.setText(accountBookInfo.getBookName());
        txtOwner.setText(accountBookInfo.getBookOwnerName());
        // Example: 3 members gives "（成员3人）".
        txtMemberCount.setText("（成员" + accountBookInfo.getBookMemberNumber() + "人）");
    }

    @Override
    public void onReloadData(boolean isLoadingMore) {
        // An empty bookId, such as after login or an incoming event, goes through judgeUri, which
        // either parses the link and loads or finishes.
        if (TextUtils.isEmpty(bookId)) {
            judgeUri();
        } else {
            showBar();
            ResponseListener listener = new ResponseListener() {

                @Override
                public void onResponseError(int errorCode, String error) {
                    isShowError(true);
                }

                @Override
                public void onResponseSuccess(String response) {
                    // Only malformed JSON is caught. It shows the empty view with the not-exist
                    // text instead of the book.
                    try {
                        accountBookInfo = new Gson().fromJson(response, AccountBookInfo.class);
                        isShowContent(true);
                        initView();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        setEmptyTxt(R.string.txt_account_book_not_exist);
                        isShowEmpty(true);
                    }
                }
            };
            request(getRequest().getAccountBookInfoWithoutPower(bookId), listener);
        }
    }
}
