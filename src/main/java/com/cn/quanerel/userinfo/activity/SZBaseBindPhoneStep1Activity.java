/*
 * Collects a phone number, checks it locally, then asks the server whether it can be bound. On
 * success it opens the subclass's bind screen with the number and finishes itself. isChangeMode()
 * chooses the title and prompt, and whether the previous number, read from the launching intent,
 * is passed along too.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.bean.BindPhoneConditionInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.ClearEditText;

/**
 * Subclasses supply the next screen and say whether this flow changes an existing number.
 */
public abstract class SZBaseBindPhoneStep1Activity extends SZBaseActivity implements SZInterfaceActivity {

    public TextView txtPhoneDesc;
    public ClearEditText edtPhone;
    public Button btnNext;

    /**
     * Set only in change mode, from the intent extra, and passed as the first value of
     * BindPhoneConditionInfo.
     */
    public String oldPhone;

    public abstract Class getBindPhoneActivity();

    public abstract boolean isChangeMode();

    @Override
    public void onBindChildViews() {
        txtPhoneDesc = (TextView) findViewById(R.id.txtPhoneDesc);
        edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    @Override
    public void onBindChildListeners() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhone();
            }
        });
    }

    public void checkPhone() {
        // The input is trimmed first, so an input of only spaces counts as empty and gets the
        // empty warning.
        final String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SZToast.warning("请输入手机号！");
            return;
        }
        // The format check runs before any request, so a number that fails it is never sent to the
        // server.
        if (!SZUtil.isValidPhoneWithTestPhone(phone)) {
            SZToast.warning("请输入正确的手机号！");
            return;
        }

        showBarTransparentStyle();
        // Any success response is taken as permission to bind, and the body is not read. On an
        // error only the bar closes, and the user stays on this screen.
        request(SZRetrofitManager.getInstance().getSZRequest().isPhoneCanBindV2(phone), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                closeBar();

                if (isChangeMode()) {
                    startActivity(new BindPhoneConditionInfo(oldPhone, phone), getBindPhoneActivity());
                } else {
                    startActivity(new BindPhoneConditionInfo(phone), getBindPhoneActivity());
                }
                // Finishing removes this step from the back stack, so pressing back on the next
                // screen skips it.
                finish();
            }

            @Override
            public void onResponseError(int responseCode, String responseMsg) {
                closeBar();
            }
        });
    }

    @Override
    public void onReloadData(boolean isRefresh) {

    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_bind_phone_step1;
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        if (isChangeMode()) {
            setTitleTxt("更换手机");
            txtPhoneDesc.setText("请输入新的手机号");

            // The previous number comes from the launching intent; if there is none, the screen
            // finishes.
            oldPhone = getStringExtra();
            if (oldPhone == null) {
                finish();
            }
        } else {
            setTitleTxt("绑定手机");
            txtPhoneDesc.setText("请输入要绑定的手机号");
        }
    }
}
