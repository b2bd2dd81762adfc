/*
 * Shows a popup menu of account-book actions over the given activity and turns each tap into
 * opening one screen. The constructor inflates the layout, points every entry at this object's
 * onClick, and hides the book and classification rows unless MyApp reports the user as the book
 * owner. onClick dismisses first, then opens the chosen screen through the activity; statistics
 * and export open only when isGoldVip(true) returns true.
 */
package com.cn.quanerel.account.view;

import android.app.Activity;
import android.view.View;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.ExportConditionActivity;
import com.cn.quanerel.account.activity.ManageAccountBookActivity;
import com.cn.quanerel.account.activity.ManageClassificationActivity;
import com.cn.quanerel.account.activity.MoreSettingActivity;
import com.cn.quanerel.account.activity.SearchAccountActivity;
import com.cn.quanerel.account.activity.SearchConditionActivity;
import com.cn.quanerel.account.activity.ShareAccountBookActivity;
import com.cn.quanerel.view.pop.BasePop;

public class HomeCtrlPop extends BasePop implements View.OnClickListener {

    public HomeCtrlPop(Activity baseActivity) {
        super(baseActivity, R.layout.home_ctrl_pop, false);

        // A tap on the root content view, outside any entry, only closes the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });

        // All seven entries share one listener, so onClick needs a case for each id registered
        // here; an id without a case would only dismiss.
        getContentView().findViewById(R.id.txtShareBook).setOnClickListener(this);
        getContentView().findViewById(R.id.txtManageBook).setOnClickListener(this);
        getContentView().findViewById(R.id.txtSearchAccount).setOnClickListener(this);
        getContentView().findViewById(R.id.txtAccountStatistics).setOnClickListener(this);
        getContentView().findViewById(R.id.txtExportAccount).setOnClickListener(this);
        getContentView().findViewById(R.id.txtManageClassification).setOnClickListener(this);
        getContentView().findViewById(R.id.txtMoreSetting).setOnClickListener(this);

        //成员用户没有权限管理账本和分类
        if (!MyApp.getInstance().isBookOwner()) {
            getContentView().findViewById(R.id.lltManageBook).setVisibility(View.GONE);
            getContentView().findViewById(R.id.lltManageClassification).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the menu even when a gated entry then opens nothing.
        dismiss();

        // Every branch casts baseActivity to BaseActivity, so the constructor must receive a
        // BaseActivity or any tap throws ClassCastException.
        switch (v.getId()) {
            case R.id.txtShareBook:
                ((BaseActivity) baseActivity).startActivity(ShareAccountBookActivity.class);
                break;
            case R.id.txtManageBook:
                ((BaseActivity) baseActivity).startActivity(ManageAccountBookActivity.class);
                break;
            case R.id.txtSearchAccount:
                ((BaseActivity) baseActivity).startActivity(SearchAccountActivity.class);
                break;
            case R.id.txtAccountStatistics:
                // When isGoldVip(true) returns false the tap leaves only the dismissed menu; the
                // export entry below uses the same gate.
                if (((BaseActivity) baseActivity).isGoldVip(true)) {
                    ((BaseActivity) baseActivity).startActivity(SearchConditionActivity.class);
                }
                break;
            case R.id.txtExportAccount:
                if (((BaseActivity) baseActivity).isGoldVip(true)) {
                    ((BaseActivity) baseActivity).startActivity(ExportConditionActivity.class);
                }
                break;
            case R.id.txtManageClassification:
                ((BaseActivity) baseActivity).startActivity(ManageClassificationActivity.class);
                break;
            case R.id.txtMoreSetting:
                ((BaseActivity) baseActivity).startActivity(MoreSettingActivity.class);
                break;

        }
    }


}
