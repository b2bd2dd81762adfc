package com.cn.quanerel.ad.retrofit;

import io.reactivex.Observable;

import l8.c_2;
import l8.e_2;
import l8.o_2;

/**
 * Describe: APIService接口
 */
public interface ADHttpRequestRetrofitService {
    /**
     * Fields are sent form-encoded to the support endpoint; the type field selects which kind of
     * ad configuration the server returns.
     */
    @e_2
    @o_2("/SupportService/GetSupports")
    Observable<String> getAd(
            @c_2("channel") String channel,
            @c_2("packageName") String packageName,
            @c_2("version") String version,
            @c_2("type") String type,
            @c_2("deviceId") String deviceId
    );

    /**
     * Same request as getAd without a type field, used only for the splash screen configuration.
     */
    @e_2
    @o_2("/SupportService/GetScreenSupports")
    Observable<String> getSplashAd(
            @c_2("channel") String channel,
            @c_2("packageName") String packageName,
            @c_2("version") String version,
            @c_2("deviceId") String deviceId
    );
}
