/*
 * Builds a settings screen whose rows are all optional: every view found in onBindChildViews is
 * null-checked before use, so a subclass layout may leave any of them out. onChildViewCreated
 * hides rows whose target class is null, shows the cache size and, if isShowUpdate is true,
 * quietly fetches version info to set the update labels. A tap on the update row runs a full
 * VersionUpdate check only while hasNewVersion is true, and both version paths set that flag from
 * the server's isLastVersion value. Listener and visibility steps read fields set by
 * onBindChildViews; if it has not run, every null check skips its row.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.bean.VersionInfo;
import com.cn.quanerel.common.VersionUpdate;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

public abstract class SZSettingActivity extends SZBaseActivity implements SZInterfaceActivity {

    public View lltUpdate, lltAccountSafe, lltContinuePay, lltPrivacySetting;

    public View rltClearCache;
    public TextView txtCache, txtUpdate, txtVersion;

    public Button btnLogout;

    public SZXmlUtil xmlUtil;
    /**
     * Starts true so the update row responds before any version reply arrives; once a reply makes
     * it false, taps on the row do nothing.
     */
    private boolean hasNewVersion = true;

    @Override
    public void onBindChildViews() {
        btnLogout = findViewById(R.id.btnLogout);
        txtCache = findViewById(R.id.txtCache);
        txtUpdate = findViewById(R.id.txtUpdate);
        txtVersion = findViewById(R.id.txtVersion);

        rltClearCache = findViewById(R.id.rltClearCache);
        lltAccountSafe = findViewById(R.id.lltAccountSafe);
        lltUpdate = findViewById(R.id.lltUpdate);
        lltContinuePay = findViewById(R.id.lltContinuePay);
        lltPrivacySetting = findViewById(R.id.lltPrivacySetting);
    }

    @Override
    public void onBindChildListeners() {
        if (rltClearCache != null) {
            rltClearCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCache();
                }
            });
        }
        if (btnLogout != null) {
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        }
        if (lltAccountSafe != null) {
            lltAccountSafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to the account safety screen, others to login; the same
                    // rule is used for the continue-pay row.
                    startActivity(isUserLogin()? getAccountSafeClass() : getLoginClass());
                }
            });
        }
        if (lltUpdate != null) {
            lltUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasNewVersion) {
                        requestNewVersion();
                    }
                }
            });
        }
        if (lltPrivacySetting != null) {
            lltPrivacySetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(getPrivacySettingClass());
                }
            });
        }
        if (lltContinuePay != null) {
            lltContinuePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(isUserLogin()? getContinuePayManageClass() : getLoginClass());
                }
            });
        }
    }

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        // Reset on every creation so a false value from an earlier reply does not block the update
        // row before the new check returns.
        hasNewVersion = true;
        setTitleTxt(R.string.txt_setting);
        showBackImgLeft(getBackImgLeft());
        xmlUtil = new SZXmlUtil("setting");
        if (lltContinuePay != null) {
            // A subclass turns a row off by returning null for its target class; the same rule is
            // used for account safety and privacy rows.
            lltContinuePay.setVisibility(getContinuePayManageClass() == null? View.GONE :View.VISIBLE);
        }
        if (btnLogout != null) {
            // The logout button needs both isShowLogout and a logged-in user; if either is false
            // it is hidden.
            btnLogout.setVisibility((isShowLogout() && isUserLogin())? View.VISIBLE : View.GONE);
        }
        if (lltAccountSafe != null) {
            lltAccountSafe.setVisibility(getAccountSafeClass() == null? View.GONE :View.VISIBLE);
        }
        if (lltPrivacySetting != null) {
            lltPrivacySetting.setVisibility(getPrivacySettingClass() == null? View.GONE :View.VISIBLE);
        }
        if (txtCache != null) {
            txtCache.setText(SZFileUtil.getInstance().getAllCacheFileSize());
        }
        if (lltUpdate != null) {
            if (isShowUpdate()) {
                lltUpdate.setVisibility(View.VISIBLE);
                // Only the quiet request runs here; the full VersionUpdate check waits for a tap
                // on the row.
                requestNewVersionOnly();
            } else {
                lltUpdate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReloadData(boolean isCreate) {

    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_setting;
    }

    public void logout() {
        showLogoutConfirmAlert();
    }

    public void showLogoutConfirmAlert() {
        // Nothing happens until the user confirms; the button is hidden before onLogout so it
        // cannot be tapped again while the subclass logs out.
        showWarningAlert("退出登录", "确认退出登录吗？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                btnLogout.setVisibility(View.GONE);
                onLogout();
            }
        });
    }

    public abstract void onLogout();

    private void clearCache() {
        showWarningAlert(getString(R.string.txt_clear_cache), "确认清空所有缓存的图片和文件吗？", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                SZFileUtil.getInstance().clearAllCacheFile();
                // The size is read again after clearing so the label shows what is left instead of
                // the old total.
                txtCache.setText(SZFileUtil.getInstance().getAllCacheFileSize());
            }
        });
    }

    private void requestNewVersion() {
        showBar();
        new VersionUpdate(this, 0, new VersionUpdate.VersionUpdateListener() {

            @Override
            public void onNetError(int errorCode, String errorMsg) {
                closeBar();
                // Error codes 1000 and 1001 get a fixed network message; any other code shows the
                // server's own errorMsg.
                if (errorCode == 1000 || errorCode == 1001) {
                    SZToast.error("网络异常!");
                } else {
                    SZToast.error(errorMsg);
                }
            }

            @Override
            public void onClickCloseNoticeAlert() {

            }

            @Override
            public void onIgnoreUpdateAlertShow(VersionInfo versionInfo, String materialMac) {

            }

            @Override
            public void onUpdateAlertDismiss(VersionInfo versionInfo) {

            }

            @Override
            public void onSuccess(VersionInfo versionInfo, String updateContent) {
                closeBar();
                // A true isLastVersion sets hasNewVersion to true with the new-version label and
                // color, and false sets it to false with the current version name;
                // requestNewVersionOnly uses the same mapping.
                if (versionInfo.isLastVersion()) {
                    hasNewVersion = true;
                    txtUpdate.setText("检查更新");
                    txtVersion.setTextColor(getResources().getColor(R.color.txtUpdateColor));
                    txtVersion.setText("有新版本");
                } else {
                    hasNewVersion = false;
                    txtUpdate.setText("已是最新版本");
                    txtVersion.setTextColor(getResources().getColor(getVersionTxtColor() < 0? R.color.txtColorGray : getVersionTxtColor()));
                    txtVersion.setText("当前版本" + SZUtil.getVersionName());
                }
            }
        }).checkNewVersion(true);
    }

    /**
     * Quiet version fetch: errors are ignored, so on failure the labels keep their layout text and
     * hasNewVersion stays true.
     */
    private void requestNewVersionOnly() {
        request(SZRetrofitManager.getInstance()
                .getSZRequest()
                .getNewVersionInfoV2("ANDROID", SZUtil.getVersionCode())
                , new SZCommonResponseListener(false) {
                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onResponseSuccess(String resultJson) {
                        // Gson maps the reply onto VersionInfo; the labels then follow the same
                        // rule as the tap-driven check.
                        VersionInfo versionInfo = new Gson().fromJson(resultJson, VersionInfo.class);
                        if (versionInfo.isLastVersion()) {
                            hasNewVersion = true;
                            txtUpdate.setText("检查更新");
                            txtVersion.setTextColor(getResources().getColor(R.color.txtUpdateColor));
                            txtVersion.setText("有新版本");
                        } else {
                            hasNewVersion = false;
                            txtUpdate.setText("已是最新版本");
                            txtVersion.setTextColor(getResources().getColor(getVersionTxtColor() < 0? R.color.txtColorGray : getVersionTxtColor()));
                            txtVersion.setText("当前版本" + SZUtil.getVersionName());
                        }
                    }
                });
    }

    /**
     * Default -1 selects R.color.txtColorGray in both version handlers; a subclass returning a
     * color resource id of 0 or more gets that id passed to getColor.
     */
    public int getVersionTxtColor() {
        return -1;
    }

    public abstract Class getContinuePayManageClass();

    public abstract Class getAccountSafeClass();

    public abstract Class getLoginClass();

    public abstract Class getPrivacySettingClass();

    public abstract boolean isUserLogin();

    public abstract boolean isShowUpdate();

    public abstract boolean isShowLogout();

}
