/*
 * Configures the shared SZSettingActivity for this app: it supplies the login, account-safety,
 * privacy and continuous-pay screens and shows the update and logout entries. A user counts as
 * logged in whenever UserManager holds user info. The common-settings row opens its screen only
 * for logged-in users and sends others to login. Logout wipes local account state before notifying
 * the rest of the app.
 */
package com.cn.quanerel.account.activity;

import android.view.View;

import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.userinfo.activity.SZSettingActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZXmlUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SZSettingActivity {

	@Override
	public Class getLoginClass() {
		return LoginActivity.class;
	}

	@Override
	public Class getAccountSafeClass() {
		return AccountSafeActivity.class;
	}

	@Override
	public Class getPrivacySettingClass() {
		return PrivacySettingActivity.class;
	}

	@Override
	public Class getContinuePayManageClass() {
		return ContinuePayActivity.class;
	}

	@Override
	public void onBindChildListeners() {
		super.onBindChildListeners();
		findViewById(R.id.rltCommonSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUserLogin()) {
					startActivity(CommonSettingActivity.class);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});
	}

	@Override
	public void onChildViewCreatedPre() {
		setWhiteStatusBarDarkText();
	}

	@Override
	public boolean isUserLogin() {
		return UserManager.getInstance().getUserInfo() != null;
	}

	@Override
	public boolean isShowUpdate() {
		return true;
	}

	@Override
	public boolean isShowLogout() {
		return true;
	}

	@Override
	public void onLogout() {
		// All local state is cleared before event 36866 is posted, so subscribers handling it find
		// no account book and no stored user.
		MyApp.getInstance().setAccountBookInfo(null);
		UserManager.getInstance().clearUser();
		new SZXmlUtil("isOldUser").clear();
		new SZXmlUtil("isUsedApp").clear();
		EventBus.getDefault().post(new CommonEvent(36866));
		finish();
	}

	@Override
	public int getBackImgLeft() {
		return R.mipmap.ic_back;
	}
}
