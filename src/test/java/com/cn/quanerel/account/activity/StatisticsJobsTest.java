/*
 * Tests search, the monthly chart and the export prompt for a user logged in fresh in each test.
 * Entries are written through the app's request layer, blocking on each call, so screens built
 * afterwards load data that is already stored. Lists are measured and laid out by hand before
 * their rows are read, which makes the RecyclerView bind row views that the id lookups can find.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.view.HomeCtrlPop;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Searching entries, the monthly pie chart, and the export, which needs a gold VIP. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800002468");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Adds "午饭" 12.5 and "打车" 30 today, in the first two expense categories of the book. */
    private void addTwoExpenses() {
        // Category ids come from the current book's classification list, keeping those of type
        // EXPEND in list order; expend.get(1) needs at least two of them.
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        List<String> expend = new ArrayList<>();
        for (JsonElement c : JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("etType").getAsString().equals("EXPEND")) expend.add(c.getAsJsonObject().get("etId").getAsString());
        }
        // Both entries are dated now, so they fall in the current month the chart reads.
        String now = SZDateUtil.sfAllTime.format(new Date());
        MyApp.getInstance().getCommonRequest().updateAccount(null, "12.5", bookId, "午饭", expend.get(0), now, "[]").blockingFirst();
        MyApp.getInstance().getCommonRequest().updateAccount(null, "30", bookId, "打车", expend.get(1), now, "[]").blockingFirst();
    }

    /**
     * Walks the tree depth-first and collects, in layout order, the text of each visible TextView
     * with the given id, leaving hidden views with that id out.
     */
    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void searchListsOnlyTheMatchingEntry() {
        addTwoExpenses();
        SearchAccountActivity search = Robolectric.buildActivity(SearchAccountActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.edtTxtSearch)).setText("午饭");
        search.findViewById(R.id.txtSearch).performClick();
        AppDriver.waitFor("the search result", () -> list.getVisibility() == View.VISIBLE);
        // Measuring and laying out in a 1000 by 5000 box binds the rows the id search below walks.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> money = new ArrayList<>();
        texts(list, R.id.txtMoney, money);
        // Only the 12.5 entry matches the search term; it is listed as an expense with two
        // decimals, -12.50, and the total reads 12.50.
        assertEquals(List.of("-12.50"), money);
        assertEquals("12.50", ((TextView) list.findViewById(R.id.txtCost)).getText().toString());
    }

    @Test
    public void pieChartShowsThisMonthsExpenseCategories() {
        addTwoExpenses();
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();
        RecyclerView rows = chart.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the month's statistics", () -> rows.getAdapter() != null);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        PieChart pie = rows.findViewById(R.id.chart);
        // The pie's first data set holds one slice per expense category, two here, and the total
        // label ends in 12.5 + 30 = 42.5.
        assertEquals(2, pie.getData().getDataSetByIndex(0).getEntryCount());
        assertTrue(((TextView) chart.findViewById(R.id.txtCost)).getText().toString().endsWith("42.5"));
    }

    @Test
    public void exportAsksANonVipToBuyGoldVip() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every intent the home screen started on creation, so the null check at the end
        // only sees what the export tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The control popup is built directly instead of being opened from a button, and its
        // export entry is clicked.
        new HomeCtrlPop(home).getContentView().findViewById(R.id.txtExportAccount).performClick();
        // A new dialog must appear, told apart from the one recorded before the tap, and it must
        // be a SweetAlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No screen is started, so the non-member stays on home with the prompt.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
