/*
 * Checks the share popup on two screens and the About and Help pages, on a device where neither
 * messaging app is installed, so every share target should end in a toast instead of a launch.
 * tapEachTarget reopens the popup for each target, clicks the row whose label matches, and expects
 * exactly one new toast with the matching text. Other navigation is checked by reading the intent
 * each click records as started, without launching it.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sharing a book; About and Help; recommending and rating the app. Neither WeChat nor QQ is installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Parallel arrays: the target at index i must answer with the toast text at the same index of
     * ANSWERS, so both need the same length and order.
     */
    private static final int[] TARGETS = {R.string.wechat_friend, R.string.wechat_circle, R.string.qq_friend, R.string.qqzone};
    private static final String[] ANSWERS = {"未安装微信客户端！", "未安装微信客户端！", "QQ客户端未安装", "QQ客户端未安装"};
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800003636");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void sharingABookToEachTargetSaysItIsNotInstalled() {
        ShareAccountBookActivity share = Robolectric.buildActivity(ShareAccountBookActivity.class).setup().get();
        // Lets the share screen's delayed start-up work, up to 200 ms, run before the title button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapEachTarget(share, share.findViewById(R.id.txtTitleRight));
    }

    @Test
    public void recommendingSaysNotInstalledAndRatingOpensTheMarket() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapEachTarget(home, home.findViewById(R.id.rltRecommend));
        home.findViewById(R.id.rltCommentRating).performClick();
        // Rating starts an intent whose data uses the market scheme; only the scheme is checked.
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void aboutShowsTheVersionAndIcpLinkAndTheSharePageOpensHelp() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rltAboutUs).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The expected label is built from the installed package's version name, so the test fixes
        // no version number.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号：" + versionName, ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        about.findViewById(R.id.txtBeiAn).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        // The record link is opened as a plain view intent for a browser.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beian.miit.gov.cn", browser.getDataString());

        ShareAccountBookActivity share = Robolectric.buildActivity(ShareAccountBookActivity.class).setup().get();
        share.findViewById(R.id.txtUseHint).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.txtTitleJoinBook).performClick();
        // Tapping the join-book title shows its description.
        assertEquals(View.VISIBLE, help.findViewById(R.id.lltJoinBookDesc).getVisibility());
    }

    /** Opens the share menu with the button and picks each target in turn; each ends in its "not installed" toast. */
    private static void tapEachTarget(Activity screen, View button) {
        for (int i = 0; i < TARGETS.length; i++) {
            // Counted before each tap, so the check below needs exactly one new toast per target.
            int toasts = ShadowToast.shownToastCount();
            button.performClick();
            // The popup is read as the application's latest popup window; its rows sit in lltCtrl.
            ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lltCtrl);
            for (int r = 0; r < rows.getChildCount(); r++) {
                TextView name = rows.getChildAt(r).findViewById(R.id.txtCtrl);
                // Rows are matched by label against the target's string; a row without a txtCtrl
                // view is passed over, and a target with no row adds no toast, which fails the
                // count check.
                if (name != null && name.getText().toString().equals(screen.getString(TARGETS[i]))) rows.getChildAt(r).performClick();
            }
            // Drains the main looper so a toast the click posted is counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(ANSWERS[i], ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        }
    }
}
