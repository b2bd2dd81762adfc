package com.cn.quanerel.retrofit;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.common.SZConst;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;

/**
 * 框架网络请求监听：成功交给onResponseSuccess；网络错误和服务错误统计后（可选Toast提示）交给onResponseError
 */
public abstract class SZCommonResponseListener implements SZRetrofitResponseListener {
    /**
     * When false, errors are not toasted but still reach onResponseError.
     */
    private boolean isToast = true;

    public SZCommonResponseListener() {
    }

    /**
     * Pass false when the caller shows its own error message.
     */
    public SZCommonResponseListener(boolean isToast) {
        this.isToast = isToast;
    }

    @Override
    public void onSuccess(String response) {
        // response is already the envelope's data, not the whole answer: empty when data is
        // missing or null, and a JSON string value comes without its quotes.
        onResponseSuccess(response);
    }

    /**
     * Network failures go the same way as service errors, with no error JSON and the generic
     * network message; the code (1001 or the HTTP status) is kept.
     */
    @Override
    public void onNetError(int errorCode, String errorMsg) {
        SZUtil.log("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
        // errorJson is null here, so the error event for a network failure carries no answer body.
        onWebServiceError(errorCode, null, SZApp.getInstance().getString(R.string.error_net_work));
    }

    /**
     * A used WeChat code (40018) is not toasted unless isShowWechatUsedError is set.
     */
    @Override
    public void onWebServiceError(int errorCode, String errorJson, String errorMsg) {
        SZUtil.log("errorCode:" + errorCode + "|errorMsg:" + errorMsg);
        SZManager.getInstance().onUMEvent(SZConst.API_SERVICE_ERROR_EVENT_ID,
                SZUtil.getErrorEventMap(SZConst.PLATFORM_LOCAL, errorJson, String.valueOf(errorCode), errorMsg));
        // The event is recorded before the toast check, and onResponseError below runs whether or
        // not a toast was shown.
        if (isToast && (errorCode != ERROR_WECHAT_CODE_USED || isShowWechatUsedError)) {
            SZToast.error(errorMsg);
        }
        onResponseError(errorCode, errorMsg);
    }

    public abstract void onResponseSuccess(String response);

    public abstract void onResponseError(int errorCode, String errorMsg);
}
