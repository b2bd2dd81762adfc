/*
 * Plugs the Kuaishou ad SDK into the mediation layer as a custom network. initializeADN runs SDK
 * setup on a worker thread and reports the result through the inherited init flags and
 * callInitSuccess. The privacy switches for the SDK are fixed once, at that point, from the
 * phone-state permission and from whether today is the first day of ad use. The version getter
 * reads straight from the SDK, while the token and info getters log their extras and return fixed
 * strings.
 */
package com.cn.quanerel.ad.custom;

import android.Manifest;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.ad.util.ADUtil;
import com.cn.quanerel.ad.util.ThreadUtils;
import com.cn.quanerel.util.SZUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public class KsCustomerConfig extends SZMediationCustomInitLoader {

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extra) {
        SZUtil.logError("getBiddingToken extra = " + extra);
        return "bidding token";
    }

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> extra) {
        SZUtil.logError("快手 getSdkInfo extra = " + extra);
        return "sdk info";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> extra) {
        SZUtil.logError("快手sdk判断是否初始化：" + isInit());
        SZUtil.logError("初始化成功：" + isInitSuccess);
        SZUtil.logError("开始初始化：" + isBeginInit);
        // Any one of the inherited state flags being set ends the call, so repeated mediation
        // requests after setup has begun or finished do not reach KsAdSDK.init again.
        if (isInit() || isInitSuccess || isBeginInit) {
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SZUtil.logError("开始初始化快手，当前进程：" + SZUtil.getCurrentProcessName(context));
                SZUtil.logError("当前KsCustomerConfig：" + KsCustomerConfig.this);
                // Both values are read once here, before init, and captured by the controller
                // below, so a permission granted later does not change what the SDK is told.
                boolean isCanUsePhone = ADUtil.isCanUsePermission(Manifest.permission.READ_PHONE_STATE);
                boolean isFirstDayUseAd = ADUtil.isFirstDayUseAd();
                SZUtil.logError("初始化快手SDK，AppId：" + customInitConfig.getAppId());
                KsAdSDK.init(context,
                        new SdkConfig.Builder()
                                .appId(customInitConfig.getAppId())
                                .customController(new KsCustomController() {
                                    @Override
                                    public boolean canUsePhoneState() {
                                        return isCanUsePhone;
                                    }

                                    @Override
                                    public boolean canReadInstalledPackages() {
                                        // Reading installed packages is refused on the first day
                                        // of ad use and allowed afterwards, while location reading
                                        // is refused in every case.
                                        return !isFirstDayUseAd;
                                    }

                                    @Override
                                    public boolean canReadLocation() {
                                        return false;
                                    }
                                })
                                .debug(ADApp.getInstance().isDebug())
                                .setStartCallback(new KsInitCallback() {
                                    @Override
                                    public void onFail(int i, String s) {
                                        // The callback set by setStartCallback reports the result
                                        // of start() below; on failure both flags are cleared so a
                                        // later initializeADN call can try again.
                                        isInitSuccess = false;
                                        isBeginInit = false;
                                        SZUtil.logError("Start快手开始初始化失败：code=" + i + "|msg=" + s);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        isBeginInit = false;
                                        isInitSuccess = true;
                                        SZUtil.logError("Start快手开始初始化成功！");
                                        // Mediation is told the network is ready only after start
                                        // succeeds, not when init returns.
                                        callInitSuccess();
                                    }
                                })
                                .build());
                // Personalised recommendation follows the same first-day rule as package reading,
                // and it is set after init but before start.
                KsAdSDK.setPersonalRecommend(!isFirstDayUseAd);
                KsAdSDK.start();
            }
        });
    }
}
