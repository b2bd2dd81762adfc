/*
 * First step of setting the unlock password: once the PasswordView fed by the DigitKeyboard
 * reports a complete entry, the value is handed to step two for confirmation. This screen stays on
 * the back stack and subscribes to the event bus. It finishes itself when step two posts event
 * 4137 after saving.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.BasePasswordActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.view.DigitKeyboard;
import com.cn.quanerel.account.view.PasswordView;

import org.greenrobot.eventbus.Subscribe;

public class SetUsePasswordStepOneActivity extends BasePasswordActivity {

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
		showBackImgLeft();
		setTitleTxt("设置密码");
		registEventBus();
		initView((PasswordView) findViewById(R.id.passwordView), (DigitKeyboard) findViewById(R.id.digitKeyboard));
	}

	@Override
	public void onInputPasswordDone(String password) {
		// Clearing before opening step two means pressing back returns to an empty entry rather
		// than the digits already typed.
		passwordView.clear();
		startActivity(password, SetUsePasswordStepTwoActivity.class);
	}

	@Subscribe
	public void onCommonEvent(CommonEvent event) {
		switch (event.getEvent()) {
			// posted once the password has been set, closes the password flow
			case 4137:
				finish();
				break;
		}
	}

	@Override
	public void onReloadData(boolean isNetAviliable) {}
}
