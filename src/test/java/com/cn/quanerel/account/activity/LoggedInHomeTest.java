package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;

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

import java.util.Date;

/** Job 17: home shows the current book's totals, as the server computes them from the entries. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInHomeTest {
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


    @Test
    public void homeShowsTheCurrentBooksTotals() {
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        JsonArray categories = JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data");
        String expend = null, income = null;
        for (JsonElement c : categories) {
            String type = c.getAsJsonObject().get("etType").getAsString();
            if (expend == null && type.equals("EXPEND")) expend = c.getAsJsonObject().get("etId").getAsString();
            if (income == null && type.equals("INCOME")) income = c.getAsJsonObject().get("etId").getAsString();
        }
        String now = SZDateUtil.sfAllTime.format(new Date());
        MyApp.getInstance().getCommonRequest().updateAccount(null, "12.5", bookId, "午饭", expend, now, "[]").blockingFirst();
        MyApp.getInstance().getCommonRequest().updateAccount(null, "100", bookId, "", income, now, "[]").blockingFirst();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home page is added by the pager's layout after setup; a busy machine may need a few more loop turns.
        AppDriver.waitFor("the totals", () -> home.findViewById(R.id.txtIncome) != null
                && ((TextView) home.findViewById(R.id.txtIncome)).getText().toString().contains("100"));
        assertEquals("100.00", ((TextView) home.findViewById(R.id.txtIncome)).getText().toString());
        assertEquals("87.50", ((TextView) home.findViewById(R.id.txtBalance)).getText().toString());
    }
}
