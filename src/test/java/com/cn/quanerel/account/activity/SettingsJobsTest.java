/*
 * Tests settings behaviour on a fresh app, with no login in setUp: the silent and the manual
 * version check, withdrawing privacy consent, and the token bridge given to web pages. Dialog
 * contents are found through each dialog's window, and the latest dialog recorded by ShadowDialog
 * is taken as the one the last click opened. Withdrawing consent ends in System.exit, so that test
 * installs a security manager that turns the exit into an exception and puts the previous manager
 * back in a finally block.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.common.JSClient;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZXmlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Checking for a new version from the settings; withdrawing consent; the web JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Looks the view up in the dialog's window, where its custom layout lives; any id works whose
     * view is a TextView.
     */
    private static TextView button(Dialog dialog, int id) {
        return dialog.getWindow().findViewById(id);
    }

    private SettingActivity openSettings(String expectedLabel) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On creation the settings screen checks the version by itself; the wait holds until the
        // update label equals the expected text and the version label starts with one of its two
        // final prefixes, so later clicks do not race that first check.
        AppDriver.waitFor("the silent version check", () -> expectedLabel.equals(settings.txtUpdate.getText().toString())
                && (settings.txtVersion.getText().toString().startsWith("有新版本")
                || settings.txtVersion.getText().toString().startsWith("当前版本")));
        return settings;
    }

    @Test
    public void checkUpdateWithANewerVersionShowsTheUpdateDialog() {
        // Registers version code 99999, above the app's own, with notes the update dialog is
        // expected to show.
        app.server.registerVersion(99999, "9.9.9", "fixes and speed", false, new byte[]{1, 2, 3});
        SettingActivity settings = openSettings("检查更新");
        assertEquals("有新版本", settings.txtVersion.getText().toString());

        settings.lltUpdate.performClick();
        // The dialog counts as ready only when it is showing and its content view has been
        // inflated.
        AppDriver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.txtContent) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(button(update, R.id.txtContent).getText().toString().contains("fixes and speed"));
    }

    @Test
    public void checkUpdateWithNoNewerVersionShowsNoDialog() {
        // With no version registered on the server, the label must read as up to date.
        SettingActivity settings = openSettings("已是最新版本");
        settings.lltUpdate.performClick();
        // Runs queued main-thread work so a dialog the click posted would already be recorded
        // before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Turns System.exit into an exception so the withdraw step can run to its end inside the test JVM. */
    private static final class NoExit extends SecurityManager {
        /**
         * Set on an exit attempt, so the test can tell the withdraw path reached its exit.
         */
        boolean exitCalled;

        /**
         * Permission checks pass without action, so installing this manager blocks nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exitCalled = true;
            // The exception unwinds out of the click, and the finally block in the test restores
            // the previous manager.
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void withdrawingConsentClearsTheAgreementSoTheNextLaunchAsksAgain() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Marks consent as given beforehand, so the withdraw path has a stored agreement to clear.
        new SZXmlUtil(context, "privacy_alert").put("is_privacy_alert", true);
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();

        privacy.lltCancelPrivacy.performClick();
        // The first dialog asks to confirm; agreeing opens a second one, taken next as confirm.
        button(ShadowDialog.getLatestDialog(), R.id.txtAgree).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());

        NoExit noExit = new NoExit();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(noExit);
        try {
            button(confirm, R.id.txtAgree).performClick();
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue("the app exits after withdrawing", noExit.exitCalled);
        assertFalse(new SZXmlUtil(context, "privacy_alert").getBoolean("is_privacy_alert"));
        // Clears recorded dialogs so the latest one afterwards can only come from the splash
        // screen.
        ShadowDialog.reset();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agreement dialog comes from posted work, so the looper is drained before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement is shown again", agreement);
        assertTrue(agreement.isShowing());
        assertNotNull(button(agreement, R.id.txtAgree));
        // The splash screen stays open while the agreement waits for an answer.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theWebBridgeGivesTheUserTokenAndClosesThePage() {
        app.loginByPhone("13800007171");
        String token = UserManager.getInstance().getUserInfo().getToken();
        assertNotNull(token);
        assertFalse(token.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.class.getSimpleName(), "about:blank");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The bridge is registered under the name XMService; the test reaches it through the
        // WebView shadow and calls it directly, as page script would.
        Object bridge = shadowOf(web.webView).getJavascriptInterface("XMService");
        assertTrue(bridge instanceof JSClient);
        JSClient js = (JSClient) bridge;

        assertEquals(token, js.getUserToken());
        assertFalse(web.isFinishing());
        js.closePage();
        // closePage finishes the activity hosting the page.
        assertTrue(web.isFinishing());
    }
}
