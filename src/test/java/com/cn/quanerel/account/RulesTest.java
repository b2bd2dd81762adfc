/*
 * Checks app rules through their public entry points under Robolectric. Error codes are passed to
 * a ResponseListener subclass, and the test asserts what reaches the caller, which ids appear on
 * the default EventBus and which dialog is shown. VIP records are parsed with Gson and stored on
 * the UserManager singleton, and the gold and silver checks are read back from it, including that
 * an expired record is dropped from storage. SearchCondition lists are checked for their indexed
 * request fields.
 */
package com.cn.quanerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cn.quanerel.account.activity.AboutUsActivity;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.MemberInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.common.request.ResponseListener;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZXmlUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Rules the jobs rest on: the app's error-code handling, the VIP validity rules, the search field maps. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Milliseconds in one day, used to put validity times one day ahead of now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** Records every event id posted on the default bus. */
    public static class Events {
        /**
         * Event ids in posting order; a test only checks whether an id is present, or that the
         * list is empty.
         */
        public final List<Integer> ids = new ArrayList<>();

        @Subscribe
        public void on(SZCommonEvent<?> event) {
            ids.add(event.getEvent());
        }
    }

    /** The app's listener with the caller's side recorded. */
    private static class Listener extends ResponseListener {
        final List<Integer> errors = new ArrayList<>();

        Listener() {
            // Only the error callback is recorded; success does nothing, since these tests only
            // send failures.
            super(false);
        }

        @Override
        public void onResponseSuccess(String res) {
        }

        @Override
        public void onResponseError(int errorCode, String errorMsg) {
            errors.add(errorCode);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() {
        // The recorder is registered per test and removed in tearDown, so ids from one test never
        // show up in the next.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private Listener failWith(int code) {
        // An activity is set up before the error is delivered, and the main looper is idled after,
        // so anything the listener posts has run before the asserts.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        Listener listener = new Listener();
        // The body repeats the code as JSON; for 403 it reads {"code":403,"msg":"m"}.
        listener.onWebServiceError(code, "{\"code\":" + code + ",\"msg\":\"m\"}", "m");
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    // ---- ResponseListener error codes ----

    @Test
    public void anExpiredLoginPostsTheLogoutEventAndAsksForLoginWithNoWayOut() {
        Listener listener = failWith(403);
        assertEquals(Arrays.asList(403), listener.errors);
        // 36866 is the event id this rule must post; it is compared as the raw number.
        assertTrue(events.ids.contains(36866));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog);
        assertTrue(dialog.isShowing());
        // The login dialog can't be closed with the back key, so the only way on is its own
        // buttons.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void theRecordQuotaCodeShowsTheQuotaDialog() {
        failWith(40135);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView desc = dialog.getWindow().findViewById(com.cn.quanerel.R.id.txtDesc);
        // The quota dialog is not a SweetAlertDialog; its description view must show
        // Util.getLimitErrorDesc().
        assertEquals(com.cn.quanerel.account.util.Util.getLimitErrorDesc(), desc.getText().toString());
        assertFalse(events.ids.contains(36866));
    }

    @Test
    public void anUnknownCodeOnlyReachesTheCaller() {
        Listener listener = failWith(500123);
        assertEquals(Arrays.asList(500123), listener.errors);
        assertTrue(events.ids.isEmpty());
        // No dialog may be shown at all, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- UserManager VIP rules ----

    private static VipInfo vip(String type, long validUntil) {
        // The validity time is epoch milliseconds; type "GOLD_MEMBER" with now plus DAY gives a
        // record valid for one more day.
        return new Gson().fromJson("{\"memberType\":\"" + type + "\",\"memberValidityTime\":" + validUntil + "}", VipInfo.class);
    }

    private static UserManager userWith(VipInfo... vips) {
        UserManager users = UserManager.getInstance();
        // The consumer id "u-rules" is also the key the VIP list is stored under, which the expiry
        // test reads back.
        users.setUserInfo(new Gson().fromJson("{\"userConsumerDo\":{\"consumerId\":\"u-rules\"}}", SZUserInfo.class));
        // A mutable copy, because UserManager removes expired records from the list it holds.
        users.setVipInfoList(new ArrayList<>(Arrays.asList(vips)));
        return users;
    }

    @Test
    public void aValidGoldRecordMakesAGoldVip() {
        UserManager users = userWith(vip("GOLD_MEMBER", System.currentTimeMillis() + DAY));
        assertTrue(users.isGoldVip());
        assertFalse(users.isSilverVip());
        assertTrue(users.isOnlyGoldVip());
    }

    @Test
    public void aSilverRecordIsNoGoldVip() {
        UserManager users = userWith(vip("SILVER_MEMBER", System.currentTimeMillis() + DAY));
        assertFalse(users.isGoldVip());
        assertTrue(users.isSilverVip());
        assertTrue(users.isOnlySilverVip());
    }

    @Test
    public void anExpiredGoldRecordIsNoVipAndIsRemovedFromMemoryAndStorage() {
        UserManager users = userWith(vip("GOLD_MEMBER", System.currentTimeMillis() - 1000),
                vip("SILVER_MEMBER", System.currentTimeMillis() + DAY));
        assertFalse(users.isGoldVip());
        assertNull(users.getGoldVipInfo());
        assertTrue(users.isSilverVip());
        // Reads the stored list straight from the vip_info preferences under the user's id, to
        // show the expired gold record was rewritten out of storage and not only out of memory.
        String stored = new SZXmlUtil("vip_info").getString("u-rules");
        assertFalse(stored.contains("GOLD_MEMBER"));
        assertTrue(stored.contains("SILVER_MEMBER"));
    }

    // ---- SearchCondition field maps ----

    @Test
    public void chosenCategoriesBecomeIndexedEntryModeFields() {
        SearchCondition condition = new SearchCondition();
        condition.setType("EXPEND");
        List<ClassificationInfo> categories = new ArrayList<>();
        for (String id : new String[]{"et-food", "et-rent"}) {
            ClassificationInfo info = new ClassificationInfo();
            info.setEtId(id);
            categories.add(info);
        }
        condition.setClassificationInfoList(categories);
        Map<String, String> map = condition.getEntryModeTypeMap();
        // Keys take the list order: the first category gives entryMode[0], the second
        // entryMode[1].
        assertEquals(2, map.size());
        assertEquals("et-food", map.get("entryMode[0]"));
        assertEquals("et-rent", map.get("entryMode[1]"));
    }

    @Test
    public void chosenMembersBecomeIndexedRecordMemberIdsFields() {
        SearchCondition condition = new SearchCondition();
        condition.setMemberInfoList(Arrays.asList(
                new Gson().fromJson("{\"consumerId\":\"c-1\"}", MemberInfo.class),
                new Gson().fromJson("{\"consumerId\":\"c-2\"}", MemberInfo.class)));
        Map<String, String> map = condition.getMemberIds();
        assertEquals(2, map.size());
        // Member ids are indexed the same way, in the order the list was given.
        assertEquals("c-1", map.get("recordMemberIds[0]"));
        assertEquals("c-2", map.get("recordMemberIds[1]"));
    }
}
