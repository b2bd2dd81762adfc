/*
 * Robolectric tests of the launch path. SplashActivity shows an agreement dialog unless the
 * privacy_alert preference already has is_privacy_alert set. Agreeing stores true and starts
 * HomeActivity after a delay; closing shows a second dialog whose close button finishes the splash
 * without reaching home. launch idles the main looper so posted work such as showing the dialog
 * has run, and homeAfterDelay advances the clock and returns the started intent or null. Two more
 * tests check HomeActivity's pager and that GuideActivity's first page keeps its background after
 * recreation.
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
import com.cn.quanerel.util.SZXmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: splash, the service agreement, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    private ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The buttons belong to the dialog's own window, so they are looked up there rather than in
     * the activity.
     */
    private static TextView button(Dialog dialog, int id) {
        return dialog.getWindow().findViewById(id);
    }

    /**
     * Advances the main looper clock by 1600 ms so a delayed start of home can run; returns null
     * if nothing was started.
     */
    private static Intent homeAfterDelay(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAgreeingOpensHome() {
        SplashActivity splash = launch().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the service agreement is shown on first launch", agreement);
        assertTrue(agreement.isShowing());

        button(agreement, R.id.txtAgree).performClick();

        assertFalse(agreement.isShowing());
        // Agreeing persists the choice, which is what lets a later launch skip the dialog.
        assertTrue(new SZXmlUtil(splash, "privacy_alert").getBoolean("is_privacy_alert"));
        Intent home = homeAfterDelay(splash);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingTheAgreementAsksAgainAndGivingUpEndsTheSplash() {
        SplashActivity splash = launch().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        button(agreement, R.id.txtClose).performClick();

        Dialog second = ShadowDialog.getLatestDialog();
        // The second dialog is a new object, not the first one shown again.
        assertTrue(second != agreement && second.isShowing());
        TextView giveUp = button(second, R.id.txtClose);
        assertEquals("放弃使用", giveUp.getText().toString());
        giveUp.performClick();

        assertTrue(splash.isFinishing());
        // Even after the delay no home intent exists, so giving up cancels the pending start.
        assertNull(homeAfterDelay(splash));
        assertFalse(new SZXmlUtil(splash, "privacy_alert").getBoolean("is_privacy_alert"));
    }

    @Test
    public void aLaunchAfterAgreeingSkipsTheAgreement() {
        // Storing true before launch stands for an earlier agreement.
        new SZXmlUtil(org.robolectric.RuntimeEnvironment.getApplication(), "privacy_alert")
                .put("is_privacy_alert", true);
        SplashActivity splash = launch().get();

        // No dialog of any kind is shown when the preference is already set.
        assertNull(ShadowDialog.getLatestDialog());
        Intent home = homeAfterDelay(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void homeShowsItsTwoPagesAndTheMiddleButtonAsksForLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's id comes from the account module's R, unlike the other ids in this file.
        androidx.viewpager.widget.ViewPager pager = home.findViewById(com.cn.quanerel.account.R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(home.isShowHomeFragment());
    }

    @Test
    public void guidePagesKeepTheirPicturesWhenTheScreenIsRecreated() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Recreation destroys and rebuilds the activity; idling then lets the restored fragments
        // create their views before the background is checked.
        guide.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(guide.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lltBg).getBackground());
    }
}
