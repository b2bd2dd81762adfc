package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.util.Util;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 41 and 43: the use-password lock, active only for a gold VIP; job 8: log out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {
    private static final long MONTH = 30L * 24 * 3600 * 1000;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800004321");
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void grant(String tag) {
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), tag, MONTH);
        MyApp.getInstance().updateVipInfo(0);
        AppDriver.waitFor("the VIP store", () -> tag.startsWith("GOLD")
                ? UserManager.getInstance().isGoldVip() : UserManager.getInstance().isSilverVip());
    }

    private static void type(Activity screen, String code) {
        View keyboard = screen.findViewById(R.id.digitKeyboard);
        int[] keys = {R.id.txtKey0, R.id.txtKey1, R.id.txtKey2, R.id.txtKey3, R.id.txtKey4,
                R.id.txtKey5, R.id.txtKey6, R.id.txtKey7, R.id.txtKey8, R.id.txtKey9};
        for (char c : code.toCharArray()) {
            keyboard.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void aGoldVipSetsTheLockAndOnlyTheRightCodeOpensIt() {
        grant("GOLD_MEMBER");

        SetUsePasswordStepOneActivity one = Robolectric.buildActivity(SetUsePasswordStepOneActivity.class).setup().get();
        type(one, "2580");
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(SetUsePasswordStepTwoActivity.class.getName(), next.getComponent().getClassName());
        SetUsePasswordStepTwoActivity two = Robolectric.buildActivity(SetUsePasswordStepTwoActivity.class, next).setup().get();
        type(two, "2581");
        assertFalse(Util.judgeIsUsePassword());
        type(two, "2580");
        assertTrue(Util.judgeIsUsePassword());
        assertTrue(one.isFinishing());

        CheckUsePasswordActivity lock = Robolectric.buildActivity(CheckUsePasswordActivity.class).setup().get();
        type(lock, "1234");
        assertFalse(lock.isFinishing());
        assertNotNull(lock.findViewById(R.id.passwordView).getAnimation());
        type(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withoutGoldVipAStoredPasswordDoesNotLock() {
        Util.setUsePassword("2580");
        assertFalse(Util.judgeIsUsePassword());
        grant("SILVER_MEMBER");
        assertFalse(Util.judgeIsUsePassword());
    }

    @Test
    public void logoutClearsTheUserAndTheBook() {
        grant("GOLD_MEMBER");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btnLogout).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(MyApp.getInstance().getAccountBookInfo());
        assertFalse(UserManager.getInstance().isGoldVip());
        assertTrue(setting.isFinishing());
    }
}
