/*
 * Receives the WeChat SDK result of a payment and reports it to the listener held by the
 * PayManager singleton. onCreate builds the SDK API object from the configured app id and lets it
 * parse the intent. The SDK then calls onResp, which maps the error code to success, failure or
 * cancel and closes the activity.
 */
package com.cn.quanerel.account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.quanerel.loginplugin.common.socialized.ThirdPlatform;
import com.cn.quanerel.loginplugin.common.socialized.pay.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate once the app id is known, and reused by onNewIntent for later
     * deliveries.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String WE_CHAT_APPID = ThirdPlatform.WE_CHAT_APPID;
        // Without an app id the SDK cannot be set up, so the payment is reported as failed and the
        // activity closes before any API object exists.
        if (WE_CHAT_APPID == null) {
            PayManager.getInstance().getOnPayListener().onPayFailed();
            finish();
            return;
        }
        api = WXAPIFactory.createWXAPI(this, WE_CHAT_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Later deliveries go through the same API object, which calls back onResp on this
        // activity.
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses lead to a result.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other command types are not reported, but they still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:// 支付成功
                    PayManager.getInstance().getOnPayListener().onPaySuccess();
                    break;
                case -4://支付失败
                    PayManager.getInstance().getOnPayListener().onPayFailed();
                    break;
                case -2://用户取消
                    PayManager.getInstance().getOnPayListener().onPayCancel();
                    break;
                // Any other code, such as an unrecognized error, is reported as a failure.
                default:
                    PayManager.getInstance().getOnPayListener().onPayFailed();
                    break;
            }
        }
        finish();
    }
}
