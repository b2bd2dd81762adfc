/*
 * A process-wide singleton that holds the application Context, a debug flag and the analytics
 * identity read from manifest metadata. init must run first: it stores the context, prepares
 * toasts, reads the app key, channel and message secret, and optionally pre-initializes
 * UMConfigure. initUMConfig does the full setup once. Each onUM* wrapper forwards to MobclickAgent
 * only when an app key exists and the init flag is set, and it swallows exceptions, so events sent
 * before initUMConfig are dropped. cancelRequest passes cancellation to SZRetrofitManager.
 */
package com.cn.quanerel;

import android.content.Context;

import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class SZManager {
    private boolean isDebugMode;
    /**
     * Set by initUMConfig or setInitUMDone; together with appKeyUM it controls whether analytics
     * calls are forwarded.
     */
    private boolean isInitUM = false;
    private Context mContext;
    private static SZManager INSTANCE;
    private String appChannel;
    private String appKeyUM;
    private String appMessageSecret;

    private SZManager() {
    }

    public static SZManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (INSTANCE == null) {
            synchronized (SZManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SZManager();
                }
            }
        }
        return INSTANCE;
    }

    private boolean isUMInit() {
        // Both conditions must hold: when appKeyUM is null, events are dropped even after
        // initUMConfig has run.
        return appKeyUM != null && isInitUMDone();
    }

    public void cancelRequest(String url) {
        // A null URL cancels every pending request instead of a single one.
        if (url != null) {
            SZRetrofitManager.getInstance().cancelDisposable(url);
        } else {
            SZRetrofitManager.getInstance().cancelAllDisposable();
        }
    }

    public String getAppChannel() {
        return appChannel;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        // Defaults to non-debug mode with pre-initialization.
        init(context, false);
    }

    public void init(Context context, boolean isDebugMode) {
        init(context, isDebugMode, true);
    }

    public void init(Context context, boolean isDebugMode, boolean isNeedPreInit) {
        this.mContext = context;
        this.isDebugMode = isDebugMode;

        SZToast.init(mContext);

        // Read again on every init call, overwriting any earlier values.
        appKeyUM = SZUtil.getAppMetaDataString(context, "UMENG_APPKEY");
        appChannel = SZUtil.getChannel(context);
        appMessageSecret = SZUtil.getAppMetaDataString(context, "UMENG_MESSAGE_SECRET");

        if (isNeedPreInit) {
            // 预初始化
            UMConfigure.preInit(context, appKeyUM, appChannel);
        }
    }

    public void initUMConfig() {
        // Repeated calls do nothing; calling setInitUMDone(false) lets this run again.
        if (isInitUM) {
            return;
        }
        isInitUM = true;
        // 正式初始化
        UMConfigure.init(mContext, appKeyUM, appChannel, UMConfigure.DEVICE_TYPE_PHONE, appMessageSecret);
        // 捕获异常信息并进行日志统计
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public boolean isInitUMDone() {
        return isInitUM;
    }

    public void onUMEvent(String eventID) {
        // Every wrapper catches any exception and prints it, so an analytics failure never reaches
        // the caller.
        try {
            if (isUMInit()) {
                MobclickAgent.onEvent(mContext, eventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMEvent(String eventID, String label) {
        try {
            if (isUMInit()) {
                MobclickAgent.onEvent(mContext, eventID, label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMEvent(String eventID, Map<String, String> map) {
        try {
            if (isUMInit()) {
                MobclickAgent.onEvent(mContext, eventID, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * du is passed on as the event's numeric value along with its attributes.
     */
    public void onUMEventValue(String eventID, Map<String, String> map, int du) {
        try {
            if (isUMInit()) {
                MobclickAgent.onEventValue(mContext, eventID, map, du);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMPageEnd(String pageName) {
        try {
            if (isUMInit()) {
                MobclickAgent.onPageEnd(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMPageStart(String pageName) {
        try {
            if (isUMInit()) {
                MobclickAgent.onPageStart(pageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMPause(Context context) {
        try {
            if (isUMInit()) {
                MobclickAgent.onPause(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUMResume(Context context) {
        try {
            if (isUMInit()) {
                MobclickAgent.onResume(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other code mark initialization as done or reset it, which directly enables or disables
     * event forwarding.
     */
    public void setInitUMDone(boolean initUM) {
        isInitUM = initUM;
    }
}
