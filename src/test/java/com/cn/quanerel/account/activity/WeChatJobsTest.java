/*
 * Drives the app's screens under Robolectric with a fake WeChat. setUp installs a package named
 * com.tencent.mm that carries the signature the WeChat SDK checks, then signs in from the login
 * screen, so every test starts with a WeChat-only user. Wherever the app sends an authorisation
 * request, answerAuth takes the intent that request started, checks it, and replies with a code
 * from app.server for a given open id, delivering the reply through WXEntryActivity. answerAuth
 * must therefore run right after the step that sends the request. bindings() reads the server's
 * state back through the app's own request layer, and the tests compare it with what the screens
 * show.
 */
package com.cn.quanerel.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.account.AppDriver;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.wxapi.WXEntryActivity;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * WeChat sign-in; then, for that WeChat-only user, binding a phone, unbinding and binding WeChat, and cancelling
 * the account by the WeChat route. The test plays WeChat: it answers each SendAuth request through WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {
    /**
     * OPEN_ID answers both the sign-in and the cancellation, so both come from the same WeChat
     * user. PHONE is bound in weChatOnlyUserBindsAPhone, which also checks its masked form.
     */
    private static final String OPEN_ID = "wx-user-15", PHONE = "13800005757";
    private final Application context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // WeChat is installed, signed as the SDK expects.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Registers the fake WeChat with Robolectric's package manager, which is where the SDK
        // looks it up.
        shadowOf(context.getPackageManager()).installPackage(weChat);

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((CheckBox) login.get().findViewById(R.id.chkBoxAgree)).setChecked(true);
        login.get().findViewById(R.id.imgLogin).performClick();
        // The tap on imgLogin sends the SendAuth request, so the answer can only come after it.
        answerAuth(OPEN_ID);
        // Finishing the login screen is taken as the sign-in being done. The controller is then
        // taken through pause, stop and destroy, so the activity does not outlive setUp.
        AppDriver.waitFor("the WeChat login", login.get()::isFinishing);
        login.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void weChatLoginSignsInAWeChatOnlyUser() {
        assertNotNull(MyApp.getInstance().getAccountBookInfo());
        assertTrue(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());
        assertFalse(bindings().getAsJsonObject("PHONE").get("bound").getAsBoolean());
    }

    @Test
    public void weChatOnlyUserBindsAPhone() {
        AccountSafeActivity safe = safetyScreen().get();
        safe.findViewById(R.id.rltBindPhone).performClick();
        Intent step1Intent = shadowOf(safe).getNextStartedActivity();
        BindPhoneStep1Activity step1 = Robolectric.buildActivity(BindPhoneStep1Activity.class, step1Intent).setup().get();
        ((EditText) step1.findViewById(R.id.edtPhone)).setText(PHONE);
        step1.findViewById(R.id.btnNext).performClick();
        AppDriver.waitFor("the phone check", step1::isFinishing);
        Intent step2Intent = shadowOf(step1).getNextStartedActivity();
        BindPhoneStep2Activity step2 = Robolectric.buildActivity(BindPhoneStep2Activity.class, step2Intent).setup().get();
        step2.findViewById(R.id.btnGetCode).performClick();
        // Polls app.server until it holds a code for PHONE, then types that same code, as a user
        // reading the SMS would.
        AppDriver.waitFor("the SMS code", () -> app.server.lastVerificationCode(PHONE) != null);
        ((EditText) step2.findViewById(R.id.edtCode)).setText(app.server.lastVerificationCode(PHONE));
        step2.findViewById(R.id.btnBind).performClick();
        // Binding ends with a confirmation alert, and the checks below run only after it is
        // accepted.
        confirm();

        assertEquals(PHONE, bindings().getAsJsonObject("PHONE").get("boundName").getAsString());
        // The screen masks the middle four digits: 13800005757 keeps 138 and 5757, which gives
        // 138****5757.
        assertEquals("138****5757", ((TextView) safe.findViewById(R.id.txtPhone)).getText().toString());
    }

    @Test
    public void unbindingAndBindingWeChatAgain() {
        ActivityController<AccountSafeActivity> safe = safetyScreen();
        safe.get().findViewById(R.id.imgWeChatBind).performClick();
        confirm();
        // accountAllBindInfo is the screen's own field, read directly. The next line checks the
        // server separately, so both the screen state and the stored binding are covered.
        AppDriver.waitFor("the unbinding", () -> !safe.get().accountAllBindInfo.isBindWeChat());
        assertFalse(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());

        // The same button now starts a binding: after the alert is confirmed, the app sends a new
        // WeChat request, and answerAuth answers it.
        safe.get().findViewById(R.id.imgWeChatBind).performClick();
        confirm();
        // This open id differs from OPEN_ID, so the rebinding uses a second WeChat user.
        answerAuth("wx-user-15b");
        AppDriver.waitFor("the binding", () -> safe.get().accountAllBindInfo.isBindWeChat());
        assertTrue(bindings().getAsJsonObject("WECHAT").get("bound").getAsBoolean());
        assertEquals("微信（已绑定）", ((TextView) safe.get().findViewById(R.id.txtWeChat)).getText().toString());
        safe.pause().stop().destroy();
    }

    @Test
    public void cancellingByWeChatReachesTheSuccessScreen() {
        ActivityController<CancellationAccountWechatActivity> weChat =
                Robolectric.buildActivity(CancellationAccountWechatActivity.class, SafetyJobsTest.agreeToCancel()).setup();
        weChat.get().findViewById(R.id.btnCancellation).performClick();
        // Answered with OPEN_ID, the signed-in user, so the cancellation is confirmed by the same
        // WeChat account that logged in.
        answerAuth(OPEN_ID);
        AppDriver.waitFor("the cancellation", weChat.get()::isFinishing);
        // Finishing alone does not prove success, so the next started intent must name the success
        // screen.
        assertEquals(CancellationAccountSuccessActivity.class.getName(),
                shadowOf(weChat.get()).getNextStartedActivity().getComponent().getClassName());
        weChat.pause().stop().destroy();
    }

    /**
     * WeChat's part: takes the SendAuth request the app sent to WeChat and answers it with a one-time code for
     * that WeChat user, sent the way WeChat sends it (MMessageActV2) to the app's WXEntryActivity.
     */
    private void answerAuth(String openId) {
        // getNextStartedActivity removes the intent it returns, so each request is read once. If
        // nothing was started it returns null, and the next line then fails with a
        // NullPointerException.
        Intent request = shadowOf(context).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=YOUR_WECHAT_APP_ID", request.getStringExtra("_mmessage_content"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = app.server.thirdPartyCode("WECHAT", openId);
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The SDK's handleIntent accepts a message only when wx_token_key holds this token, as
        // intents from WeChat do.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        // MMessageActV2.send takes the sender's package name from the context, so this wrapper
        // makes the reply carry com.tencent.mm as its sender.
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send only starts an activity, which Robolectric records instead of running. Building
        // WXEntryActivity from that intent delivers the reply to the app's handler.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(context).getNextStartedActivity()).setup();
    }

    private static ActivityController<AccountSafeActivity> safetyScreen() {
        ActivityController<AccountSafeActivity> safe = Robolectric.buildActivity(AccountSafeActivity.class).setup();
        // Clicks on the safety screen wait until accountAllBindInfo is loaded, so they act on the
        // current bindings.
        AppDriver.waitFor("the binding info", () -> safe.get().accountAllBindInfo != null);
        return safe;
    }

    /** Waits for the screen's alert and taps its confirm button. */
    private static void confirm() {
        // Both checks are needed, because the latest dialog may be of another kind, or an earlier
        // alert that has since closed.
        AppDriver.waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.confirm_button).performClick();
    }

    /** The bindings the server stores for the signed-in user. */
    private static JsonObject bindings() {
        // Uses the app's own request with the signed-in user's id and blocks on the first
        // emission, so the answer reflects the server at call time. The bindings sit under data,
        // keyed by WECHAT and PHONE.
        String answer = SZRetrofitManager.getInstance().getSZRequest()
                .queryBindingInfo(UserManager.getInstance().getUserInfo().getId()).blockingFirst();
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }
}
