package com.cn.quanerel.ad.util;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.cn.quanerel.ad.ADApp;
import com.cn.quanerel.util.SZValidatorUtil;

public class SplashUtils {

    /**
     * The fallback ("bottom") splash slot used while GroMore has no config yet: a Pangle slot of
     * this app. Null when no bottom slot id is given.
     */
    public static MediationSplashRequestInfo getGMNetworkRequestInfo(String bottomAdUnitId) {
        if (!SZValidatorUtil.isValidString(bottomAdUnitId)) {
            return null;
        }
        // The slot is a Pangle one, so it carries this app's Pangle app id next to the bottom slot
        // id.
        return new MediationSplashRequestInfo("pangle", bottomAdUnitId, ADApp.getInstance().getTTAppId(), "") {
        };
    }
}
