package com.cn.quanerel.loginplugin.common.socialized.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cn.quanerel.loginplugin.common.socialized.ThirdPlatform;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order through Alipay or WeChat Pay and reports the outcome to the listener: exactly one
 * of onPaySuccess, onPayFailed and onPayCancel per payment. The order data is what the server's
 * submit-order answer carries: the Alipay order string, or for WeChat a JSON object with the
 * PayReq parameters (appid, partnerid, prepayid, package, noncestr, timestamp, sign). WeChat
 * itself refuses a request whose parameters are incomplete.
 * WeChat answers through wxapi.WXPayEntryActivity, which finds the listener of the last created
 * PayManager through getInstance().
 */
public class PayManager {

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Static and overwritten by every constructor, so WXPayEntryActivity only ever reaches the
     * listener of the latest PayManager.
     */
    private static PayManager instance;

    private Activity activity;
    private PayType payType;
    private String orderData;
    private OnPayListener onPayListener;

    public PayManager(Activity activity, PayType payType, String orderData, OnPayListener listener) {
        this.activity = activity;
        this.payType = payType;
        this.orderData = orderData;
        this.onPayListener = listener;
        instance = this;
    }

    /**
     * The most recently created PayManager.
     */
    public static PayManager getInstance() {
        return instance;
    }

    public OnPayListener getOnPayListener() {
        return onPayListener;
    }

    public void toPay() {
        // Every payType other than ALIPAY, null included, pays through WeChat.
        if (payType == PayType.ALIPAY) {
            payByAlipay();
        } else {
            payByWeChat();
        }
    }

    /**
     * payV2 blocks until the payment ends, so it runs on its own thread; the result comes back to
     * the main thread through the handler.
     */
    private void payByAlipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> result;
                try {
                    result = new PayTask(activity).payV2(orderData, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // mHandler runs on the main looper, so the listener is called on the UI thread.
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Sends the PayReq to WeChat. An order that cannot be read, or a request WeChat cannot take
     * (WeChat missing, app id not set), ends as a failed payment at once.
     */
    private void payByWeChat() {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderData);
            // appid falls back to the configured WeChat app id, and package to "Sign=WXPay".
            // partnerid, prepayid, noncestr and timestamp are required: getString throws
            // JSONException when one is missing, and the payment fails at once. sign becomes ""
            // when absent.
            req.appId = json.optString("appid", ThirdPlatform.WE_CHAT_APPID);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.optString("sign");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            onPayFailed();
            return;
        }
        // Registered with the order's own app id, which need not be ThirdPlatform.WE_CHAT_APPID.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // true only means WeChat took the request; the outcome arrives later through
        // WXPayEntryActivity.
        if (!api.sendReq(req)) {
            onPayFailed();
        }
    }

    private void onPayFailed() {
        if (onPayListener != null) {
            onPayListener.onPayFailed();
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no listener, the Alipay result is dropped.
            if (msg.what != SDK_PAY_FLAG || onPayListener == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result != null ? result.get("resultStatus") : null;
            // "9000" is a completed payment and "6001" a cancel by the user; every other status
            // (failure, network error, still processing) counts as not paid.
            if (TextUtils.equals(resultStatus, "9000")) {
                onPayListener.onPaySuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                onPayListener.onPayCancel();
            } else {
                onPayListener.onPayFailed();
            }
        }
    };

    public interface OnPayListener {
        void onPaySuccess();

        void onPayFailed();

        void onPayCancel();
    }
}
