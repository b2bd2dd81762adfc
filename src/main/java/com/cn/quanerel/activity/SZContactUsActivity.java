/*
 * Abstract contact-us screen: after the subclass's pre-creation hook it shows the back button and
 * title, and a tap on the view with id txtContactUs tries to join the QQ group whose key the
 * subclass supplies.
 */
package com.cn.quanerel.activity;

import android.view.View;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

/**
 * 联系我们
 */
public abstract class SZContactUsActivity extends SZBaseActivity implements View.OnClickListener, SZInterfaceActivity {


    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onBindChildViews() {

    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_contact_us);
    }


    @Override
    public int onGetChildView() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtContactUs) {
            // A false result from joinQQGroup only produces the warning toast; the screen stays as
            // it is.
            if (!SZUtil.joinQQGroup(getActivity(), getQQGroupKey())) {
                SZToast.warning("您可能未安装QQ，或者当前QQ版本不支持！");
            }
        }
    }

    /**
     * 获取QQ群配置key
     */
    public abstract String getQQGroupKey();


    @Override
    public void onReloadData(boolean isRefresh) {

    }
}
