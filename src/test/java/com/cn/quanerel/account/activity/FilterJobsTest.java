package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.ClassificationInfo;
import com.cn.quanerel.account.bean.SearchCondition;
import com.cn.quanerel.account.util.DateUtil;
import com.cn.quanerel.util.SZDateUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Jobs 22 (list filtered by a search condition) and 33 (advanced statistics pie chart). */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {
    private AppDriver app;
    private final List<String> expend = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800003579");
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        for (JsonElement c : JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data")) {
            if (c.getAsJsonObject().get("etType").getAsString().equals("EXPEND")) expend.add(c.getAsJsonObject().get("etId").getAsString());
        }
        String now = SZDateUtil.sfAllTime.format(new Date());
        MyApp.getInstance().getCommonRequest().updateAccount(null, "12.5", bookId, "午饭", expend.get(0), now, "[]").blockingFirst();
        MyApp.getInstance().getCommonRequest().updateAccount(null, "30", bookId, "打车", expend.get(1), now, "[]").blockingFirst();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static SearchCondition today(String type) {
        SearchCondition condition = new SearchCondition();
        String day = DateUtil.sfSimpleYearMonthDate.format(new Date());
        condition.setBeginTime(day);
        condition.setEndTime(day);
        condition.setType(type);
        return condition;
    }

    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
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
        Intent intent = new Intent(MyApp.getInstance(), AccountListActivity.class)
                .putExtra(AccountListActivity.class.getSimpleName(), condition);
        AccountListActivity screen = Robolectric.buildActivity(AccountListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> money = new ArrayList<>();
        AppDriver.waitFor("the filtered list", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            money.clear();
            texts(list, R.id.txtMoney, money);
            return !money.isEmpty();
        });
        assertEquals(List.of("-30.00"), money);
    }

    @Test
    public void advancedStatisticsPieShowsTheRangesCategories() {
        Intent intent = new Intent(MyApp.getInstance(), SearchResultActivity.class)
                .putExtra(SearchResultActivity.class.getSimpleName(), today("WHOLE"));
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the range's statistics", () -> rows.getAdapter() != null);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        PieChart pie = rows.findViewById(R.id.chart);
        assertEquals(2, pie.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rltTopInfo).getVisibility());
        assertEquals(true, ((TextView) screen.findViewById(R.id.txtCost)).getText().toString().endsWith("42.50"));
    }
}
