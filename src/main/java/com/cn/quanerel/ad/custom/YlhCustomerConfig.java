/*
 * Adapts the GDTAdSdk library to a mediation framework's contract for initializing a custom ad
 * network. initializeADN checks the inherited isInit(), isInitSuccess and isBeginInit flags, then
 * sets privacy options and starts the SDK on a pool thread. The start listener resets those flags
 * and reports success through callInitSuccess. The other overrides answer mediation queries: the
 * SDK version directly, and a bidding token or SDK info string by running the SDK call on a new
 * single-thread executor and blocking until it returns, with "" on failure.
 */
package com.cn.quanerel.ad.custom;

import android.Manifest;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class YlhCustomerConfig extends SZMediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adapterCustomInitConfig,
                              Map<String, Object> map) {
        SZUtil.logError("优量汇sdk判断是否初始化：" + isInit() + "");
        SZUtil.logError("初始化成功：" + isInitSuccess);
        SZUtil.logError("开始初始化：" + isBeginInit);
        // Init runs only when no earlier run has succeeded or is in progress. isBeginInit is set
        // here on the calling thread, before the work is queued, so a repeat call that arrives
        // while the pool task is still pending sees it and does nothing.
        if (!isInit() && !isInitSuccess && !isBeginInit) {
            //设置开始初始化，以防程序多次进行初始化操作
            isBeginInit = true;
            //进行初始化
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    SZUtil.logError("开始初始化优量汇，当前进程：" + SZUtil.getCurrentProcessName(context));
                    SZUtil.logError("当前YlhCustomerConfig：" + YlhCustomerConfig.this);
                    // 媒体渠道号
                    GlobalSetting.setChannel(ADManager.getGDTChannelCode());
                    //根据是否可使用读取设备状态权限决定各项授权
                    boolean isCanUseSensitivePermission = ADUtil.isCanUsePermission(Manifest.permission.READ_PHONE_STATE);
                    //是否同意优量汇获取deviceId权限
                    GlobalSetting.setAgreeReadDeviceId(isCanUseSensitivePermission);
                    //是否同意优量汇获取androidId权限
                    GlobalSetting.setAgreeReadAndroidId(isCanUseSensitivePermission);
                    //是否同意使用优量汇的隐私策略
                    GlobalSetting.setAgreePrivacyStrategy(isCanUseSensitivePermission);
                    //是否启动优量汇安装状态的收集和上报
                    GlobalSetting.setEnableCollectAppInstallStatus(isCanUseSensitivePermission);
                    //设置全局个性化推荐状态
                    GlobalSetting.setPersonalizedState(isCanUseSensitivePermission ? 0 : 1);
                    SZUtil.logError("初始化优量汇SDK，AppId：" + adapterCustomInitConfig.getAppId());
                    // initWithoutStart registers the app id from the mediation config, and start
                    // then launches the SDK and reports back through the listener.
                    GDTAdSdk.initWithoutStart(context, adapterCustomInitConfig.getAppId());
                    GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartFailed(Exception e) {
                            // Clearing isBeginInit on failure lets the next initializeADN call try
                            // again, because the guard only blocks while this flag or
                            // isInitSuccess is true.
                            isBeginInit = false;
                            isInitSuccess = false;
                            SZUtil.logError("优量汇初始化失败：" + e.toString());
                        }

                        @Override
                        public void onStartSuccess() {
                            isBeginInit = false;
                            isInitSuccess = true;
                            SZUtil.logError("优量汇初始化成功");
                            // 通知初始化成功
                            callInitSuccess();
                        }
                    });
                }
            });

        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> localParam) {
        // future.get() has no timeout, so the caller blocks until getBuyerId returns. An exception
        // from the SDK call arrives wrapped in ExecutionException, and the method then returns "".
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        Future<String> future = singleThreadExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return GDTAdSdk.getGDTAdManger().getBuyerId(null);
            }
        });
        try {
            String yLHBuyerID = future.get();
            return yLHBuyerID;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> localParam) {
        final Map<String, Object> extra = localParam;
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        Future<String> future = singleThreadExecutor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A null localParam or a non-String slot_id throws inside call(), which surfaces
                // as ExecutionException and makes the method return "".
                String slot_id = (String) extra.get("slot_id");
                String ylhInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(slot_id);
                return ylhInfo;
            }
        });
        try {
            String ylhInfo = future.get();
            return ylhInfo;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "";
    }
}
