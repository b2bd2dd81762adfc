package com.cn.quanerel.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.cn.quanerel.R;
import com.cn.quanerel.account.activity.LoginPhoneActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZFileUtil;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Runs the app against the backend stand-in: starts it, points the request layer and the uploads at it, logs in. */
public final class AppDriver implements AutoCloseable {
    public final BackendServer server;

    public AppDriver() throws IOException {
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        // Both addresses end with a slash. System properties are process-wide, so close() clears
        // them for the next test.
        System.setProperty("sz.base.url", server.baseUrl() + "/");
        System.setProperty("sz.oss.endpoint", server.baseUrl() + "/");
        // FileProvider and SZFileUtil keep the directories of the first test that used them; each test has its own.
        SZFileUtil.resetInstance();
        try {
            // Reads FileProvider's private static cache by reflection. If the field cannot be
            // found, the constructor fails with IllegalStateException.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the request threads and the main looper run until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested first, so one that already holds returns without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread; the sleep gives the background request threads
            // time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop goes on until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The phone and SMS-code login, through the login screen, ending with a current book. */
    public void loginByPhone(String phone) {
        submitPhoneLogin(phone);
        waitFor("the login and the first book", () -> UserManager.getInstance().getUserInfo() != null
                && MyApp.getInstance().getAccountBookInfo() != null);
    }

    /** Fills in the login screen with the number and its new SMS code and taps login; the screen finishes once logged in. */
    public LoginPhoneActivity submitPhoneLogin(String phone) {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
        // The earlier code is recorded before the tap so a code from a previous login is never
        // typed in.
        String earlier = server.lastVerificationCode(phone);
        login.findViewById(R.id.btnGetCode).performClick();
        waitFor("a new verification code", () -> server.lastVerificationCode(phone) != null
                && !server.lastVerificationCode(phone).equals(earlier));
        ((EditText) login.findViewById(R.id.edtCode)).setText(server.lastVerificationCode(phone));
        ((CheckBox) login.findViewById(R.id.chkBoxAgree)).setChecked(true);
        login.findViewById(R.id.btnLoginPhone).performClick();
        return login;
    }

    @Override
    public void close() {
        System.clearProperty("sz.base.url");
        System.clearProperty("sz.oss.endpoint");
        // The server is stopped only after the properties that point at it are cleared.
        server.stop();
    }
}
