/*
 * Exercises account-level screens against the driver's server. Two paths submit an order and then
 * end in a failed payment, leaving the user without a VIP: the VIP purchase screen, and the pay
 * screen started from a web page's JavaScript bridge. The payment-sync screen polls until the
 * server extends the gold VIP, with time moved on by advancing the main looper inside waitFor
 * conditions. The user info screen changes the nickname and the avatar, and the feedback screen
 * posts to the server. payWith serves both payment tests and returns the first order the server
 * recorded.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.R;
import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.common.JSClient;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.RangeEditText;

import org.devio.takephoto.uitl.TUriParse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Buying VIP (ends unpaid here); paying a web page's SKU (unpaid too); syncing the VIP after a payment (the test
 * grants it, as a paid order would); changing the nickname and the avatar; sending feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800005454");
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Returns the text of the last toast, read from its custom layout's toast_text view, or null
     * when no toast has been shown yet. Callers can therefore compare with a literal's equals
     * without a null check.
     */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Picks the pay type's row, agrees and pays; answers the server's order once the payment has failed. */
    private Map<String, Object> payWith(Activity screen, int payRow) {
        screen.findViewById(payRow).performClick();
        ((CheckBox) screen.findViewById(R.id.chkBoxAgree)).setChecked(true);
        // The agreement box is ticked before the pay button is pressed, and the server is only
        // inspected after the tap.
        screen.findViewById(R.id.btnPay).performClick();
        // Waits first for the server to record an order and then for the failure toast, so the
        // returned order is complete. Index 0 is the first order on this test's fresh driver.
        AppDriver.waitFor("the order", () -> !app.server.orders().isEmpty());
        AppDriver.waitFor("the failed payment", () -> "支付失败,请重试!".equals(latestToast()));
        return app.server.orders().get(0);
    }

    @Test
    public void buyingVipSubmitsAnOrderThatStaysUnpaid() {
        BuyMultiVipActivity buy = Robolectric.buildActivity(BuyMultiVipActivity.class).setup().get();
        // The prices load asynchronously. The test waits for the field to be filled and then for
        // the RecyclerView to show all three rows before it clicks one.
        AppDriver.waitFor("the VIP prices", () -> buy.goldVipPriceInfoList != null);
        assertEquals(3, buy.goldVipPriceInfoList.size());
        RecyclerView prices = buy.findViewById(R.id.recyclerViewVip);
        AppDriver.waitFor("the price list", () -> prices.getChildCount() == 3);
        // Row 1, the second of the three prices, is the one the next assert ties to fpId
        // "gold_year".
        prices.getChildAt(1).performClick();
        assertEquals("gold_year", buy.vipPriceInfoCheck.getFpId());
        Map<String, Object> order = payWith(buy, R.id.rltWechatPay);
        assertEquals("gold_year", order.get("fpId"));
        assertEquals("WXPAY_APP", order.get("poType"));
        // After the failed payment, the screen stays open with its pay button usable, starts no
        // other screen, and the user is still not a gold VIP.
        assertTrue(buy.findViewById(R.id.btnPay).isEnabled());
        assertFalse(buy.isFinishing());
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isGoldVip());
    }

    @Test
    public void aWebPageSkuOpensThePayScreenAndSubmitsAnUnpaidOrder() {
        // The web screen takes its URL from an extra keyed by its simple class name. Since
        // about:blank loads nothing, the test calls the registered "XMService" bridge object
        // directly.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.class.getSimpleName(), "about:blank");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        ((JSClient) shadowOf(web.webView).getJavascriptInterface("XMService")).toPay("silver_year", "白银会员-年卡", "30.00");
        // A one-element array lets the polling lambda store the started intent, because a lambda
        // may only capture effectively final locals.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("the pay screen", () -> (next[0] = shadowOf(web).getNextStartedActivity()) != null);
        // The pay screen is built from the intent the web screen started, so it receives the SKU
        // that was passed to toPay.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next[0]).setup().get();
        AppDriver.waitFor("the pay types", () -> pay.payType != null);
        Map<String, Object> order = payWith(pay, R.id.rltAlipay);
        assertEquals("silver_year", order.get("fpId"));
        assertEquals("ALIPAY", order.get("poType"));
        // The order exists on the server but is marked unpaid, and the user does not become a
        // silver VIP.
        assertEquals(false, order.get("poIsPay"));
        assertFalse(UserManager.getInstance().isSilverVip());
    }

    /** Moves the main looper's clock on by 100 ms. */
    private static boolean advanced() {
        // Always returns true, so it can lead an && inside a waitFor condition and advance the
        // clock on every poll before the real check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    @Test
    public void syncAfterPaymentReportsSuccessOnceTheServerExtendsTheVip() {
        String userId = UserManager.getInstance().getId();
        // 30 * 86_400_000L is 30 days in ms; because the last operand is long, the whole product
        // is computed as long.
        app.server.grantVip(userId, "GOLD_MEMBER", 30 * 86_400_000L);
        // Asks the app to refresh its VIP info; the wait below ensures UserManager shows gold
        // before the expiry is read.
        MyApp.getInstance().updateVipInfo(0);
        AppDriver.waitFor("the gold VIP", () -> UserManager.getInstance().isGoldVip());
        // The expiry before the sync screen opens. A larger value at the end shows that the
        // extension reached the client.
        long before = UserManager.getInstance().getGoldVipInfo().getMemberValidityTime();
        SynchronizePayVipActivity sync = Robolectric.buildActivity(SynchronizePayVipActivity.class).setup().get();
        // After at least three polls with the VIP unchanged, the success view must still be
        // hidden.
        AppDriver.waitFor("three polls", () -> advanced() && sync.getSynchronizeCount() >= 3);
        assertEquals(View.GONE, sync.lltSuccess.getVisibility());
        // Extending to 365 days moves the server's expiry past the earlier one, which the screen's
        // next poll is expected to notice.
        app.server.grantVip(userId, "GOLD_MEMBER", 365 * 86_400_000L);
        AppDriver.waitFor("the success view", () -> advanced() && sync.lltSuccess.getVisibility() == View.VISIBLE);
        assertTrue(UserManager.getInstance().getGoldVipInfo().getMemberValidityTime() > before);
        // A further 600 ms of main-looper time lets the screen finish after it shows success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(sync.isFinishing());
    }

    @Test
    public void changingTheNicknameStoresItOnTheUser() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.rltNickname).performClick();
        // The nickname row opens a platform AlertDialog, so its field and OK button are looked up
        // in the dialog's window.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.edtTxtContent)).setText("  小账本  ");
        dialog.getWindow().findViewById(R.id.btnOk).performClick();
        // The name was typed with surrounding spaces, so this wait also checks that the stored
        // nickname is trimmed.
        AppDriver.waitFor("the new nickname", () -> "小账本".equals(UserManager.getInstance().getUserInfo().getNickname()));
        assertEquals("小账本", ((TextView) info.findViewById(R.id.txtNickname)).getText().toString());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndStoredOnTheUser() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.rltHeadPortrait).performClick();
        // The avatar row opens a popup window. The loop clicks each row whose label matches the
        // gallery string resource; contentEquals compares it with the label's CharSequence.
        ViewGroup rows = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lltCtrl);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.txtCtrl);
            if (label != null && info.getString(R.string.txt_pick_from_gallery).contentEquals(label.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        // The device's gallery answers with a picture, its crop screen writes a square one to the given output.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File picture = new File(info.getCacheDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // TUriParse.getUriForFile builds the URI for the picture, which is handed back as the pick
        // result's data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TUriParse.getUriForFile(info, picture)));
        // The pick result makes the screen start a crop. The 60×60 image is written to the URI
        // that the crop intent carries in EXTRA_OUTPUT, and then an empty OK result is sent back.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        try (OutputStream out = info.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        AppDriver.waitFor("the new avatar", () -> UserManager.getInstance().getUserInfo().getAvatar() != null);
        String avatar = UserManager.getInstance().getUserInfo().getAvatar();
        // The uploaded file is read back from its URL. A width of 60 shows that the cropped image
        // was uploaded, not the 90-wide original.
        byte[] stored = new URL(avatar).openStream().readAllBytes();
        assertEquals(60, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        // The current book's info on the server must hold the new URL in bookUserAvatarUrl, so the
        // avatar change reaches the user's place in the book too.
        String book = MyApp.getInstance().getCommonRequest()
                .getAccountBookInfo(MyApp.getInstance().getAccountBookInfo().getBookId()).blockingFirst();
        assertTrue(book, book.contains("\"bookUserAvatarUrl\":\"" + avatar + "\""));
        ImageView shown = info.findViewById(R.id.imgHeadPortrait);
        // A pattern-matching instanceof binds the drawable, so its bitmap width can be checked in
        // the same condition.
        AppDriver.waitFor("the avatar on screen", () -> shown.getDrawable() instanceof BitmapDrawable drawable
                && drawable.getBitmap().getWidth() == 60);
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((RangeEditText) feedback.findViewById(R.id.rangeEdtTxt)).setText("导出按钮找不到");
        ((EditText) feedback.findViewById(R.id.edtContact)).setText("me@mail.example");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Waits until the server records a feedback, then checks the content, the contact and the
        // user id of the first one.
        AppDriver.waitFor("the feedback", () -> !app.server.feedbacks().isEmpty());
        List<Map<String, Object>> all = app.server.feedbacks();
        assertEquals("导出按钮找不到", all.get(0).get("content"));
        assertEquals("me@mail.example", all.get(0).get("contact"));
        assertEquals(UserManager.getInstance().getId(), all.get(0).get("userId"));
        // The screen closes only after the submit has gone through, so the test waits for it to
        // finish.
        AppDriver.waitFor("the screen to close", feedback::isFinishing);
    }
}
