/*
 * Drives the logged-in home screen under Robolectric against the driver's server. setUp logs in,
 * and each test then writes entries through the app's common request object with record, builds
 * HomeActivity, and polls with AppDriver.waitFor until the totals views show the server's figures.
 * The second test walks from the home screen through the more popup, MoreSettingActivity and
 * CommonSettingActivity by clicking views and building each next screen from the intent the
 * previous one started. It picks two bottom-sheet rows with pick and checks that the home screen,
 * still open, redraws with the new period and format.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.util.SZDateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Home shows the current book's totals, as the server computes them from the entries, in the period and amount format of the common settings. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInHomeTest {
    /**
     * A fresh driver for each test; setUp logs in before anything is recorded, because record
     * reads the current book from MyApp.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800001234");
    }

    @After
    public void tearDown() {
        app.close();
    }


    /** Records an expense and an income in the current book, each at its own time. */
    private static void record(String expendAmount, Date expendTime, String incomeAmount, Date incomeTime) {
        // Entries go into whatever book is current after login; both saves below use this id.
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        // The category list is fetched and blocked on first, and the JSON walk assumes data is an
        // array of objects carrying etType and etId.
        JsonArray categories = JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data");
        String expend = null, income = null;
        for (JsonElement c : categories) {
            String type = c.getAsJsonObject().get("etType").getAsString();
            // Only the first category of each type is kept; if the book has none of a type the id
            // stays null and is passed on as null.
            if (expend == null && type.equals("EXPEND")) expend = c.getAsJsonObject().get("etId").getAsString();
            if (income == null && type.equals("INCOME")) income = c.getAsJsonObject().get("etId").getAsString();
        }
        // blockingFirst makes each save finish before record returns, so a home screen built
        // afterwards can already see both entries; times are formatted with SZDateUtil.sfAllTime.
        MyApp.getInstance().getCommonRequest().updateAccount(null, expendAmount, bookId, "午饭", expend, SZDateUtil.sfAllTime.format(expendTime), "[]").blockingFirst();
        MyApp.getInstance().getCommonRequest().updateAccount(null, incomeAmount, bookId, "", income, SZDateUtil.sfAllTime.format(incomeTime), "[]").blockingFirst();
    }

    @Test
    public void homeShowsTheCurrentBooksTotals() {
        // Expense 12.5 and income 100 at the same moment give a balance of 100 − 12.5 = 87.50,
        // shown with two decimals in the default format.
        record("12.5", new Date(), "100", new Date());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home page is added by the pager's layout after setup; a busy machine may need a few more loop turns.
        AppDriver.waitFor("the totals", () -> home.findViewById(R.id.txtIncome) != null
                && ((TextView) home.findViewById(R.id.txtIncome)).getText().toString().contains("100"));
        assertEquals("100.00", ((TextView) home.findViewById(R.id.txtIncome)).getText().toString());
        assertEquals("87.50", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
    }

    /**
     * Casts the view to TextView, so the id must exist on that screen and name a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row labelled label in the bottom sheet just shown. */
    private static void pick(String label) {
        // Only the latest popup window is searched, so pick must be called right after the click
        // that shows the sheet; every row whose txtCtrl text equals label is clicked, and rows
        // without txtCtrl are skipped.
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lltCtrl);
        for (int r = 0; r < rows.getChildCount(); r++) {
            TextView name = rows.getChildAt(r).findViewById(R.id.txtCtrl);
            if (name != null && name.getText().toString().equals(label)) rows.getChildAt(r).performClick();
        }
    }

    @Test
    public void commonSettingsSetTheHomePeriodAndAmountFormat() {
        // Income is dated 400 × 24 × 3600 × 1000 ms, that is 400 days, back, which is always
        // outside the current month: the month view counts only the 100 expense (balance -100.00),
        // while the all-time view counts both entries (50 − 100 = -50).
        record("100", new Date(), "50", new Date(System.currentTimeMillis() - 400L * 24 * 3600 * 1000));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the month figures first means the later change to 50 can only come from the
        // new setting.
        AppDriver.waitFor("this month's totals", () -> home.findViewById(R.id.txtIncome) != null && text(home, R.id.txtBalance).equals("-100.00"));
        home.findViewById(R.id.imgMore).performClick();
        // imgMore opens a popup window, and the settings entry is found inside that latest popup's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtMoreSetting).performClick();
        // Under Robolectric a click only records the started intent; building the next activity
        // from getNextStartedActivity carries the flow on with that intent.
        MoreSettingActivity more = Robolectric.buildActivity(MoreSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.rltCommonSetting).performClick();
        CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        common.findViewById(R.id.rltHomeStatisticsMode).performClick();
        pick("按全部时间统计");
        common.findViewById(R.id.rltMoneyShowMode).performClick();
        pick("整数时不显示小数(.00)");
        assertEquals("按全部时间统计", text(common, R.id.txtHomeStatisticsMode));
        assertEquals("整数时不显示小数", text(common, R.id.txtMoneyShowMode));

        // The home activity from before is still alive, so this wait shows that the settings reach
        // an existing home screen, with whole amounts now printed without decimals: 50 and -50.
        AppDriver.waitFor("the all-time totals", () -> text(home, R.id.txtIncome).equals("50"));
        assertEquals("全部收入", text(home, R.id.txtIncomeTitle));
        assertEquals("-50", text(home, R.id.txtBalance));
    }
}
