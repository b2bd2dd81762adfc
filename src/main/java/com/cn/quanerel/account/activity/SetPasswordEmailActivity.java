/*
 * Lets the user set the email linked to the app's unlock password. Both the keyboard's Done action
 * and the title-bar button lead into saveEmail. saveEmail trims the input, stores it through
 * Util.setEmailUsePassword only when SZValidatorUtil accepts it, and closes the screen on success.
 */
package com.cn.quanerel.account.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.ClearEditText;

public class SetPasswordEmailActivity extends BaseActivity {

	private ClearEditText edtTxtEmail;

	@Override
	public int onGetChildView() {
		return R.layout.activity_set_password_email;
	}

	@Override
	public void onBindChildListeners() {
		// Returning true only for IME_ACTION_DONE consumes that action; any other action id
		// returns false, so the widget keeps its default handling.
		edtTxtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					saveEmail();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onBindChildViews() {
		edtTxtEmail = findViewById(R.id.edtTxtEmail);
	}

	@Override
	public void onChildViewCreated() {
		showBackImgLeft();
		setTitleTxt("设置密保邮箱");
		setTxtTitleRight("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEmail();
			}
		});
	}

	private void saveEmail() {
		// Trimming first means input made only of spaces counts as empty and gets the warning
		// toast rather than the format alert.
		String email = edtTxtEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			SZToast.warning("请输入邮箱地址！");
		} else if (SZValidatorUtil.isEmail(email)) {
			Util.setEmailUsePassword(email);
			SZToast.success("邮箱设置成功！");
			finish();
		} else {
			// Invalid input keeps the screen open with the typed text intact, so it can be
			// corrected and saved again.
			showErrorAlert("邮箱格式错误", "请仔细查看填写的邮箱地址，常见错误问题：中间是否输入了空格，是否缺少@，是否使用了中文符号或其他特殊符号等", "知道了，这就去改");
		}
	}

	@Override
	public void onReloadData(boolean isNetAviliable) {}
}
