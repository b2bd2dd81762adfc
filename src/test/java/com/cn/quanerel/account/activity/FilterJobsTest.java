/*
 * Robolectric tests that drive the search and statistics screens against the AppDriver server.
 * setUp logs in and records two expenses dated now: 12.5 in the first expense category and 30 in
 * the second. An unfiltered day therefore sums to 42.50, and each filter is checked by which of
 * those amounts survives. Most tests reach SearchConditionActivity through openCondition, change
 * one filter, then call search and read the total from txtCost. Each next screen is built from the
 * intent the previous one started, so that intent queue must hold only the wanted launch. The list
 * and pie tests skip the condition screen and pass a SearchCondition from today directly.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.bean.StatisticDataInfo;
import com.cn.quanerel.account.common.CommonEvent;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.account.view.HomeCtrlPop;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The list filtered by a search condition, categories or members picked on the condition screen, and the advanced statistics pie chart. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {
    private AppDriver app;
    /**
     * ID of each category whose etType is EXPEND, in the server's list order; setUp and the tests
     * index 0 and 1, so the book needs at least two expense categories or get(1) throws.
     */
    private final List<String> expend = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800003579");
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        // Categories are fetched for the current book, so the IDs match the ones the entries below
        // are recorded under.
        for (JsonElement c : JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("etType").getAsString().equals("EXPEND")) expend.add(c.getAsJsonObject().get("etId").getAsString());
        }
        // Both entries share one timestamp, so any range covering today includes both.
        String now = SZDateUtil.sfAllTime.format(new Date());
        MyApp.getInstance().getCommonRequest().updateAccount(null, "12.5", bookId, "午饭", expend.get(0), now, "[]").blockingFirst();
        MyApp.getInstance().getCommonRequest().updateAccount(null, "30", bookId, "打车", expend.get(1), now, "[]").blockingFirst();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Builds a condition for the current day only: begin and end both hold today formatted by
     * sfSimpleYearMonthDate, plus the given type string such as EXPEND or WHOLE.
     */
    private static SearchCondition today(String type) {
        SearchCondition condition = new SearchCondition();
        String day = DateUtil.sfSimpleYearMonthDate.format(new Date());
        condition.setBeginTime(day);
        condition.setEndTime(day);
        condition.setType(type);
        return condition;
    }

    /**
     * Depth-first walk that collects, in layout order, the text of every visible TextView with the
     * given id; used to read amounts off RecyclerView rows, where one id repeats per row.
     */
    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** A gold VIP opens the condition screen from the home "⋯" pop. */
    private SearchConditionActivity openCondition() {
        // The duration is built as a long: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, above
        // Integer.MAX_VALUE (2,147,483,647), so without the 30L the int product would overflow.
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), "GOLD_MEMBER", 30L * 24 * 3600 * 1000);
        MyApp.getInstance().updateVipInfo(0);
        // VIP status arrives asynchronously after updateVipInfo, so the screen is only built once
        // the user reads as gold VIP.
        AppDriver.waitFor("the VIP store", () -> UserManager.getInstance().isGoldVip());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every intent HomeActivity started during setup, so the next
        // getNextStartedActivity returns the one the statistics item starts.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        new HomeCtrlPop(home).getContentView().findViewById(R.id.txtAccountStatistics).performClick();
        return Robolectric.buildActivity(SearchConditionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** "查询" on the condition screen, then the result screen with its pie's totals. */
    private static SearchResultActivity search(SearchConditionActivity condition) {
        condition.findViewById(R.id.btnSure).performClick();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(condition).getNextStartedActivity()).setup().get();
        // Results load asynchronously; rltTopInfo turns visible once they have, and only then is
        // the total readable.
        AppDriver.waitFor("the result", () -> result.findViewById(R.id.rltTopInfo).getVisibility() == View.VISIBLE);
        return result;
    }

    /**
     * Returns the whole text; callers check only its suffix with endsWith.
     */
    private static String cost(SearchResultActivity result) {
        return ((TextView) result.findViewById(R.id.txtCost)).getText().toString();
    }

    @Test
    public void categoriesPickedOnTheConditionScreenLimitTheSearch() {
        SearchConditionActivity condition = openCondition();
        condition.findViewById(R.id.txtType).performClick();
        // Picks the entry at index 2 of the dialog the type field opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        condition.findViewById(R.id.txtCostType).performClick();
        SelectClassificationActivity select = Robolectric.buildActivity(SelectClassificationActivity.class,
                shadowOf(condition).getNextStartedActivity()).setup().get();
        RecyclerView grid = select.findViewById(R.id.recyclerViewType);
        AppDriver.waitFor("the categories", () -> grid.getAdapter() != null);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 5000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.btnSure).performClick();
        // Confirming writes the picked category's name followed by a full-width semicolon into the
        // field.
        assertEquals(((ClassificationInfo) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(1)).getEtName() + "；",
                ((TextView) condition.findViewById(R.id.txtCostType)).getText().toString());
        // A total ending in 30.00 means only the second setUp entry matched the picked category.
        assertTrue(cost(search(condition)).endsWith("30.00"));
    }

    @Test
    public void membersPickedOnTheConditionScreenLimitTheSearch() {
        AccountBookInfo bookOfA = MyApp.getInstance().getAccountBookInfo();
        String userA = UserManager.getInstance().getUserInfo().getId();
        app.loginByPhone("13800002222");
        // loginByPhone completes asynchronously, so the test waits until both the user and the
        // current book differ from A's.
        AppDriver.waitFor("user B and B's own book", () -> !userA.equals(UserManager.getInstance().getUserInfo().getId())
                && !bookOfA.getBookId().equals(MyApp.getInstance().getAccountBookInfo().getBookId()));
        // B applies to join A's book and then makes it current, so B's 8 lands in A's book beside
        // the 42.50 A recorded in setUp.
        MyApp.getInstance().getCommonRequest().addNewJoinApply(bookOfA.getBookId()).blockingFirst();
        MyApp.getInstance().setAccountBookInfo(bookOfA);
        MyApp.getInstance().getCommonRequest().updateAccount(null, "8", bookOfA.getBookId(), "咖啡", expend.get(0),
                SZDateUtil.sfAllTime.format(new Date()), "[]").blockingFirst();

        SearchConditionActivity condition = openCondition();
        condition.findViewById(R.id.radioBtnYear).performClick();
        condition.findViewById(R.id.txtMembers).performClick();
        ChooseMemberListActivity choose = Robolectric.buildActivity(ChooseMemberListActivity.class,
                shadowOf(condition).getNextStartedActivity()).setup().get();
        RecyclerView members = choose.findViewById(R.id.recyclerView);
        // Waits for more than three rows so that position 3 exists.
        AppDriver.waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() > 3);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 5000);
        // Position 3 is expected to be user B, as the nickname check below confirms.
        members.findViewHolderForAdapterPosition(3).itemView.performClick();
        choose.findViewById(R.id.btnSure).performClick();
        assertEquals(UserManager.getInstance().getNickname() + "；", ((TextView) condition.findViewById(R.id.txtMembers)).getText().toString());

        SearchResultActivity result = search(condition);
        // 8.00 rather than 50.50 shows that A's entries are left out by the member filter.
        assertTrue(cost(result).endsWith("8.00"));
        result.findViewById(R.id.radioBtnTurnOver).performClick();
        // Fragment index 1 is the one holding the turnover view's month list.
        RecyclerView months = result.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        AppDriver.waitFor("the month points", () -> months.getAdapter() != null);
        List<StatisticDataInfo> points = ((BaseQuickAdapter<StatisticDataInfo, ?>) months.getAdapter()).getData();
        // The first point holds only B's 8, so the member filter also reaches the turnover data.
        assertEquals(8.0, points.get(0).getExpend(), 0);
    }

    @Test
    public void aBookChosenOnTheConditionScreenIsTheOneSearched() {
        SearchConditionActivity condition = openCondition();
        AccountBookInfo trip = new AccountBookInfo();
        trip.setBookName("出差");
        // The server's response carries the new book's ID in its data field.
        trip.setBookId(JsonParser.parseString(MyApp.getInstance().getCommonRequest().addAccountBook("C76968", "出差",
                UserManager.getInstance().getUserInfo().getId(), false, false).blockingFirst()).getAsJsonObject().get("data").getAsString());
        MyApp.getInstance().getCommonRequest().updateAccount(null, "8", trip.getBookId(), "车票", expend.get(0),
                SZDateUtil.sfAllTime.format(new Date()), "[]").blockingFirst();
        // The condition screen takes its book from this EventBus event, the same kind a book
        // chooser posts.
        EventBus.getDefault().post(new CommonEvent(CommonEvent.ACCOUNT_BOOK_CHOOSE_EVENT, trip));
        assertEquals("出差", ((TextView) condition.findViewById(R.id.txtAccountBook)).getText().toString());
        // 8.00 rather than 42.50: setUp's entries sit in the default book, not in the one just
        // chosen.
        assertTrue(cost(search(condition)).endsWith("8.00"));
    }

    @Test
    public void listLimitedToOneCategoryShowsOnlyItsEntries() {
        SearchCondition condition = today("EXPEND");
        ClassificationInfo category = new ClassificationInfo();
        category.setEtId(expend.get(1));
        List<ClassificationInfo> categories = new ArrayList<>();
        categories.add(category);
        condition.setClassificationInfoList(categories);
        // The list's stop time is exclusive (a chart's day tap passes the next day), so the range ends tomorrow.
        condition.setEndTime(DateUtil.sfSimpleYearMonthDate.format(new Date(System.currentTimeMillis() + 86_400_000L)));
        // The condition travels as an extra keyed by the activity's simple class name.
        Intent intent = new Intent(MyApp.getInstance(), AccountListActivity.class)
                .putExtra(AccountListActivity.class.getSimpleName(), condition);
        AccountListActivity screen = Robolectric.buildActivity(AccountListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> money = new ArrayList<>();
        // Rows arrive asynchronously, so each poll lays the list out again and clears the buffer
        // first; otherwise earlier polls would leave duplicate amounts.
        AppDriver.waitFor("the filtered list", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            money.clear();
            texts(list, R.id.txtMoney, money);
            return !money.isEmpty();
        });
        // Only the 30 entry of the chosen category appears, shown with a minus sign as an expense.
        assertEquals(List.of("-30.00"), money);
    }

    @Test
    public void advancedStatisticsPieShowsTheRangesCategories() {
        Intent intent = new Intent(MyApp.getInstance(), SearchResultActivity.class)
                .putExtra(SearchResultActivity.class.getSimpleName(), today("WHOLE"));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the range's statistics", () -> rows.getAdapter() != null);
        // The statistics list for the range is expected to hold three rows.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // The chart lives inside a row, so it can only be found after layout has created the row
        // views.
        PieChart pie = rows.findViewById(R.id.chart);
        // Two slices, one for each category setUp recorded into.
        assertEquals(2, pie.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rltTopInfo).getVisibility());
        // The day's total is 12.5 + 30 = 42.50.
        assertEquals(true, ((TextView) screen.findViewById(R.id.txtCost)).getText().toString().endsWith("42.50"));
    }
}
