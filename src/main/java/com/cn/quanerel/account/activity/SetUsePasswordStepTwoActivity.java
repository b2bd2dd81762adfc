/*
 * Second step of setting the unlock password: it receives the first entry as its string extra and
 * compares it with a fresh entry on the same keypad layout. A match saves the password and posts
 * event 4137 so step one closes. It then either suggests setting a recovery email, when none is
 * stored, or confirms and finishes. A mismatch marks the view as wrong and waits for another try.
 */
package com.cn.quanerel.account.activity;

import android.text.TextUtils;

import com.cn.quanerel.account.BasePasswordActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.account.view.DigitKeyboard;
import com.cn.quanerel.account.view.PasswordView;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

public class SetUsePasswordStepTwoActivity extends BasePasswordActivity {

	private String passwordPre;

	@Override
	public int onGetChildView() {
		return R.layout.activity_set_use_password_step_one;
	}

	@Override
	public void onBindChildListeners() {}

	@Override
	public void onBindChildViews() {}

	@Override
	public void onChildViewCreated() {
		// Without a first entry there is nothing to confirm against, so the screen closes before
		// any view setup.
		passwordPre = getStringExtra();
		if (TextUtils.isEmpty(passwordPre)) {
			finish();
			return;
		}
		showBackImgLeft();
		setTitleTxt("再次输入密码");
		initView((PasswordView) findViewById(R.id.passwordView), (DigitKeyboard) findViewById(R.id.digitKeyboard));
	}

	@Override
	public void onInputPasswordDone(String password) {
		// After a mismatch only the second entry is typed again; passwordPre keeps the first value
		// for the life of this screen.
		if (password.equals(passwordPre)) {
			Util.setUsePassword(password);
			EventBus.getDefault().post(new CommonEvent(4137));
			if (TextUtils.isEmpty(Util.getEmailUsePassword())) {
				// Both dialog buttons dismiss it first; the set-email button then opens
				// SetPasswordEmailActivity, while the later button just finishes this screen.
				showAlert(2, "已开启密码保护", "建议现在去设置“密码保护邮箱”，可帮助您找回解锁密码！", "设置邮箱", new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
						startActivity(SetPasswordEmailActivity.class, true);
					}
				}, "稍后再说", new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
						finish();
					}
				}, true);
			} else {
				SZToast.success("密码设置成功！");
				finish();
			}
		} else {
			passwordView.error();
			SZToast.error("两次密码不一致！");
		}
	}

	@Override
	public void onReloadData(boolean isNetAviliable) {}
}
