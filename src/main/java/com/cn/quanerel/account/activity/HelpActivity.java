/*
 * Shows six help topics as title and description pairs and lets each title expand or collapse its
 * own description. The activity is the click listener for all six titles, and onClick picks the
 * pair by view id. The starting visibility of each description comes from the layout. Adding a
 * topic takes a field pair, a lookup in onBindChildViews, a registration in onBindChildListeners
 * and a case in onClick.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;

/**
 * <p>使用帮助<p/>
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each title field pairs with the description layout declared after it; clicking the title
     * toggles that layout.
     */
    private TextView txtTitleJoinBook;
    private LinearLayout lltJoinBookDesc;
    private TextView txtTitleChangeBook;
    private LinearLayout lltChangeBookDesc;
    private TextView txtTitleAddBook;
    private LinearLayout lltAddBookDesc;
    private TextView txtTitleSetBook;
    private LinearLayout lltSetBookDesc;
    private TextView txtTitleAddAccount;
    private LinearLayout lltAddAccountDesc;
    private TextView txtTitleSetAccount;
    private LinearLayout lltSetAccountDesc;

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();

        setTitleTxt(R.string.txt_use_help);

    }

    @Override
    public void onBindChildListeners() {
        // All six titles share this listener, and onClick tells them apart by id.
        txtTitleJoinBook.setOnClickListener(this);
        txtTitleChangeBook.setOnClickListener(this);
        txtTitleAddBook.setOnClickListener(this);
        txtTitleSetBook.setOnClickListener(this);
        txtTitleAddAccount.setOnClickListener(this);
        txtTitleSetAccount.setOnClickListener(this);
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_help;
    }

    @Override
    public void onBindChildViews() {
        txtTitleJoinBook = (TextView) findViewById(R.id.txtTitleJoinBook);
        lltJoinBookDesc = (LinearLayout) findViewById(R.id.lltJoinBookDesc);
        txtTitleChangeBook = (TextView) findViewById(R.id.txtTitleChangeBook);
        lltChangeBookDesc = (LinearLayout) findViewById(R.id.lltChangeBookDesc);
        txtTitleAddBook = (TextView) findViewById(R.id.txtTitleAddBook);
        lltAddBookDesc = (LinearLayout) findViewById(R.id.lltAddBookDesc);
        txtTitleSetBook = (TextView) findViewById(R.id.txtTitleSetBook);
        lltSetBookDesc = (LinearLayout) findViewById(R.id.lltSetBookDesc);
        txtTitleAddAccount = (TextView) findViewById(R.id.txtTitleAddAccount);
        lltAddAccountDesc = (LinearLayout) findViewById(R.id.lltAddAccountDesc);
        txtTitleSetAccount = (TextView) findViewById(R.id.txtTitleSetAccount);
        lltSetAccountDesc = (LinearLayout) findViewById(R.id.lltSetAccountDesc);
    }

    /**
     * The content is static in the layout, so there is nothing to reload.
     */
    @Override
    public void onReloadData(boolean isHeader) {

    }

    @Override
    public void onClick(View v) {
        // Case labels on R.id fields compile only while those fields are constants. An id not
        // listed here falls through with no effect.
        switch (v.getId()) {
            case R.id.txtTitleJoinBook:
                // Only GONE expands; VISIBLE or INVISIBLE both collapse to GONE, so repeated
                // clicks alternate between shown and hidden.
                if (lltJoinBookDesc.getVisibility() == View.GONE) {
                    lltJoinBookDesc.setVisibility(View.VISIBLE);
                } else {
                    lltJoinBookDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTitleChangeBook:
                if (lltChangeBookDesc.getVisibility() == View.GONE) {
                    lltChangeBookDesc.setVisibility(View.VISIBLE);
                } else {
                    lltChangeBookDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTitleAddBook:
                if (lltAddBookDesc.getVisibility() == View.GONE) {
                    lltAddBookDesc.setVisibility(View.VISIBLE);
                } else {
                    lltAddBookDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTitleSetBook:
                if (lltSetBookDesc.getVisibility() == View.GONE) {
                    lltSetBookDesc.setVisibility(View.VISIBLE);
                } else {
                    lltSetBookDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTitleAddAccount:
                if (lltAddAccountDesc.getVisibility() == View.GONE) {
                    lltAddAccountDesc.setVisibility(View.VISIBLE);
                } else {
                    lltAddAccountDesc.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTitleSetAccount:
                if (lltSetAccountDesc.getVisibility() == View.GONE) {
                    lltSetAccountDesc.setVisibility(View.VISIBLE);
                } else {
                    lltSetAccountDesc.setVisibility(View.GONE);
                }
                break;
        }
    }


}
