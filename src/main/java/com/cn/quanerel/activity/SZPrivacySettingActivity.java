/*
 * Abstract privacy-settings screen whose rows open the user agreement, privacy policy, shared
 * third-party list and personal-info list in a web activity the subclass picks. The cancel row
 * starts a chain: cancelPrivacy opens the first warning dialog, its agree button calls
 * agreeCancelPrivacy, which opens the confirmation dialog, whose agree button calls the subclass's
 * onCancelPrivacy. Each step is reached only through the agree button of the dialog before it, and
 * either close button ends the chain. cancelAgreePrivacy is a separate wipe-and-exit routine that
 * clears stored preferences and the user, finishes activities and ends the process.
 */
package com.cn.quanerel.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZBaseWebActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.AlertWidget;

/**
 * 隐私设置
 */
public abstract class SZPrivacySettingActivity extends SZBaseActivity implements SZInterfaceActivity {
    /**
     * Rows are public and looked up in onBindChildViews; a layout without a given row leaves that
     * field null, which is why every listener below is guarded.
     */
    public LinearLayout lltPrivacy;
    public LinearLayout lltUserAgreement;
    public LinearLayout lltCancelPrivacy;
    public LinearLayout lltPersonalInfoList;
    public LinearLayout lltShareThirdPlatformList;


    @Override
    public void onBindChildListeners() {
        if (lltUserAgreement != null) {
            lltUserAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(getUserAgreementUrl(), getWebViewActivity());
                }
            });
        }

        if (lltPrivacy != null) {
            lltPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(getPrivacyUrl(), getWebViewActivity());
                }
            });
        }

        if (lltShareThirdPlatformList != null) {
            lltShareThirdPlatformList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(getShareThirdPlatformListUrl(), getWebViewActivity());
                }
            });
        }

        if (lltPersonalInfoList != null) {
            lltPersonalInfoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(getPersonalInfoListUrl(), getWebViewActivity());
                }
            });
        }


        if (lltCancelPrivacy != null) {
            lltCancelPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelPrivacy();
                }
            });
        }
    }

    /**
     * 获取网页子类类型
     */
    public abstract Class<? extends SZBaseWebActivity> getWebViewActivity();

    /**
     * 获取用户协议地址
     */
    public abstract String getUserAgreementUrl();

    /**
     * 获取隐私协议地址
     */
    public abstract String getPrivacyUrl();

    /**
     * 共享三方列表清单
     */
    public abstract String getShareThirdPlatformListUrl();

    /**
     * 获取个人信息收集清单
     */
    public abstract String getPersonalInfoListUrl();


    @Override
    public void onBindChildViews() {
        lltUserAgreement = findViewById(R.id.lltUserAgreement);
        lltPrivacy = findViewById(R.id.lltPrivacy);
        lltCancelPrivacy = findViewById(R.id.lltCancelPrivacy);
        lltPersonalInfoList = findViewById(R.id.lltPersonalInfoList);
        lltShareThirdPlatformList = findViewById(R.id.lltShareThirdPlatformList);
    }


    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());

        setTitleTxt("隐私设置");
    }


    @Override
    public int onGetChildView() {
        return R.layout.activity_privacy_setting;
    }

    /**
     * 注销隐私
     */
    public void cancelPrivacy() {
        // Overridable entry point; by default it only opens the first warning dialog.
        showCancelPrivacyAlert();
    }

    /**
     * 同意注销隐私
     */
    public void agreeCancelPrivacy() {
        // Reached from the first dialog's agree button; it opens the final confirmation dialog.
        showCancelPrivacyConfirmAlert();
    }

    /**
     * 注销政策
     */
    public abstract void onCancelPrivacy();

    /**
     * 取消隐私授权
     */
    public void cancelAgreePrivacy() {
        // Any failure while wiping is printed and ignored, so the exit below still runs.
        try {
            new SZXmlUtil("privacy_alert").clear();
            new SZXmlUtil("setting").clear();
            UserManager.getInstance().clearUser();

            new SZXmlUtil("isOldUser").clear();
            new SZXmlUtil("isUsedApp").clear();

            // Activities are finished before the process exits.
            SZApp.getInstance().removeAndFinishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so an exception in the wipe above cannot stop System.exit(0) from
        // being reached.
        try {
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销隐私提醒
     */
    public void showCancelPrivacyAlert() {
        final AlertWidget alertWidget = new AlertWidget(this);
        alertWidget.show(R.layout.item_cancel_privacy_alert);
        // The buttons are found in the dialog's window after show has been given the layout that
        // holds them.
        final TextView txtClose = alertWidget.getWindow().findViewById(R.id.txtClose);
        final TextView txtAgree = alertWidget.getWindow().findViewById(R.id.txtAgree);


        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
            }
        });

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before moving on, so the next dialog does not open on top
                // of this one.
                alertWidget.close();
                agreeCancelPrivacy();
            }
        });
    }


    /**
     * 是否确实注销隐私
     */
    public void showCancelPrivacyConfirmAlert() {
        final AlertWidget alertWidget = new AlertWidget(this);
        alertWidget.show(R.layout.item_sure_cancel_privacy_alert);
        final TextView txtClose = alertWidget.getWindow().findViewById(R.id.txtClose);
        final TextView txtAgree = alertWidget.getWindow().findViewById(R.id.txtAgree);


        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWidget.close();
            }
        });

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertWidget.close();
                // Only the subclass's hook runs here; nothing is cleared by this class at this
                // point.
                onCancelPrivacy();
            }
        });
    }


    @Override
    public void onReloadData(boolean isRefresh) {

    }
}
