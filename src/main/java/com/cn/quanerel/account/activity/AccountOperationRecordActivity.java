/*
 * Lists operation records passed in as a serializable extra. Each record becomes one inflated
 * TextView showing its description, added in list order to a LinearLayout. The activity finishes
 * at once when the extra is missing, and onReloadData has nothing to reload.
 */
package com.cn.quanerel.account.activity;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountOperationRecordInfo;

import java.util.List;

public class AccountOperationRecordActivity extends BaseActivity {
    private LinearLayout lltOperationRecord;
    private List<AccountOperationRecordInfo> accountOperationRecordInfoList;

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onBindChildViews() {
        lltOperationRecord= (LinearLayout) findViewById(R.id.lltOperationRecord);
    }

    @Override
    public void onChildViewCreated() {
        setTitleTxt("操作记录");
        showBackImgLeft();
        accountOperationRecordInfoList=(List<AccountOperationRecordInfo>)getSerializableExtra();
        if(null==accountOperationRecordInfoList){
            finish();
            return;
        }
        init();
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_operation_record;
    }

    @Override
    public void onReloadData(boolean isLoadMoreOrRefresh) {

    }


    /**
     * Inflating with a null parent makes the item layout's root the returned view, which must be a
     * TextView for the cast. An empty record list leaves the container empty.
     */
    private void init(){
        for(AccountOperationRecordInfo accountOperationRecordInfo:accountOperationRecordInfoList){
            TextView txtTmp= (TextView) LayoutInflater.from(this).inflate(R.layout.item_operation_record,null);
            txtTmp.setText(accountOperationRecordInfo.getDesc());
            lltOperationRecord.addView(txtTmp);
        }
    }
}
