/*
 * Shows a fixed purchase-notes screen: it inflates activity_buy_notes and finds the single text
 * view. Once the view is created, it sets the back button, the title and the notes text from
 * string resources. Nothing is loaded, so reloading does nothing.
 */
package com.cn.quanerel.userinfo.activity;

import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;

/**
 * Description:购买说明
 */
public abstract class SZBuyNotesActivity extends SZBaseActivity implements SZInterfaceActivity {


    public TextView txtNotes;


    @Override
    public int onGetChildView() {
        return R.layout.activity_buy_notes;
    }

    @Override
    public void onBindChildViews() {
        txtNotes = (TextView) findViewById(R.id.txtNotes);
    }

    @Override
    public void onBindChildListeners() {
    }


    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();

        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_buy_notes);

        txtNotes.setText(R.string.txt_buy_notes_desc);
    }

    @Override
    public void onReloadData(boolean showLoading) {

    }
}
