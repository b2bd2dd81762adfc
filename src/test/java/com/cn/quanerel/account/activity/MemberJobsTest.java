/*
 * Exercises joining and leaving a shared account book with two users in one driver. setUp logs in
 * user A, keeps A's book, then logs in user B and waits until the current user and the current
 * book have both changed. Tests reach the join screen either from a deep-link intent or by
 * decoding a generated share QR code through ScanActivity. They check the server's state with
 * blocking calls on the common request object (memberCount, bookIdsOfB). Later tests switch users
 * with submitPhoneLogin to check that a member gets no edit control on the owner's entry, and read
 * role labels from a laid-out member list before quitting.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.AccountBookInfo;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.devio.takephoto.uitl.TUriParse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Scanning a share code to join, joining a book through its link, the member list and a member quitting the book; a member may not edit the owner's entry. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    private AppDriver app;
    /**
     * A's book, captured before B's login replaces the current book; every test joins or inspects
     * this book while logged in as B.
     */
    private AccountBookInfo bookOfA;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.loginByPhone("13800001111");
        bookOfA = MyApp.getInstance().getAccountBookInfo();
        String userA = UserManager.getInstance().getUserInfo().getId();
        app.loginByPhone("13800002222");
        // Waits until both the user id and the current book id differ from A's, so later screens
        // and requests work with B's state.
        AppDriver.waitFor("user B and B's own book", () -> !userA.equals(UserManager.getInstance().getUserInfo().getId())
                && !bookOfA.getBookId().equals(MyApp.getInstance().getAccountBookInfo().getBookId()));
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** User B opens A's join link and joins the book. */
    private void joinThroughLink() {
        // Builds the same join deep link that the scan test asserts the scanner produces, carrying
        // A's book id as a query parameter.
        joinThroughLink(new Intent(Intent.ACTION_VIEW, Uri.parse("szab://com.cn.quanerel/JoinBook?bookId=" + bookOfA.getBookId())));
    }

    private void joinThroughLink(Intent link) {
        ApplyJoinAccountBookActivity apply = Robolectric.buildActivity(ApplyJoinAccountBookActivity.class, link).setup().get();
        TextView name = apply.findViewById(R.id.txtAccountBookName);
        // The book name arrives asynchronously; waiting for non-empty text keeps the assertion
        // from comparing against an empty view.
        AppDriver.waitFor("A's book on the join screen", () -> name.getText().length() > 0);
        assertEquals(bookOfA.getBookName(), name.getText().toString());
        // Remembers the dialog shown before submitting, so the wait below can tell a new dialog
        // from an older one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor("the joined dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Confirming the success dialog is what finishes the join screen, which the next line
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(apply.isFinishing());
    }

    private static int memberCount(String bookId) {
        // Counts only the entries under data.data in page 1 of the member list.
        return JsonParser.parseString(MyApp.getInstance().getCommonRequest().getAccountBookMemberList(bookId, 1).blockingFirst())
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("data").size();
    }

    private static List<String> bookIdsOfB() {
        List<String> ids = new ArrayList<>();
        // Collects the bookId of each book in page 1 of the current user's book list, so it
        // reflects B's books only while B is logged in.
        for (JsonElement b : JsonParser.parseString(MyApp.getInstance().getCommonRequest().getAccountBookListPage(1).blockingFirst())
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("data")) {
            ids.add(b.getAsJsonObject().get("bookId").getAsString());
        }
        return ids;
    }

    private static void texts(View v, int id, List<String> out) {
        // A depth-first walk that adds texts in child order, so the list follows row order; only
        // the view's own visibility is checked.
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        // Recurses into every child of each ViewGroup, so matching views nested at any depth are
        // found.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void joiningThroughTheLinkMakesBAMemberOfAsBook() {
        joinThroughLink();
        // Two members: owner A plus B.
        assertEquals(2, memberCount(bookOfA.getBookId()));
        assertTrue(bookIdsOfB().contains(bookOfA.getBookId()));
    }

    /** Confirms the permission alert on screen and plays the system dialog granting what was asked. */
    private static void grantAsked(Activity screen) {
        // The order matters: the confirm click makes the screen request permissions, and that
        // request is then read back, granted on the application shadow, and answered with an int
        // array of zeros, zero being PackageManager.PERMISSION_GRANTED.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    @Test
    public void scanningAsShareCodeFromTheAlbumJoinsAsBook() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The scan entry asks for permission first, and ScanActivity's intent is read only after
        // grantAsked.
        home.findViewById(R.id.lltScan).performClick();
        grantAsked(home);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The title's right action opens the album, which again sits behind a permission prompt.
        scan.findViewById(R.id.txtTitleRight).performClick();
        grantAsked(scan);
        // The gallery answers with a picture of A's share code, made as the share screen makes it.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The picture goes into the scan screen's cache dir and is handed back as a URI made by
        // TUriParse.getUriForFile.
        File picture = new File(scan.getCacheDir(), "share.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Encodes the share URL with A's book id and the app id into a 400-pixel QR bitmap,
            // saved as PNG at full quality.
            QRCodeEncoder.syncEncodeQRCode("https://share.example/share.html?bookId=" + bookOfA.getBookId()
                    + "&applicationId=" + MyApp.getInstance().getSZAppId() + "#/BookShare", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick result makes the scanner decode the picture and start the join link,
        // read back next.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TUriParse.getUriForFile(scan, picture)));
        Intent link = shadowOf(scan).getNextStartedActivity();
        assertEquals("szab://com.cn.quanerel/JoinBook?bookId=" + bookOfA.getBookId(), link.getDataString());
        // The package manager resolving the link to ApplyJoinAccountBookActivity shows the
        // manifest routes this link to the join screen.
        assertEquals(ApplyJoinAccountBookActivity.class.getName(), scan.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        joinThroughLink(link);
        assertEquals(2, memberCount(bookOfA.getBookId()));
    }

    @Test
    public void aMemberGetsNoEditMenuOnTheOwnersEntry() {
        joinThroughLink();
        // Switches to A within the same driver, so the entry below is created by the owner and B
        // views it as a plain member.
        LoginPhoneActivity asA = app.submitPhoneLogin("13800001111");
        AppDriver.waitFor("A's login", asA::isFinishing);
        // Uses the first category of A's book, whatever its type.
        String etId = JsonParser.parseString(MyApp.getInstance().getCommonRequest().getClassificationList(bookOfA.getBookId(), null).blockingFirst())
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("etId").getAsString();
        String saved = MyApp.getInstance().getCommonRequest().updateAccount(null, "8", bookOfA.getBookId(), "", etId,
                SZDateUtil.sfAllTime.format(new Date()), "[]").blockingFirst();
        // The new entry's id is read from data.fresh.entryId in the save response.
        String entryId = JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("fresh").get("entryId").getAsString();
        LoginPhoneActivity asB = app.submitPhoneLogin("13800002222");
        AppDriver.waitFor("B's login", asB::isFinishing);

        // The entry id travels as an extra keyed by the activity's simple class name.
        Intent intent = new Intent(MyApp.getInstance(), AccountDetailActivity.class)
                .putExtra(AccountDetailActivity.class.getSimpleName(), entryId);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        TextView money = detail.findViewById(R.id.txtMoney);
        AppDriver.waitFor("A's entry", () -> money.getText().length() > 0);
        // imgRight must not be visible for B on A's entry.
        assertFalse(detail.findViewById(R.id.imgRight).getVisibility() == View.VISIBLE);
    }

    @Test
    public void memberScreenListsBothAndAMemberQuits() {
        joinThroughLink();
        // Makes A's book current for B as well as passing it as the screen's extra.
        MyApp.getInstance().setAccountBookInfo(bookOfA);
        Intent intent = new Intent(MyApp.getInstance(), MemberManageActivity.class)
                .putExtra(MemberManageActivity.class.getSimpleName(), bookOfA);
        ActivityController<MemberManageActivity> c = Robolectric.buildActivity(MemberManageActivity.class, intent).setup();
        MemberManageActivity members = c.get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        AppDriver.waitFor("the member list", () -> list.getAdapter() != null);
        // A RecyclerView creates rows only during layout; measuring and laying it out in a tall
        // 1000 × 5000 box makes both rows exist before texts scans them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> roles = new ArrayList<>();
        texts(list, R.id.txtRole, roles);
        // The owner's role label comes first, then the member's, in row order.
        assertEquals(List.of("账本主", "成员"), roles);

        android.app.Dialog before = ShadowDialog.getLatestDialog();
        members.findViewById(R.id.txtQuitBook).performClick();
        // The quit dialog is asserted without any wait, so it must already be showing right after
        // the click.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming sends the quit; once the screen finishes, A's book must be gone from B's
        // list.
        AppDriver.waitFor("the quit", members::isFinishing);
        assertFalse(bookIdsOfB().contains(bookOfA.getBookId()));
    }
}
