/*
 * Runs book-management screens against the driver's server for a user whose first book, captured
 * in setUp, is the one login made current. secondBook grants a silver VIP, creates another book
 * through the request API and returns its id. bookIds lists the ids on the first page of the
 * user's books, in the server's order. Some tests set MyApp's current book to the second book by
 * hand before opening the manage screen, so that screen acts on it. The owned-books test logs a
 * second user in on the same driver.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Switching, editing, deleting and pinning books, the books the user owns, hiding system categories, through the book screens. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {
    private AppDriver app;
    private String firstBook;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800007777");
        firstBook = MyApp.getInstance().getAccountBookInfo().getBookId();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static JsonObject data(String answer) {
        // Parses a server answer and returns its "data" member as a JSON object.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** A second book for the user, made straight on the server (creating one is tested in AccountBookTest); needs a VIP. */
    private String secondBook(String name) {
        // The VIP comes first because the server refuses a second book without one.
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), "SILVER_MEMBER", 30L * 24 * 3600 * 1000);
        String answer = MyApp.getInstance().getCommonRequest()
                .addAccountBook("C76968", name, UserManager.getInstance().getUserInfo().getId(), false, false).blockingFirst();
        // Here "data" is the new book's id as a plain string, so data(), which expects an object,
        // is not used.
        return JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();
    }

    private static List<String> bookIds() {
        List<String> ids = new ArrayList<>();
        // The book array sits in data.data of page 1. Only that page is read, and the ids keep the
        // server's order, which the pinning test relies on.
        for (JsonElement b : data(MyApp.getInstance().getCommonRequest().getAccountBookListPage(1).blockingFirst()).getAsJsonArray("data")) {
            ids.add(b.getAsJsonObject().get("bookId").getAsString());
        }
        return ids;
    }

    @Test
    public void tappingAnotherBookInTheListMakesItCurrent() {
        String other = secondBook("家庭");
        List<String> ids = bookIds();
        AccountBookListActivity list = Robolectric.buildActivity(AccountBookListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two leading rows come before the books, so the adapter must have at least 2 + ids.size()
        // items; with two books that is at least 4.
        AppDriver.waitFor("the book list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2 + ids.size());
        rows.measure(0, 0);
        // A tall layout gives every row a view holder, so the wanted book's row can be found by
        // position.
        rows.layout(0, 0, 1000, 5000);
        // The list shows two leading rows ahead of the books.
        rows.findViewHolderForAdapterPosition(2 + ids.indexOf(other)).itemView.performClick();
        assertEquals(other, MyApp.getInstance().getAccountBookInfo().getBookId());
        assertEquals("家庭", MyApp.getInstance().getAccountBookInfo().getBookName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void editingTheCurrentBookRenamesItOnTheServer() {
        AccountBookInfo book = MyApp.getInstance().getAccountBookInfo();
        // Passing the current book as an extra keyed by the simple class name opens the same
        // screen in edit mode.
        Intent intent = new Intent(MyApp.getInstance(), AddAccountBookActivity.class)
                .putExtra(AddAccountBookActivity.class.getSimpleName(), book);
        AddAccountBookActivity edit = Robolectric.buildActivity(AddAccountBookActivity.class, intent).setup().get();
        // The screen counts as loaded once the title button has text and the cover list has an
        // adapter.
        AppDriver.waitFor("the book from the server", () -> edit.getTxtTitleRight().getText().length() > 0
                && ((RecyclerView) edit.findViewById(R.id.recyclerView)).getAdapter() != null);
        EditText name = edit.findViewById(R.id.edtTxtName);
        assertEquals(book.getBookName(), name.getText().toString());
        name.setText("日常开销");
        edit.getTxtTitleRight().performClick();
        AppDriver.waitFor("the save", edit::isFinishing);
        // The rename keeps the same book id current and gives it the new name, both locally and on
        // the server.
        assertEquals(firstBook, MyApp.getInstance().getAccountBookInfo().getBookId());
        assertEquals("日常开销", MyApp.getInstance().getAccountBookInfo().getBookName());
        assertEquals("日常开销", data(MyApp.getInstance().getCommonRequest().getAccountBookInfo(firstBook).blockingFirst())
                .get("bookName").getAsString());
    }

    @Test
    public void deletingTheCurrentBookRemovesItFromTheServer() {
        String other = secondBook("出差");
        // An AccountBookInfo with only its id and name set makes the second book current, so the
        // manage screen deletes that book and not firstBook.
        AccountBookInfo current = new AccountBookInfo();
        current.setBookId(other);
        current.setBookName("出差");
        MyApp.getInstance().setAccountBookInfo(current);
        ManageAccountBookActivity manage = Robolectric.buildActivity(ManageAccountBookActivity.class).setup().get();
        // The dialog from before the tap is kept so that the assert can prove a new confirmation
        // dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        manage.findViewById(R.id.rltDelAccountBook).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.waitFor("the delete", manage::isFinishing);
        List<String> ids = bookIds();
        assertFalse(ids.contains(other));
        // Only the deleted book leaves the list; the first book remains.
        assertTrue(ids.contains(firstBook));
    }

    @Test
    public void pinningTheCurrentBookPutsItFirstInTheBookList() {
        String other = secondBook("旅行");
        // Before pinning, the first book heads the list; after pinning the current book, the list
        // must start with it.
        assertEquals(firstBook, bookIds().get(0));
        AccountBookInfo current = new AccountBookInfo();
        current.setBookId(other);
        MyApp.getInstance().setAccountBookInfo(current);
        ManageAccountBookActivity manage = Robolectric.buildActivity(ManageAccountBookActivity.class).setup().get();
        // Counting toasts before the tap lets the wait detect a new one, even if an earlier toast
        // had the same text.
        int toasts = ShadowToast.shownToastCount();
        manage.findViewById(R.id.rltTopAccountBook).performClick();
        AppDriver.waitFor("the pin toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("账本置顶成功！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(other, bookIds().get(0));
    }

    @Test
    public void myPageListsOnlyTheBooksTheUserOwns() {
        // A second user logs in on the same driver; the wait ensures the current book is now that
        // user's own.
        app.loginByPhone("13800008888");
        AppDriver.waitFor("user B's own book", () -> !firstBook.equals(MyApp.getInstance().getAccountBookInfo().getBookId()));
        // User B applies to join user A's book, so the list below would hold one more book if it
        // did not keep to owned books.
        MyApp.getInstance().getCommonRequest().addNewJoinApply(firstBook).blockingFirst();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lltAccountBookManageList).performClick();
        // The home screen may start other activities first; the loop skips started intents until
        // one targets ManageAccountBookListActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!ManageAccountBookListActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(home).getNextStartedActivity();
        ManageAccountBookListActivity list = Robolectric.buildActivity(ManageAccountBookListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the owned books", () -> rows.getAdapter() != null);
        // The refresh and header rows, B's own book only (not A's book that B joined), the load-more row.
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void theSystemCategorySwitchHidesThemFromTheAddEntryGrid() {
        ManageAccountBookActivity manage = Robolectric.buildActivity(ManageAccountBookActivity.class).setup().get();
        Switch show = manage.findViewById(R.id.switchShowSystemClassification);
        // The switch starts checked, with system categories shown; one click turns it off.
        assertTrue(show.isChecked());
        show.performClick();
        // Waits for the local book flag, then checks that the server stored the same value and
        // that the hint text changed.
        AppDriver.waitFor("the book setting", () -> MyApp.getInstance().getAccountBookInfo().isBookIsHiddenSystem());
        assertTrue(data(MyApp.getInstance().getCommonRequest().getAccountBookInfo(firstBook).blockingFirst())
                .get("bookIsHiddenSystem").getAsBoolean());
        assertEquals("已关闭，开启后可显示系统推荐记账类别",
                ((TextView) manage.findViewById(R.id.txtSystemClassificationHint)).getText().toString());

        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        RecyclerView categories = add.findViewById(R.id.recyclerView);
        // The add screen reads the book setting, so with the flag on, its grid should hold no
        // system categories.
        AppDriver.waitFor("the categories", () -> categories.getAdapter() != null);
        // Only the add button is left.
        assertEquals(1, categories.getAdapter().getItemCount());
    }
}
