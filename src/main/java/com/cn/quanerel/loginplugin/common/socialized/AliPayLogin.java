/*
 * Runs an Alipay account authorization on a background thread and reports the outcome to a
 * ThirdLogin listener. login() starts a new thread that calls AuthTask.authV2 with the stored auth
 * string, wraps the returned map in a Message tagged SDK_AUTH_FLAG and posts it to mHandler.
 * mHandler parses the map into an AuthResult and calls exactly one listener method: onSuccess with
 * the auth code, onCancel, or onFailed. The activity, auth string and listener are fixed at
 * construction and shared by every login call.
 */
package com.cn.quanerel.loginplugin.common.socialized;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AliPayLogin {

    /**
     * Tag linking the worker thread's post to the handler's single case; messages with any other
     * what value are ignored.
     */
    private static final int SDK_AUTH_FLAG = 32;
    private Activity activity;

    /**
     * 支付宝账户授权业务
     */
    private String authInfo = "";

    /**
     * May be null; every callback in mHandler is guarded, so with no listener the result is parsed
     * and then dropped.
     */
    private ThirdLogin.OnThirdLoginResponseListener onThirdLoginResponseListener;

    public AliPayLogin(Activity activity, String authInfo, ThirdLogin.OnThirdLoginResponseListener listener) {
        this.activity = activity;
        this.authInfo = authInfo;
        this.onThirdLoginResponseListener = listener;
    }

    /**
     * Returns at once; the result arrives later through mHandler. Each call starts its own thread,
     * so two calls can produce two callbacks.
     */
    public void login() {
        // authV2 blocks until the user finishes in Alipay, which is why it runs off the calling
        // thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // The raw result map travels in msg.obj and is cast back to Map<String, String> in
                // handleMessage.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中授权，结果通过mHandler回传
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs
     * AliPayLogin, so callbacks run on that thread (the main thread when built from an activity).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Example: status "9000" with result_code "200" calls onSuccess; "9000" with
                    // any other result_code falls to the else branch and, not being "6001", calls
                    // onFailed.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (onThirdLoginResponseListener != null) {
                            onThirdLoginResponseListener.onSuccess(authResult.getAuthCode());
                        }
                    } else {
                        // “6001”为取消，其他状态值则为授权失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            if (onThirdLoginResponseListener != null) {
                                onThirdLoginResponseListener.onCancel();
                            }
                        } else {
                            if (onThirdLoginResponseListener != null) {
                                onThirdLoginResponseListener.onFailed();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 解析授权结果
     */
    public class AuthResult {
        private String resultStatus;
        private String result;
        private String memo;
        private String resultCode;
        private String alipayOpenId;
        private String authCode;

        /**
         * Copies the three top-level keys from the SDK map, then splits result on '&' and takes
         * alipay_open_id, auth_code and result_code from the pieces; a null map returns early and
         * leaves every field null.
         */
        public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }

            // Example: result "success=true&auth_code=\"abc\"&result_code=200" gives authCode
            // "abc" (quotes stripped when removeBrackets is true) and resultCode "200"; pieces
            // matching none of the three prefixes, like success=true, are skipped.
            String[] resultValue = result.split("&");
            for (String value : resultValue) {
                if (value.startsWith("alipay_open_id")) {
                    alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
                    continue;
                }

                if (value.startsWith("auth_code")) {
                    authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
                    continue;
                }

                if (value.startsWith("result_code")) {
                    resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
                    continue;
                }
            }
        }

        /**
         * Returns everything after the header and expects data to start with it. Example: header
         * "auth_code=" and data "auth_code=xyz" gives "xyz".
         */
        private String getValue(String header, String data) {
            return data.substring(header.length(), data.length());
        }

        /**
         * Strips at most one leading and one trailing double quote: "\"abc\"" becomes "abc" and
         * "abc" stays as is. Null or empty input is returned unchanged, and with the flag false
         * the input always comes back unchanged.
         */
        private String removeBrackets(String result, boolean removeBrackets) {
            if (removeBrackets) {
                if (!TextUtils.isEmpty(result)) {
                    if (result.startsWith("\"")) {
                        result = result.replaceFirst("\"", "");
                    }
                    if (result.endsWith("\"")) {
                        result = result.substring(0, result.length() - 1);
                    }
                }
            }

            return result;
        }


        /**
         * Leaves out resultCode and alipayOpenId.
         */
        @Override
        public String toString() {
            return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                    + "}; result={" + result + "}";
        }


        public String getAlipayOpenId() {
            return alipayOpenId;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultStatus() {
            return resultStatus;
        }


    }


}
