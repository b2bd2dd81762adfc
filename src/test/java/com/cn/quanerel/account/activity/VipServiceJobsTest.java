/*
 * Tests membership behaviour for a freshly logged-in user whose id is kept for server setup calls.
 * Server state is shaped first through AppDriver's server, by granting membership, payment
 * agreements and entries, then screens are built and their effects are checked on dialogs or by
 * asking the server through the shared request interface. The data helper blocks on a call and
 * returns the data field of its JSON answer, which the waits poll until the server shows the
 * expected change. A subclass of the framework's push screen supplies the hooks it needs to be
 * built here.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.activity.SZPushNoticeActivity;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import io.reactivex.Observable;

/** The gold expiry alert; cancelling auto-renew; reward videos; push switches. */
@RunWith(RobolectricTestRunner.class)
public class VipServiceJobsTest {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3_600_000L;
    private AppDriver app;
    private String userId;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800004949");
        userId = UserManager.getInstance().getUserInfo().getId();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static SZRequest sz() {
        return SZRetrofitManager.getInstance().getSZRequest();
    }

    private static JsonElement data(Observable<String> call) {
        return JsonParser.parseString(call.blockingFirst()).getAsJsonObject().get("data");
    }

    /**
     * True only when the latest dialog is a showing SweetAlertDialog whose title is the gold
     * expiry notice.
     */
    private static boolean dueAlertShown() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "黄金会员即将到期".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText());
    }

    @Test
    public void goldExpiringSoonIsAlertedOnHomeUnlessAGoldAgreementExists() {
        // Gold membership ending three days and one hour from now, near enough to expiry that home
        // alerts once no agreement remains.
        app.server.grantVip(userId, "GOLD_MEMBER", 3 * DAY + 3_600_000L);
        String appaId = app.server.grantPaymentAgreement(userId, "GOLD_MEMBER");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppDriver.waitFor("the VIP list", () -> UserManager.getInstance().getGoldVipInfo() != null);
        // An absent alert has no state to wait for, so the test lets a further second of real time
        // pass for the agreement check to answer before asserting no alert.
        long settled = System.currentTimeMillis() + 1000;
        AppDriver.waitFor("the agreement check", () -> System.currentTimeMillis() > settled);
        assertFalse(dueAlertShown());
        // Destroys the first home screen so the second build runs its checks anew.
        home.destroy();

        // Removing the agreement through the request interface leaves the gold membership in
        // place, so the next home screen should alert.
        sz().removePaymentAgreement(appaId).blockingFirst();
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppDriver.waitFor("the expiry alert", VipServiceJobsTest::dueAlertShown);
    }

    @Test
    public void cancellingAnAgreementFromTheSettingsRemovesItOnTheServer() {
        app.server.grantPaymentAgreement(userId, "GOLD_MEMBER");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lltContinuePay).performClick();
        // The continue-pay screen is built from the intent the settings click recorded.
        Intent next = shadowOf(settings).getNextStartedActivity();
        ContinuePayActivity pay = Robolectric.buildActivity(ContinuePayActivity.class, next).setup().get();
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the agreement list", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewById(R.id.txtCancel).performClick();
        // The cancel tap asks for confirmation; its confirm button sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Polls the user's active agreements on the server until the list is empty.
        AppDriver.waitFor("the agreement removed", () -> data(sz().getActivelyPaymentAgreement(userId)).getAsJsonArray().size() == 0);
    }

    @Test
    public void atTheRecordQuotaAWatchedRewardVideoIsReportedAndTheVipListReadAgain() {
        // Dates the app's first use two days back in the setting store before entries are made.
        new SZXmlUtil("setting").put("first_use_time", System.currentTimeMillis() - 2 * DAY);
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        String etId = data(MyApp.getInstance().getCommonRequest().getClassificationList(bookId, null))
                .getAsJsonArray().get(0).getAsJsonObject().get("etId").getAsString();
        // Ten entries of 1 are stored today first, so the entry made through the screen below
        // reaches the record quota and opens the prompt.
        for (int i = 0; i < 10; i++) {
            MyApp.getInstance().getCommonRequest().updateAccount(null, "1", bookId, "", etId,
                    SZDateUtil.sfAllTime.format(new Date()), "[]").blockingFirst();
        }

        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        RecyclerView categories = add.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the categories", () -> categories.getAdapter() != null);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        // Picks the first category, keys in 5 and confirms, which is the save attempt that meets
        // the quota.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        add.findViewById(R.id.txtNumber5).performClick();
        add.findViewById(R.id.txtNumberOK).performClick();
        AppDriver.waitFor("the quota prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.lltGetVideo) != null);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.lltGetVideo).performClick();
        AppDriver.waitFor("the reward video", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "激励视频".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's video task summary counts one completed task once the watch has been
        // reported.
        AppDriver.waitFor("the report", () -> data(sz().getVideoTaskList()).getAsJsonObject()
                .getAsJsonObject("taskSummary").get("taskCompleteNumber").getAsInt() == 1);
        // Advances main-looper time by five seconds so delayed work after the report runs, then
        // waits until the VIP list read again makes the user a silver member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppDriver.waitFor("the silver membership", () -> UserManager.getInstance().isSilverVip());
    }

    /** The framework's push settings screen, subclassed as a host app would. */
    public static class HostPushNoticeActivity extends SZPushNoticeActivity {
        @Override
        public int getBackImgLeft() {
            // The back icon the framework screen asks its host for.
            return R.mipmap.ic_back;
        }

        /**
         * Left empty, as nothing has to be prepared before the child views are created.
         */
        @Override
        public void onChildViewCreatedPre() {
        }
    }

    @Test
    public void pushSwitchesLoadAndASwitchedOffTypeIsStored() {
        HostPushNoticeActivity push = Robolectric.buildActivity(HostPushNoticeActivity.class).setup().get();
        // The server's push list has three types; the wait ends when all three rows have been
        // added.
        AppDriver.waitFor("the push list", () -> push.lltPushNoticeList.getChildCount() == 3);
        Switch first = push.lltPushNoticeList.getChildAt(0).findViewById(R.id.switchPushConfigStatus);
        // The first type starts switched on, so the click turns it off.
        assertTrue(first.isChecked());
        first.performClick();
        // Polls the server until the first config reads apcIsClose true, showing the change was
        // stored there.
        AppDriver.waitFor("the stored switch", () -> data(sz().getPushConfigList()).getAsJsonArray().get(0)
                .getAsJsonObject().get("apcIsClose").getAsBoolean());
    }
}
