/*
 * Drives the category screens against the driver's server. serverCategory finds a category by name
 * in the current book's list on the server. openManage builds the manage screen and waits for its
 * custom list. grantGold grants a month of gold VIP and waits until UserManager reports it.
 * manageWithPet creates a custom category through the request API before opening the screen, so
 * the edit and delete tests find it at row 0. Adding through the screen brings up an alert until
 * the user is a gold VIP, and deleting a system category removes it from the current book only.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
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

/** Adding or editing a custom category (owner + gold VIP), and deleting it or hiding a system one for this book, from the manage screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    /**
     * MONTH = 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, beyond int range, so the first factor is
     * long.
     */
    private static final long MONTH = 30L * 24 * 3600 * 1000;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800001357");
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void grantGold() {
        app.server.grantVip(UserManager.getInstance().getUserInfo().getId(), "GOLD_MEMBER", MONTH);
        // Asks the app to refresh its VIP info; the wait ensures the local store shows gold before
        // a test relies on it.
        MyApp.getInstance().updateVipInfo(0);
        AppDriver.waitFor("the VIP store", () -> UserManager.getInstance().isGoldVip());
    }

    /** The book's category on the server with this name, or null. */
    private static JsonObject serverCategory(String name) {
        // The current book's list is fetched with null as the second argument. The first entry
        // whose etName equals the name is returned, and null when none matches, which the tests
        // use to prove a rename or deletion.
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        for (JsonElement c : JsonParser.parseString(MyApp.getInstance().getCommonRequest()
                .getClassificationList(bookId, null).blockingFirst()).getAsJsonObject().getAsJsonArray("data")) {
            if (name.equals(c.getAsJsonObject().get("etName").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }

    private static ManageClassificationActivity openManage() {
        ManageClassificationActivity manage = Robolectric.buildActivity(ManageClassificationActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.recyclerViewUserDefine);
        // An adapter on the custom list marks the screen as loaded.
        AppDriver.waitFor("the category lists", () -> list.getAdapter() != null);
        return manage;
    }

    @Test
    public void onlyAGoldVipOwnerAddsACustomCategory() {
        ManageClassificationActivity manage = openManage();
        // The earlier dialog is kept so that a new alert can be proved by identity; no screen may
        // be started without gold.
        Dialog before = ShadowDialog.getLatestDialog();
        manage.findViewById(R.id.txtAdd).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertNull(shadowOf(manage).getNextStartedActivity());

        grantGold();
        manage.findViewById(R.id.txtAdd).performClick();
        // With gold, the same button starts AddClassificationActivity, and the test builds that
        // screen from the started intent.
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddClassificationActivity.class.getName(), next.getComponent().getClassName());
        AddClassificationActivity add = Robolectric.buildActivity(AddClassificationActivity.class, next).setup().get();
        RecyclerView icons = add.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the icon list", () -> icons.getAdapter() != null);
        ((EditText) add.findViewById(R.id.edtName)).setText("宠物");
        // Only a name is entered and no icon is tapped, yet the saved category is expected to have
        // a non-empty image URL.
        add.findViewById(R.id.txtTitleRight).performClick();
        AppDriver.waitFor("the saved category", add::isFinishing);

        JsonObject saved = serverCategory("宠物");
        assertNotNull(saved);
        assertEquals("EXPEND", saved.get("etType").getAsString());
        assertFalse(saved.get("etIsSystem").getAsBoolean());
        assertFalse(saved.get("etImageUrl").getAsString().isEmpty());
        // The manage screen's custom list must now hold exactly one category.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) manage.findViewById(R.id.recyclerViewUserDefine)).getAdapter()).getData().size());
    }

    /** Adds the custom expense category "宠物" (gold VIP owner), then opens the manage screen with its custom list laid out. */
    private ManageClassificationActivity manageWithPet() {
        grantGold();
        String bookId = MyApp.getInstance().getAccountBookInfo().getBookId();
        // The first image URL from the server's image list serves as the category's icon.
        String icon = JsonParser.parseString(MyApp.getInstance().getCommonRequest().getImageList().blockingFirst())
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("imageUrl").getAsString();
        MyApp.getInstance().getCommonRequest().addClassification(bookId, icon, "宠物", "EXPEND").blockingFirst();
        assertNotNull(serverCategory("宠物"));
        ManageClassificationActivity manage = openManage();
        RecyclerView list = manage.findViewById(R.id.recyclerViewUserDefine);
        // Measure and layout make the view holder at row 0 available to the tests.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return manage;
    }

    @Test
    public void theManageScreenEditsACustomCategory() {
        ManageClassificationActivity manage = manageWithPet();
        // The id is kept to show that the rename changes the same category rather than creating a
        // new one.
        String etId = serverCategory("宠物").get("etId").getAsString();
        RecyclerView list = manage.findViewById(R.id.recyclerViewUserDefine);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        ModifyClassificationActivity modify = Robolectric.buildActivity(ModifyClassificationActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        RecyclerView icons = modify.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the icon list", () -> icons.getAdapter() != null);
        ((EditText) modify.findViewById(R.id.edtName)).setText("宠物用品");
        modify.findViewById(R.id.txtTitleRight).performClick();
        AppDriver.waitFor("the saved category", modify::isFinishing);

        assertNull(serverCategory("宠物"));
        assertEquals(etId, serverCategory("宠物用品").get("etId").getAsString());
        // Laid out again so the holder at row 0 shows the refreshed name.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals("宠物用品", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtClassification)).getText().toString());
    }

    @Test
    public void theManageScreenDeletesACustomCategory() {
        ManageClassificationActivity manage = manageWithPet();
        RecyclerView list = manage.findViewById(R.id.recyclerViewUserDefine);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        AppDriver.waitFor("the deletion", () -> serverCategory("宠物") == null);
        AppDriver.waitFor("the list update", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((RecyclerView) manage.findViewById(R.id.recyclerViewUserDefine)).getAdapter()).getData().isEmpty());
    }

    @Test
    public void deletingASystemCategoryHidesItForThisBookOnly() {
        grantGold();
        // A second book is made; system categories are per book, so hiding "餐饮" in the current
        // book must leave it in this one.
        String other = JsonParser.parseString(MyApp.getInstance().getCommonRequest().addAccountBook("C76968", "出差",
                UserManager.getInstance().getUserInfo().getId(), false, false).blockingFirst()).getAsJsonObject().get("data").getAsString();
        assertNotNull(serverCategory("餐饮"));

        ManageClassificationActivity manage = openManage();
        RecyclerView list = manage.findViewById(R.id.recyclerViewSystem);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // The count before the deletion; the list must shrink by exactly one.
        int before = list.getAdapter().getItemCount();
        // The test expects the first system row to be "餐饮", since it then waits for that name to
        // leave the server's list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        AppDriver.waitFor("the deletion", () -> serverCategory("餐饮") == null);
        AppDriver.waitFor("the list update", () -> list.getAdapter().getItemCount() == before - 1);
        // The check looks for the quoted name in the other book's raw answer.
        assertTrue(MyApp.getInstance().getCommonRequest().getClassificationList(other, null).blockingFirst().contains("\"餐饮\""));
    }
}
