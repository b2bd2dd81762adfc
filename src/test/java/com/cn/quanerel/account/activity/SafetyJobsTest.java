/*
 * Drives the account-safety screens in-process against the test server held by AppDriver, with
 * each test starting from a fresh phone login and the driver closed afterwards. Screens are built
 * one at a time with Robolectric, and each next screen is built from the intent the previous one
 * recorded as started, so the tests walk the path a user would. Asynchronous loads are awaited
 * with AppDriver.waitFor on a field or view state, and SMS codes are read back from the server's
 * record instead of from a phone.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.quanerel.R;
import com.cn.quanerel.account.AppDriver;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account safety overview; changing the bound phone; cancelling the account by phone. */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {
    /**
     * The number every test logs in with; the safety screen shows it masked, keeping the first
     * three and last four digits, so 13800005656 becomes 138****5656.
     */
    private static final String PHONE = "13800005656";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test, so server state and the logged-in user do not carry over from one
        // test to the next.
        app = new AppDriver();
        app.loginByPhone(PHONE);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void safetyScreenShowsTheBoundPhone() {
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // accountAllBindInfo is set when the binding request answers; reading the labels before
        // that would see the layout's initial text.
        AppDriver.waitFor("the binding info", () -> safe.accountAllBindInfo != null);
        assertEquals("138****5656", ((TextView) safe.findViewById(R.id.txtPhone)).getText().toString());
        assertEquals("微信（未绑定）", ((TextView) safe.findViewById(R.id.txtWeChat)).getText().toString());
    }

    @Test
    public void changingTheBoundPhoneLetsTheNewNumberLogIn() {
        String newPhone = "13800005757", userId = UserManager.getInstance().getUserInfo().getId();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        AppDriver.waitFor("the binding info", () -> safe.accountAllBindInfo != null);
        safe.findViewById(R.id.rltBindPhone).performClick();
        CheckBindPhoneActivity check = Robolectric.buildActivity(CheckBindPhoneActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.edtPhone)).setText("13800005655");
        // A number other than the bound one must keep the check screen open; only the bound
        // number, typed next, lets it start the first change step.
        check.findViewById(R.id.btnNext).performClick();
        assertFalse(check.isFinishing());
        ((EditText) check.findViewById(R.id.edtPhone)).setText(PHONE);
        check.findViewById(R.id.btnNext).performClick();
        ChangePhoneStep1Activity step1 = Robolectric.buildActivity(ChangePhoneStep1Activity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        ((EditText) step1.findViewById(R.id.edtPhone)).setText(newPhone);
        step1.findViewById(R.id.btnNext).performClick();
        // The first step finishes only after its check against the server answers, and only then
        // is its started intent there to read.
        AppDriver.waitFor("the phone check", step1::isFinishing);
        ChangePhoneStep2Activity step2 = Robolectric.buildActivity(ChangePhoneStep2Activity.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        step2.findViewById(R.id.btnGetCode).performClick();
        // Waits until the server has recorded a code for the new number, then types that same code
        // into the field.
        AppDriver.waitFor("the SMS code", () -> app.server.lastVerificationCode(newPhone) != null);
        ((EditText) step2.findViewById(R.id.edtCode)).setText(app.server.lastVerificationCode(newPhone));
        step2.findViewById(R.id.btnBind).performClick();
        // The bind result comes as a SweetAlertDialog, whose confirm button is pressed before the
        // local user info is checked.
        AppDriver.waitFor("the success alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        assertEquals(newPhone, UserManager.getInstance().getUserInfo().getPhone());
        // The safety screen refreshes asynchronously, so the masked new number, first three and
        // last four digits of 13800005757, is polled for instead of asserted at once.
        AppDriver.waitFor("the new number", () -> "138****5757".contentEquals(((TextView) safe.findViewById(R.id.txtPhone)).getText()));
        // Clearing the local user and logging in with the new number must give back the same user
        // id, which shows the phone was moved onto the existing account.
        UserManager.getInstance().clearUser();
        app.loginByPhone(newPhone);
        assertEquals(userId, UserManager.getInstance().getUserInfo().getId());
    }

    @Test
    public void cancellingByPhoneLogsOutAndVoidsTheToken() throws Exception {
        // The token from before cancellation, kept so the server can be asked with it after
        // logout.
        String oldToken = UserManager.getInstance().getToken();
        assertNotNull(oldToken);

        Intent next = agreeToCancel();
        assertEquals(CancellationAccountPhoneActivity.class.getName(), next.getComponent().getClassName());

        CancellationAccountPhoneActivity phone =
                Robolectric.buildActivity(CancellationAccountPhoneActivity.class, next).setup().get();
        // The count before the tap, so the wait below only matches a toast shown after it and not
        // an earlier one with the same text.
        int toasts = ShadowToast.shownToastCount();
        phone.findViewById(R.id.btnGetCode).performClick();
        String sent = phone.getString(R.string.success_send_msg_code);
        AppDriver.waitFor("the SMS code", () -> ShadowToast.shownToastCount() > toasts && sent.equals(latestToast()));
        ((EditText) phone.findViewById(R.id.edtCode)).setText(app.server.lastVerificationCode(PHONE));
        phone.findViewById(R.id.btnCancellation).performClick();
        // The verification screen finishes once cancellation succeeds, after starting the success
        // screen read on the next line.
        AppDriver.waitFor("the success screen", phone::isFinishing);
        Intent done = shadowOf(phone).getNextStartedActivity();
        assertEquals(CancellationAccountSuccessActivity.class.getName(), done.getComponent().getClassName());

        CancellationAccountSuccessActivity success =
                Robolectric.buildActivity(CancellationAccountSuccessActivity.class, done).setup().get();
        // Back must not close the success screen; the way on is the logout button, which clears
        // the local user.
        success.onBackPressed();
        assertFalse(success.isFinishing());
        success.findViewById(R.id.btnLogout).performClick();
        assertNull(UserManager.getInstance().getUserInfo());

        // After cancellation the server rejects the old token with code 403 in its JSON envelope.
        assertEquals(403, answerCode(app.server.baseUrl() + "/UserService/GetUserInfo", oldToken));
    }

    /** The cancellation conditions screen, agreed to: the intent of the verification screen it opens. */
    static Intent agreeToCancel() {
        CancellationAccountConditionActivity condition =
                Robolectric.buildActivity(CancellationAccountConditionActivity.class).setup().get();
        // The agree box and next button only lead on once the conditions have loaded into
        // accountConditionInfo.
        AppDriver.waitFor("the cancellation conditions", () -> condition.accountConditionInfo != null);
        ((CheckBox) condition.findViewById(R.id.chkBoxAgree)).setChecked(true);
        condition.findViewById(R.id.btnNext).performClick();
        // The intent recorded by the shadow is returned so the caller can build the next screen
        // from it.
        return shadowOf(condition).getNextStartedActivity();
    }

    /**
     * Reads the text of the latest toast from the toast_text view of its custom layout, or gives
     * null when no toast has been shown yet.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The envelope code the server gives the old token. */
    private static int answerCode(String url, String token) throws Exception {
        // Sends an empty form-encoded POST with the token in a header named token.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // A status of 400 or above is read from getErrorStream, so a rejected call still yields
        // its JSON body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(buf);
        }
        String body = buf.toString(StandardCharsets.UTF_8.name());
        // Returns the integer code field of the JSON envelope, not the HTTP status.
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("code").getAsInt();
    }
}
