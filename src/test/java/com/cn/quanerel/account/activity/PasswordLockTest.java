/*
 * Checks the app's numeric use-password lock under Robolectric. grant gives the logged-in user a
 * VIP tag on the driver's server and waits for the app's VIP flags, type presses digit keys on a
 * screen's digitKeyboard, and setLock runs the two set screens. The tests cover setting and
 * checking the lock, storing a trimmed recovery e-mail, sending the code only to that e-mail as
 * logged by the server, and the lock staying off without a gold tag. They also cover logout
 * clearing the user, the book and the VIP state. Util holds the password and e-mail that both the
 * screens and the assertions read.
 */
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
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The use-password lock, active only for a gold VIP; its recovery e-mail; recovering the lock password by that
 * e-mail; logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {
    /**
     * Thirty days in milliseconds, 30 × 24 × 3600 × 1000 = 2,592,000,000; the long literal keeps
     * the product from overflowing int.
     */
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
        // Grants the tag for one month, then asks the app to refresh its VIP info; the wait checks
        // gold for tags starting with GOLD and silver for any other tag.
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
            // Each character must be a digit, because c - '0' indexes keys; any other character
            // gives an index outside 0..9 and throws.
            keyboard.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void aGoldVipSetsTheLockAndOnlyTheRightCodeOpensIt() {
        grant("GOLD_MEMBER");

        SetUsePasswordStepOneActivity one = Robolectric.buildActivity(SetUsePasswordStepOneActivity.class).setup().get();
        // Four digits alone make step one start step two; no submit click is needed.
        type(one, "2580");
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(SetUsePasswordStepTwoActivity.class.getName(), next.getComponent().getClassName());
        SetUsePasswordStepTwoActivity two = Robolectric.buildActivity(SetUsePasswordStepTwoActivity.class, next).setup().get();
        // A mismatched second code leaves the lock unset, while the matching one sets it and also
        // finishes step one.
        type(two, "2581");
        assertFalse(Util.judgeIsUsePassword());
        type(two, "2580");
        assertTrue(Util.judgeIsUsePassword());
        assertTrue(one.isFinishing());

        CheckUsePasswordActivity lock = Robolectric.buildActivity(CheckUsePasswordActivity.class).setup().get();
        type(lock, "1234");
        assertFalse(lock.isFinishing());
        // A wrong code keeps the lock screen open and starts an animation on passwordView.
        assertNotNull(lock.findViewById(R.id.passwordView).getAnimation());
        type(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    /** Setting the lock's two steps, typing the same code twice: the step-two screen. */
    private static SetUsePasswordStepTwoActivity setLock(String code) {
        SetUsePasswordStepOneActivity one = Robolectric.buildActivity(SetUsePasswordStepOneActivity.class).setup().get();
        type(one, code);
        // Step two is built from the intent step one started, so the code typed there is compared
        // against the first one.
        SetUsePasswordStepTwoActivity two = Robolectric.buildActivity(SetUsePasswordStepTwoActivity.class,
                shadowOf(one).getNextStartedActivity()).setup().get();
        type(two, code);
        return two;
    }

    @Test
    public void afterSettingTheLockTheRecoveryEmailIsOfferedAndStored() {
        grant("GOLD_MEMBER");
        SetUsePasswordStepTwoActivity two = setLock("2580");
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        Intent next = shadowOf(two).getNextStartedActivity();
        assertEquals(SetPasswordEmailActivity.class.getName(), next.getComponent().getClassName());
        SetPasswordEmailActivity email = Robolectric.buildActivity(SetPasswordEmailActivity.class, next).setup().get();
        ((EditText) email.findViewById(R.id.edtTxtEmail)).setText(" me@mail.example ");
        email.findViewById(R.id.txtTitleRight).performClick();
        assertEquals("me@mail.example", Util.getEmailUsePassword());
        assertTrue(email.isFinishing());
    }

    @Test
    public void theLockScreenSendsThePasswordOnlyToTheStoredEmail() {
        grant("GOLD_MEMBER");
        // The e-mail is stored directly, before the lock is set, so the recovery screen has an
        // address to compare against.
        Util.setEmailUsePassword("me@mail.example");
        setLock("2580");
        CheckUsePasswordActivity lock = Robolectric.buildActivity(CheckUsePasswordActivity.class).setup().get();
        lock.findViewById(R.id.lltFindPassword).performClick();
        Intent next = shadowOf(lock).getNextStartedActivity();
        FindUsePasswordActivity find = Robolectric.buildActivity(FindUsePasswordActivity.class, next).setup().get();
        EditText typed = find.findViewById(R.id.edtTxtEmail);
        typed.setText("other@mail.example");
        find.findViewById(R.id.btnSubmit).performClick();
        // The refusal is a custom toast whose text sits in toast_text.
        TextView refused = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("密保邮箱错误！", refused.getText().toString());
        typed.setText("me@mail.example");
        find.findViewById(R.id.btnSubmit).performClick();
        // The mail goes out asynchronously through the server; afterwards exactly one mail must
        // exist, sent to the stored address, with the code in its body.
        AppDriver.waitFor("the recovery mail", () -> !app.server.sentMails().isEmpty());
        assertEquals(1, app.server.sentMails().size());
        assertEquals("me@mail.example", app.server.sentMails().get(0).get("to"));
        assertTrue(((String) app.server.sentMails().get(0).get("body")).contains("2580"));
        AppDriver.waitFor("the success alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        assertTrue(find.isFinishing());
    }

    @Test
    public void withoutGoldVipAStoredPasswordDoesNotLock() {
        // A stored password with no VIP, and then with silver VIP, leaves judgeIsUsePassword false
        // both times; only gold turns the lock on.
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
        // Confirming logout clears the user, the current book and the gold flag, and closes the
        // settings screen.
        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(MyApp.getInstance().getAccountBookInfo());
        assertFalse(UserManager.getInstance().isGoldVip());
        assertTrue(setting.isFinishing());
    }
}
