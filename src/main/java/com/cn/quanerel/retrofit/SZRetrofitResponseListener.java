/*
 * Defines the callbacks a network call reports to: a raw success string, a network error, or a
 * web-service error. The nested adapter turns a web-service error into an analytics event and then
 * a network error.
 */
package com.cn.quanerel.retrofit;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.util.SZUtil;

public interface SZRetrofitResponseListener {

    boolean isShowWechatUsedError = false;
    int ERROR_WECHAT_CODE_USED = 40018;

    void onSuccess(String response);

    void onNetError(int code, String message);

    void onWebServiceError(int code, String method, String serviceMethod);

    /**
     * Subclasses implement only onSuccess and onNetError, because web-service errors reach
     * onNetError through this adapter.
     */
    abstract class SimpleSZRetrofitResponseListener implements SZRetrofitResponseListener {

        @Override
        public void onWebServiceError(int code, String method, String serviceMethod) {
            // Sends an event named api_service_error through SZManager, carrying the method, the
            // code as text and the service method.
            SZManager.getInstance().
                    onUMEvent(
                            "api_service_error",
                            SZUtil.getErrorEventMap("local", method, String.valueOf(code), serviceMethod));
            // The service method name is what arrives as the message in onNetError.
            onNetError(code, serviceMethod);
        }
    }
}
