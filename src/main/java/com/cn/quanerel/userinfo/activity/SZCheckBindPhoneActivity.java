/*
 * Checks that the user knows the currently bound number before letting them change it. The old
 * number comes from the intent extra, and a null extra closes the screen before the title is set.
 * next() compares the trimmed input with it. On a match it opens getChangePoneActivity() with that
 * number and finishes; empty or different input shows a warning.
 */
package com.cn.quanerel.userinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.ClearEditText;

/**
 * 说明：检测旧手机号
 */

public abstract class SZCheckBindPhoneActivity extends SZBaseActivity implements SZInterfaceActivity {
    @Override
    public int onGetChildView() {
        return R.layout.activity_check_bind_phone;
    }

    public String oldPhone;
    public ClearEditText edtPhone;
    public Button btnNext;

    @Override
    public void onReloadData(boolean isRefresh) {
    }

    @Override
    public void onBindChildViews() {
        edtPhone = (ClearEditText) findViewById(R.id.edtPhone);
        btnNext = (Button) findViewById(R.id.btnNext);
    }

    @Override
    public void onBindChildListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        oldPhone = getStringExtra();
        if (oldPhone == null) {
            finish();
            return;
        }
        showBackImgLeft(getBackImgLeft());
        setTitleTxt("更换手机");
    }

    public void next() {
        // The button is disabled first and re-enabled on each failure path. On a match the screen
        // finishes, so it stays disabled.
        btnNext.setEnabled(false);
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SZToast.warning("手机号不能为空！");
            btnNext.setEnabled(true);
        } else {
            // This is an exact string comparison after trimming. Input " 123 " trims to "123" and
            // matches a stored "123", but the same number written with other spacing or a prefix
            // does not.
            if (phone.equals(oldPhone)) {
                startActivity(phone, getChangePoneActivity());
                finish();
            } else {
                SZToast.warning("原手机号码错误！");
                btnNext.setEnabled(true);
            }
        }
    }

    public abstract Class getChangePoneActivity();
}
