/*
 * Base "about us" screen that fills a fixed layout with the logo, app name, company name, version
 * and an optional filing number, all supplied by the subclass.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;

public abstract class SZAboutUsActivity extends SZBaseActivity implements SZInterfaceActivity {

    /**
     * Public and set in onBindChildViews, so subclasses can change them once binding has run.
     */
    public CustomShapeImageView imgLogo;
    public TextView txtAppName, txtCompanyName, txtVersion, txtBeiAn;

    @Override
    public int onGetChildView() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onBindChildViews() {
        imgLogo = findViewById(R.id.imgLogo);
        txtAppName = findViewById(R.id.txtAppName);
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtVersion = findViewById(R.id.txtVersion);
        txtBeiAn = findViewById(R.id.txtBeiAn);
    }

    @Override
    public void onBindChildListeners() {

    }

    @Override
    public void onChildViewCreated() {
        // The subclass hook runs before the back button, the title and the fields are set.
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_about_us);

        imgLogo.setImageResource(getLogoImg());
        txtAppName.setText(getAppName());
        // A company name of 0 means the default company string resource is used.
        txtCompanyName.setText(getCompanyName() == 0 ? R.string.txt_company_name : getCompanyName());
        // The localized version label followed by the installed version name.
        txtVersion.setText(getString(R.string.txt_version) + SZUtil.getVersionName());
        String beiAnInfo = getBeiAnInfo();
        // The filing row is shown and made clickable only for a valid string, and is hidden
        // otherwise; a click opens the filing website in the system browser.
        if (SZValidatorUtil.isValidString(beiAnInfo)) {
            txtBeiAn.setText("APP备案编号：" + beiAnInfo);
            txtBeiAn.setVisibility(View.VISIBLE);
            txtBeiAn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SZUtil.openSystemWeb(getActivity(), "https://beian.miit.gov.cn");
                }
            });
        } else {
            txtBeiAn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReloadData(boolean isPullDownRefresh) {

    }

    /**
     * The logo, app name and company name are resource ids, and the filing info is plain text.
     */
    public abstract int getLogoImg();

    public abstract int getAppName();

    public abstract int getCompanyName();

    public abstract String getBeiAnInfo();
}
