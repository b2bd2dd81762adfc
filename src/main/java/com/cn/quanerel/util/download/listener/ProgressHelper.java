package com.cn.quanerel.util.download.listener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Gives an OkHttp client progress reporting on the bodies of its responses.
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    /**
     * Returns a copy of the client whose network interceptor wraps every response body in a
     * ProgressResponseBody, so the listener hears of each read of the body.
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressListener progressListener) {
        // newBuilder leaves the given client unchanged and shares its connection pool with the
        // copy.
        return client.newBuilder().addNetworkInterceptor(new Interceptor() {
            // A network interceptor sees only network responses, never cache hits. It sees each
            // hop of a redirect.
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        }).build();
    }
}
