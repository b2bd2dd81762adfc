/*
 * Drives the add-book screen against the server object AppDriver exposes. A logged-in user without
 * a VIP enters a name, picks a cover and saves; an alert appears and the current book stays as it
 * was. After the server grants a silver VIP, a second tap on the same screen makes the new book
 * current and closes the screen.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Creating an account book; the book quota (error 40002043) asks for a VIP first. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh driver and a logged-in user before any screen is built, because
        // the screens read the current user and book from UserManager and MyApp.
        app = new AppDriver();
        app.loginByPhone("13800005678");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aSecondBookIsRefusedWithoutVipAndBecomesCurrentWithIt() {
        // The book that login left current; it is compared later to show that the refused save
        // changed nothing and the allowed save replaced it.
        String firstBook = MyApp.getInstance().getAccountBookInfo().getBookId();
        AddAccountBookActivity add = Robolectric.buildActivity(AddAccountBookActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edtTxtName)).setText("旅行");
        RecyclerView covers = add.findViewById(R.id.recyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition(2) would return null without these two calls.
        covers.measure(0, 0);
        covers.layout(0, 0, 1000, 1000);
        covers.findViewHolderForAdapterPosition(2).itemView.performClick();

        add.getTxtTitleRight().performClick();
        // The alert arrives asynchronously, so the test polls for the latest dialog to be a
        // SweetAlertDialog instead of asserting right after the click.
        AppDriver.waitFor("the quota alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(firstBook, MyApp.getInstance().getAccountBookInfo().getBookId());
        // The second click is made on this same activity, so it waits for the save button to be
        // enabled again first.
        AppDriver.waitFor("the save button back", () -> add.getTxtTitleRight().isEnabled());

        // 30L * 24 * 3600 * 1000 is 30 days in ms (2,592,000,000), which exceeds int range; the
        // leading long keeps the product from overflowing.
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), "SILVER_MEMBER", 30L * 24 * 3600 * 1000);
        add.getTxtTitleRight().performClick();
        // The current book changes only after the server answers, so the test polls on its name.
        AppDriver.waitFor("the new book", () -> "旅行".equals(MyApp.getInstance().getAccountBookInfo().getBookName()));
        assertNotEquals(firstBook, MyApp.getInstance().getAccountBookInfo().getBookId());
        assertTrue(add.isFinishing());
    }
}
