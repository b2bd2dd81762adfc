/*
 * Retrofit interface declaring two form-encoded POST calls to the ad service. Each call returns
 * the raw response body as an Observable<String>, which the caller parses.
 */
package com.cn.quanerel.ad.retrofit;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Describe: APIService接口
 */
public interface ADHttpRequestRetrofitService {
    @FormUrlEncoded
    @POST("/SupportService/GetSupports")
    Observable<String> getAd(
            @Field("channel") String channel,
            @Field("packageName") String packageName,
            @Field("version") String version,
            @Field("type") String type,
            @Field("deviceId") String deviceId
    );

    /**
     * The splash endpoint takes the same fields as getAd except type.
     */
    @FormUrlEncoded
    @POST("/SupportService/GetScreenSupports")
    Observable<String> getSplashAd(
            @Field("channel") String channel,
            @Field("packageName") String packageName,
            @Field("version") String version,
            @Field("deviceId") String deviceId
    );
}
