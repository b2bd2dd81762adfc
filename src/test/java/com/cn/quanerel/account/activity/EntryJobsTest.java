/*
 * Follows one account entry through the screens and the request API: adding it on the calculator,
 * with photos as a gold VIP, viewing, editing, deleting to the recycle bin and restoring. newEntry
 * saves a 12.5 entry with memo "午饭" in the book's first category through updateAccount and returns
 * its id. openDetail opens the detail screen and waits for the amount, and tapMenuItem taps a row
 * of its popup menu by label. addScreenWithFirstCategory opens the add screen with the first grid
 * category picked. Unlike the data helpers in the other tests, data here returns the whole parsed
 * answer, so callers step into "data" themselves.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.view.RangeEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.devio.takephoto.uitl.TUriParse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Date;

/**
 * Add an entry on the calculator screen (with photos as a gold VIP); view it, edit it,
 * delete it to the recycle bin, restore it.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    private AppDriver app;
    private String bookId;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800004321");
        // The book that login made current; the helpers and server queries use it.
        bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static JsonObject data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    private String newEntry() {
        String etId = data(MyApp.getInstance().getCommonRequest().getClassificationList(bookId, null).blockingFirst())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("etId").getAsString();
        // Called with a null first argument to make a new entry dated now and with an empty image
        // list "[]"; the new id comes back under data.fresh.entryId.
        String saved = MyApp.getInstance().getCommonRequest().updateAccount(null, "12.5", bookId, "午饭", etId,
                SZDateUtil.sfAllTime.format(new Date()), "[]").blockingFirst();
        return data(saved).getAsJsonObject("data").getAsJsonObject("fresh").get("entryId").getAsString();
    }

    private JsonArray recycleBin() {
        // Page 1 of the book's recycle bin; its entries sit in data.data.
        String bin = MyApp.getInstance().getCommonRequest().getRecycleBinData(1, bookId).blockingFirst();
        return data(bin).getAsJsonObject("data").getAsJsonArray("data");
    }

    private AccountDetailActivity openDetail(String entryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class)
                .putExtra(AccountDetailActivity.class.getSimpleName(), entryId);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        TextView money = detail.findViewById(R.id.txtMoney);
        // The amount text stays empty until the entry loads, so non-empty text marks the screen as
        // ready.
        AppDriver.waitFor("the entry", () -> money.getText().length() > 0);
        return detail;
    }

    /** Opens the detail's "⋯" menu and taps the row with this label. */
    private static void tapMenuItem(AccountDetailActivity detail, String text) {
        // The "⋯" button shows a popup window. Its rows under lltCtrl are matched by their txtCtrl
        // text, and every matching row is clicked.
        detail.findViewById(R.id.imgRight).performClick();
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lltCtrl);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txtCtrl);
            if (label != null && text.contentEquals(label.getText())) rows.getChildAt(i).performClick();
        }
    }

    /** Opens the add-entry screen and picks the first category of its grid. */
    private static AddAccountActivity addScreenWithFirstCategory() {
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        RecyclerView categories = add.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the categories", () -> categories.getAdapter() != null);
        // Without measure and layout, findViewHolderForAdapterPosition(0) would return null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        return add;
    }

    @Test
    public void addEntryOnTheCalculatorSavesItOnTheServer() {
        AddAccountActivity add = addScreenWithFirstCategory();
        // The keys 3, 8, point and 5 make 38.5 on the display.
        for (int key : new int[]{R.id.txtNumber3, R.id.txtNumber8, R.id.txtNumberPoint, R.id.txtNumber5}) {
            add.findViewById(key).performClick();
        }
        assertEquals("38.5", ((TextView) add.findViewById(R.id.txtNumberResult)).getText().toString());
        add.findViewById(R.id.txtNumberOK).performClick();
        // Saving closes the screen; the server's first page must then hold exactly this one entry,
        // shown in the assert message on failure.
        AppDriver.waitFor("the saved entry", add::isFinishing);

        String list = MyApp.getInstance().getCommonRequest().getAccountListAll(bookId, 1).blockingFirst();
        JsonElement entries = data(list).getAsJsonObject("data").getAsJsonObject("data")
                .getAsJsonArray("entryList");
        assertEquals(list, 1, entries.getAsJsonArray().size());
        JsonObject entry = entries.getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("38.5", entry.get("entryAmount").getAsString());
        // The first grid category is an expense, as the stored type EXPEND shows.
        assertEquals("EXPEND", entry.getAsJsonObject("entryTypeData").get("etType").getAsString());
    }

    @Test
    public void anExpenseCategoryPickedBeforeSwitchingToIncomeIsNotSaved() {
        AddAccountActivity add = addScreenWithFirstCategory();
        // A 9 is typed and income is chosen; the expense pick is expected not to carry over, so
        // the save stops with the pick-a-category toast and the screen stays open.
        add.findViewById(R.id.txtNumber9).performClick();
        add.findViewById(R.id.rltIncomeType).performClick();
        add.findViewById(R.id.txtSaveTitle).performClick();
        assertEquals("请选择记账类别！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertFalse(add.isFinishing());
    }

    @Test
    public void goldVipAddsTwoPhotosThatAreUploadedAndShownOnTheDetail() throws Exception {
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), "GOLD_MEMBER", 30L * 24 * 3600 * 1000);
        MyApp.getInstance().updateVipInfo(0);
        AppDriver.waitFor("the gold VIP", () -> UserManager.getInstance().isGoldVip());
        AddAccountActivity add = addScreenWithFirstCategory();
        RecyclerView photos = add.findViewById(R.id.recyclerViewPhoto);
        add.findViewById(R.id.txtNumber9).performClick();
        for (int i = 0; i < 2; i++) { // the device's picker answers with a picture of its own
            // The photo list is laid out on every pass, so that the holder at position i exists
            // after the previous pick has changed the list.
            photos.measure(0, 0);
            photos.layout(0, 0, 1000, 1000);
            photos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fiv).performClick();
            Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
            File picture = new File(add.getCacheDir(), "picked" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Widths of 40 and 41 tell the two pictures apart on the server and on the detail
                // screen.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TUriParse.getUriForFile(add, picture)));
        }
        add.findViewById(R.id.txtNumberOK).performClick();
        AppDriver.waitFor("the saved entry", add::isFinishing);

        JsonObject entry = data(MyApp.getInstance().getCommonRequest().getAccountListAll(bookId, 1).blockingFirst())
                .getAsJsonObject("data").getAsJsonObject("data").getAsJsonArray("entryList").get(0).getAsJsonObject();
        // entryImageList is stored as a JSON string holding an array, so it is parsed a second
        // time.
        JsonArray images = JsonParser.parseString(entry.get("entryImageList").getAsString()).getAsJsonArray();
        assertEquals(entry.toString(), 2, images.size());
        for (int i = 0; i < 2; i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            // Each compressed copy is read back by URL; its decoded width and its stored width
            // must both be 40 + i, keeping the order in which they were picked.
            byte[] stored = new URL(image.get("compressUrl").getAsString()).openStream().readAllBytes();
            assertEquals(40 + i, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
            assertEquals(40 + i, image.get("width").getAsInt());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class)
                .putExtra(AccountDetailActivity.class.getSimpleName(), entry.get("entryId").getAsString());
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        ViewGroup pictures = detail.findViewById(R.id.lltPicture);
        // Both pictures appear on the detail screen, and the second has a 41-wide bitmap, matching
        // the second pick.
        AppDriver.waitFor("the pictures", () -> pictures.getChildCount() == 2
                && ((ImageView) pictures.getChildAt(1)).getDrawable() instanceof BitmapDrawable shown
                && shown.getBitmap().getWidth() == 41);
    }

    @Test
    public void detailShowsTheEntryAndItsMenuDeletesItToTheRecycleBin() {
        String entryId = newEntry();
        AccountDetailActivity detail = openDetail(entryId);
        // The stored 12.5 is shown with two decimals as 12.50.
        assertEquals("12.50", ((TextView) detail.findViewById(R.id.txtMoney)).getText().toString());
        assertEquals("午饭", ((TextView) detail.findViewById(R.id.txtMemo)).getText().toString());

        tapMenuItem(detail, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.waitFor("the deletion", detail::isFinishing);

        // The bin holds only this entry, so index 0 is the one just deleted.
        JsonObject binned = recycleBin().get(0).getAsJsonObject();
        assertEquals(entryId, binned.get("entryId").getAsString());
        assertTrue(binned.get("entryIsDeleted").getAsBoolean());
    }

    @Test
    public void editingFromTheDetailMenuChangesTheEntryOnTheServerAndTheDetail() {
        String entryId = newEntry();
        AccountDetailActivity detail = openDetail(entryId);
        tapMenuItem(detail, "编辑");
        // The edit row starts ModifyAccountActivity, which the test builds from the started
        // intent.
        ModifyAccountActivity modify = Robolectric.buildActivity(ModifyAccountActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView amount = modify.findViewById(R.id.txtNumberResult);
        AppDriver.waitFor("the entry on the calculator", () -> "12.5".equals(amount.getText().toString()));
        // A long click on delete clears the loaded 12.5, then 3 and 0 make 30.
        modify.findViewById(R.id.txtNumberDel).performLongClick();
        modify.findViewById(R.id.txtNumber3).performClick();
        modify.findViewById(R.id.txtNumber0).performClick();
        modify.findViewById(R.id.txtRemark).performClick();
        // The remark screen comes from the edit screen's started intent; its text is saved before
        // OK is pressed on the edit screen.
        AccountRemarkActivity remark = Robolectric.buildActivity(AccountRemarkActivity.class, shadowOf(modify).getNextStartedActivity()).setup().get();
        ((RangeEditText) remark.findViewById(R.id.rangeEdtTxtNormal)).setText("晚饭");
        remark.findViewById(R.id.btnSave).performClick();
        modify.findViewById(R.id.txtNumberOK).performClick();
        AppDriver.waitFor("the save", modify::isFinishing);

        JsonObject stored = data(MyApp.getInstance().getCommonRequest().getAccountInfo(entryId).blockingFirst()).getAsJsonObject("data");
        // The server stores "30" without decimals, while the detail screen shows "30.00".
        assertEquals("30", stored.get("entryAmount").getAsString());
        assertEquals("晚饭", stored.get("entryNote").getAsString());
        // The detail screen opened before the edit is still alive and is expected to refresh to
        // the new values.
        AppDriver.waitFor("the new values on the detail", () -> "30.00".equals(((TextView) detail.findViewById(R.id.txtMoney)).getText().toString()));
        assertEquals("晚饭", ((TextView) detail.findViewById(R.id.txtMemo)).getText().toString());
    }

    @Test
    public void recycleBinRestoresADeletedEntry() {
        String entryId = newEntry();
        // Deleting through the API puts exactly one entry into the bin before its screen opens.
        MyApp.getInstance().getCommonRequest().deleteAccount(entryId).blockingFirst();
        AccountRecycleBinActivity binScreen = Robolectric.buildActivity(AccountRecycleBinActivity.class).setup().get();
        RecyclerView list = binScreen.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the deleted entry", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View restore = null;
        // Looks for the first laid-out row that has a txtReturn view, skipping rows without one.
        for (int i = 0; i < list.getChildCount() && restore == null; i++) {
            restore = list.getChildAt(i).findViewById(R.id.txtReturn);
        }
        restore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The restore must empty the bin and bring the entry back into the book's list.
        AppDriver.waitFor("the restore", () -> recycleBin().size() == 0);
        String listed = MyApp.getInstance().getCommonRequest().getAccountListAll(bookId, 1).blockingFirst();
        assertTrue(listed, listed.contains(entryId));
    }
}
