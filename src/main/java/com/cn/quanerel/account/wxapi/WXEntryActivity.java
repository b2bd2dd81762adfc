/*
 * Receives WeChat SDK callbacks for an authorization request and passes the returned code to
 * whichever screen started the sign-in. Three static ThirdLogin holders, on the login,
 * account-cancellation and account-safety activities, are checked in that fixed order, and the
 * first non-null one is used. Its SDK API object parses the incoming intent and calls back onReq
 * or onResp here. onResp stores the code on that holder and signals success. onNewIntent and both
 * callbacks end by finishing this activity.
 */
package com.cn.quanerel.account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.quanerel.loginplugin.activity.SZLoginActivity;
import com.cn.quanerel.loginplugin.common.socialized.ThirdLogin;
import com.cn.quanerel.userinfo.activity.SZAccountSafeActivity;
import com.cn.quanerel.userinfo.activity.SZCancellationAccountWechatActivity;
import com.cn.quanerel.util.SZUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Login takes priority: if it is set, the cancellation and account-safety holders are
            // not consulted, even when they are also set.
            ThirdLogin loginThirdLogin = SZLoginActivity.thirdLogin;
            if (loginThirdLogin != null) {
                // Hands the launch intent to the SDK, which dispatches to onReq or onResp with
                // this activity as the handler.
                loginThirdLogin.getLoginWeChat().getIwxapi().handleIntent(getIntent(), this);
            } else {
                ThirdLogin cancellationThirdLogin = SZCancellationAccountWechatActivity.thirdLogin;
                if (cancellationThirdLogin != null) {
                    cancellationThirdLogin.getLoginWeChat().getIwxapi().handleIntent(getIntent(), this);
                } else {
                    ThirdLogin accountSafeThirdLogin = SZAccountSafeActivity.thirdLogin;
                    if (accountSafeThirdLogin != null) {
                        accountSafeThirdLogin.getLoginWeChat().getIwxapi().handleIntent(getIntent(), this);
                    } else {
                        // No screen is waiting for a result, so the activity closes at once.
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown along the getter chain or by handleIntent closes the activity
            // instead of propagating.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // original launch intent.
        setIntent(intent);
        try {
            ThirdLogin loginThirdLogin = SZLoginActivity.thirdLogin;
            if (loginThirdLogin != null) {
                loginThirdLogin.getLoginWeChat().getIwxapi().handleIntent(intent, this);
            } else {
                ThirdLogin cancellationThirdLogin = SZCancellationAccountWechatActivity.thirdLogin;
                if (cancellationThirdLogin != null) {
                    cancellationThirdLogin.getLoginWeChat().getIwxapi().handleIntent(intent, this);
                } else {
                    ThirdLogin accountSafeThirdLogin = SZAccountSafeActivity.thirdLogin;
                    if (accountSafeThirdLogin != null) {
                        accountSafeThirdLogin.getLoginWeChat().getIwxapi().handleIntent(intent, this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the activity finishes even when no holder was set or
        // handling failed.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are only logged; the activity closes without answering.
        SZUtil.log("req:" + req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SZUtil.log("resp:" + resp);
        // Only a successful response is processed; any other error code skips straight to finish
        // without notifying a holder.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast treats a successful response as an authorization reply carrying the code.
            SendAuth.Resp response = (SendAuth.Resp) resp;
            try {
                ThirdLogin loginThirdLogin = SZLoginActivity.thirdLogin;
                if (loginThirdLogin != null) {
                    // Sets the code before announcing success; the same holder priority as in
                    // onCreate decides which screen receives it.
                    loginThirdLogin.getLoginWeChat().setWx_code(response.code);
                    SZLoginActivity.thirdLogin.getLoginWeChat().onGetCodeSuccess();
                } else {
                    ThirdLogin cancellationThirdLogin = SZCancellationAccountWechatActivity.thirdLogin;
                    if (cancellationThirdLogin != null) {
                        cancellationThirdLogin.getLoginWeChat().setWx_code(response.code);
                        SZCancellationAccountWechatActivity.thirdLogin.getLoginWeChat().onGetCodeSuccess();
                    } else {
                        ThirdLogin accountSafeThirdLogin = SZAccountSafeActivity.thirdLogin;
                        if (accountSafeThirdLogin != null) {
                            accountSafeThirdLogin.getLoginWeChat().setWx_code(response.code);
                            SZAccountSafeActivity.thirdLogin.getLoginWeChat().onGetCodeSuccess();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finishes for every response, successful or not.
        finish();
    }
}
