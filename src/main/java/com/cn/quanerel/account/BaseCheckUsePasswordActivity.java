/*
 * An abstract password gate with two modes chosen by isInPageMode. The in-page mode shows a titled
 * page and, on a correct password, opens the class stored in the static toClass. The full-screen
 * lock mode cannot be left with back, its close button finishes every activity, and success
 * finishes it and removes its class from MyApp's activity list. startOnce and the static
 * isCheckUsePasswordActivityAlive flag keep repeated calls from stacking lock screens, and
 * onDestroy clears both statics. The find-password link is shown only when a recovery email is
 * stored.
 */
package com.cn.quanerel.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cn.quanerel.account.activity.CheckUsePasswordActivity;
import com.cn.quanerel.account.activity.FindUsePasswordActivity;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.account.view.DigitKeyboard;
import com.cn.quanerel.account.view.PasswordView;
import com.cn.quanerel.util.SZToast;

public abstract class BaseCheckUsePasswordActivity extends BasePasswordActivity {
    /**
     * Target of the in-page mode, set by BaseActivity.openCheckUsePassword before launch.
     */
    public static Class toClass;
    public static boolean isCheckUsePasswordActivityAlive;
    private View lltFindPassword;

    public static void startOnce(Activity activity) {
        // The flag is set before launching, so calls made before this screen is destroyed start
        // nothing more; two calls in a row open one lock screen.
        if (!isCheckUsePasswordActivityAlive) {
            isCheckUsePasswordActivityAlive = true;
            activity.startActivity(new Intent(activity, CheckUsePasswordActivity.class));
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBindChildListeners() {
        // The close button is wired only in lock mode, where it exits the app by finishing all
        // activities.
        if (!isInPageMode()) {
            findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 退出App
                    MyApp.getInstance().removeAndFinishAllActivity();
                }
            });
        }

        lltFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 找回密码
                startActivity(FindUsePasswordActivity.class);
            }
        });

    }

    @Override
    public void onBindChildViews() {
        lltFindPassword = findViewById(R.id.lltFindPassword);
    }

    @Override
    public void onChildViewCreated() {
        if (isInPageMode()) {
            showBackImgLeft();
            setTitleTxt("请输入密码");
        }

        if (TextUtils.isEmpty(Util.getEmailUsePassword())) {
            lltFindPassword.setVisibility(View.GONE);
        } else {
            lltFindPassword.setVisibility(View.VISIBLE);
        }

        initView((PasswordView) findViewById(R.id.passwordView), (DigitKeyboard) findViewById(R.id.digitKeyboard));
    }

    @Override
    public boolean isShowTitleInit() {
        return isInPageMode();
    }

    @Override
    public void onBackPressed() {
        // In lock mode back is ignored, so the only ways out are a correct password or the close
        // button.
        if (isInPageMode()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every instance, in either mode, clears both statics here, which lets startOnce launch a
        // lock screen again.
        toClass = null;
        isCheckUsePasswordActivityAlive = false;
    }

    @Override
    public int onGetChildView() {
        return isInPageMode() ? R.layout.activity_check_use_password_in_page : R.layout.activity_check_use_password;
    }

    @Override
    public void onInputPasswordDone(String password) {
        // Requires a stored password that is non-null, since equals is called on it.
        if (Util.getUsePassword().equals(password)) {
            if (isInPageMode()) {
                startActivity(toClass, true);
            } else {
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
                try {
                    // Removes this class's entries from MyApp's activity list; any failure is only
                    // printed.
                    MyApp.getInstance().removeActivities(getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A wrong password shows the password view's error state and a toast, and the user
            // stays on this screen to try again.
            passwordView.error();
            SZToast.error("密码错误！");
        }
    }

    @Override
    public void onReloadData(boolean isLoadMore) {

    }

    public abstract boolean isInPageMode();
}
