/*
 * Lets the user edit a remark and hands it back through an EventBus event. Two RangeEditText
 * fields start with the same text from the intent extra. Only one of them is shown, chosen by gold
 * VIP status. Save reads whichever field is visible and either posts event 4145 with the text and
 * closes, or shows a warning.
 */
package com.cn.quanerel.account.activity;

import android.view.View;
import android.widget.Button;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

import org.greenrobot.eventbus.EventBus;

public class AccountRemarkActivity extends BaseActivity{

    private RangeEditText rangeEdtTxtVip, rangeEdtTxtNormal;
    private Button btnSave;

    @Override
    public void onReloadData(boolean isLoadingMore) {

    }

    @Override
    public void onBindChildViews() {
        rangeEdtTxtVip = findViewById(R.id.rangeEdtTxtVip);
        rangeEdtTxtNormal = findViewById(R.id.rangeEdtTxtNormal);
        btnSave = findViewById(R.id.btnSave);
    }

    @Override
    public void onBindChildListeners() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the visible field because onChildViewCreated hides the other one. Reading
                // the hidden field would return a value the user never edited.
                String text; if(rangeEdtTxtVip.getVisibility() == View.VISIBLE){ text = rangeEdtTxtVip.getText();} else{text = rangeEdtTxtNormal.getText();}
                if(SZValidatorUtil.isValidString(text)){
                    EventBus.getDefault().post(new CommonEvent(4145, text));
                    finish();
                }else{
                    SZToast.warning("请填写备注信息再保存！");
                }
            }
        });
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_account_remark;
    }

    @Override
    public void onChildViewCreated() {
        // Both fields get the previous remark, so the one left visible starts with it. If the
        // extra is not a valid string, both stay as the layout set them.
        String currentInfo = getStringExtra();
        if (SZValidatorUtil.isValidString(currentInfo)) {
            rangeEdtTxtVip.setText(currentInfo);
            rangeEdtTxtNormal.setText(currentInfo);
        }

        // Gold VIP users get the rangeEdtTxtVip field and all other users get the normal field.
        // Exactly one of the two ends up VISIBLE.
        if(isGoldVip(false)){
            rangeEdtTxtVip.setVisibility(View.VISIBLE);
            rangeEdtTxtNormal.setVisibility(View.GONE);
        }else{
            rangeEdtTxtVip.setVisibility(View.GONE);
            rangeEdtTxtNormal.setVisibility(View.VISIBLE);
        }
        showBackImgLeft();
        setTitleTxt("备注");
    }

}
