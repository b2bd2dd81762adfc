/*
 * OkHttp interceptor for the ad API. It copies each request and adds platform, package name,
 * version code and channel headers before passing it on. The context comes from SZManager, which
 * must be set up before the first request.
 */
package com.cn.quanerel.ad.retrofit;

import android.content.Context;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.util.SZUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe: 广告接口的拦截器，给每个请求加上客户端的公共请求头（平台、包名、版本、渠道）
 */
public class ADRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = SZManager.getInstance().getContext();
        // header() replaces any header of the same name already on the request rather than adding
        // a second value.
        Request request = chain.request().newBuilder()
                .header("platform", "ANDROID")
                .header("packageName", context.getPackageName())
                .header("versionCode", String.valueOf(SZUtil.getVersionCode()))
                .header("channel", String.valueOf(SZUtil.getChannel(context)))
                .build();
        // Only the request is changed; the response is passed back as it comes.
        return chain.proceed(request);
    }
}
