/*
 * Builds and caches the OkHttp clients, the Retrofit instances and the framework service. Calls
 * run through request, which subscribes on the io scheduler, unwraps the JSON envelope in
 * dealResponse and reports to a listener on the main thread. Each running call is held in a
 * CompositeDisposable under its tag until it ends, so cancelDisposable or cancelAllDisposable can
 * stop it. The base client stamps lastResponseTime from every answer, and clients derived from it
 * with newBuilder keep that interceptor. The maps are read and written under the instance lock.
 */
package com.cn.quanerel.retrofit;

import com.cn.quanerel.common.SZConst;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求管理：Retrofit + RxJava2 + OkHttp
 * 1，每个接口服务按基础地址创建Retrofit，答复按String返回
 * 2，request统一拆开答复的外壳{"code":0,"msg":"...","data":...}，在主线程回调
 * 3，请求按TAG保存，页面关闭时按TAG取消
 * The system property sz.base.url, when set, replaces every base URL given to getRetrofit.
 */
public class SZRetrofitManager {
    // 替换所有接口基础地址的系统属性
    public static final String PROPERTY_BASE_URL = "sz.base.url";
    // 框架接口服务地址
    public static final String SZ_SERVICE = "https://fa.api.ledger.example:8083/";

    // 网络异常（无法连接、超时）
    public static final int ERROR_NET = 1001;
    // 服务异常（答复无法解析）
    public static final int ERROR_SERVICE = 1000;
    /**
     * Only code 0 in an answer reaches onSuccess; every other value goes to onWebServiceError.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 请求头带上登录用户的token；the framework API and the app's API both use it.
     */
    public static final Interceptor TOKEN_INTERCEPTOR = new TokenInterceptor();

    /**
     * volatile, so a thread that sees INSTANCE as non-null in getInstance also sees its
     * constructed fields.
     */
    private static volatile SZRetrofitManager INSTANCE;

    private final OkHttpClient okHttpClient;
    /**
     * Keyed by the same string getRetrofit uses as its own key, so one base URL plus interceptor
     * class maps to one client.
     */
    private final Map<String, OkHttpClient> okClientMap = new HashMap<>();
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    /**
     * HashMap accepts a null key, so calls made with a null tag are grouped together and can be
     * cancelled with cancelDisposable(null).
     */
    private final Map<String, CompositeDisposable> disposableMap = new HashMap<>();
    private SZRequest szRequest;
    /**
     * The effective base URL szRequest was built for; getSZRequest compares against it to notice a
     * changed sz.base.url.
     */
    private String szRequestBaseUrl;
    /**
     * Server time of the last answer (its Date header), or the local time it arrived when the
     * header is absent; 0 until the first answer.
     */
    private volatile long lastResponseTime;

    private SZRetrofitManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(SZConst.TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(SZConst.TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(SZConst.TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // getDate returns null for a missing or unparsable Date header, and that
                        // null selects the local-clock fallback.
                        Date serverDate = response.headers().getDate("Date");
                        lastResponseTime = serverDate != null ? serverDate.getTime() : System.currentTimeMillis();
                        return response;
                    }
                })
                .build();
    }

    public static SZRetrofitManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SZRetrofitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SZRetrofitManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The setting sz.base.url wins over the given address; Retrofit needs the trailing slash.
     */
    private String getBaseUrl(String baseUrl) {
        String url = System.getProperty(PROPERTY_BASE_URL);
        if (url == null || url.trim().isEmpty()) {
            url = baseUrl;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Without interceptors every caller shares one client (one connection pool). A client with
     * interceptors is built once per url and kept.
     */
    public synchronized OkHttpClient getOkInstance(String url, Interceptor interceptor, Interceptor networkInterceptor) {
        if (interceptor == null && networkInterceptor == null) {
            return okHttpClient;
        }
        // url here is whatever key the caller passes; getRetrofit passes its URL-plus-interceptor
        // key. A later call with the same key but different interceptors gets the cached client
        // unchanged.
        OkHttpClient client = okClientMap.get(url);
        if (client == null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder();
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
            if (networkInterceptor != null) {
                builder.addNetworkInterceptor(networkInterceptor);
            }
            client = builder.build();
            okClientMap.put(url, client);
        }
        return client;
    }

    /**
     * One Retrofit per effective base URL and interceptor class.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, Interceptor interceptor) {
        String url = getBaseUrl(baseUrl);
        // Example: SZ_SERVICE with TOKEN_INTERCEPTOR is keyed as the effective URL, then "|", then
        // the TokenInterceptor class name. Because only the class is keyed, a second instance of
        // the same interceptor class reuses the first one's Retrofit and client.
        String key = interceptor == null ? url : url + "|" + interceptor.getClass().getName();
        Retrofit retrofit = retrofitMap.get(key);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getOkInstance(key, interceptor, null))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * 框架接口服务；rebuilt when the effective base URL has changed since the last call.
     */
    public synchronized SZRequest getSZRequest() {
        String url = getBaseUrl(SZ_SERVICE);
        // Checked on every call, so changing sz.base.url at run time gives a new service on the
        // next call. Anyone still holding the old service keeps its old URL.
        if (szRequest == null || !url.equals(szRequestBaseUrl)) {
            szRequest = getRetrofit(SZ_SERVICE, TOKEN_INTERCEPTOR).create(SZRequest.class);
            szRequestBaseUrl = url;
        }
        return szRequest;
    }

    public long getLastResponseTime() {
        // Before any answer has arrived, the local clock is returned, so callers get a time even
        // before the first response.
        return lastResponseTime > 0 ? lastResponseTime : System.currentTimeMillis();
    }

    /**
     * Runs the call on the io scheduler and answers on the main thread. code 0 gives
     * onSuccess(data); another code gives onWebServiceError(code, whole answer, msg); HTTP errors
     * give onNetError(HTTP status, message) and failures to connect onNetError(1001, message).
     * The request is kept under tag (null allowed) until it ends or is cancelled.
     */
    public void request(Observable<String> observable, final String tag, final SZRetrofitResponseListener listener) {
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onNext(String response) {
                // Removed first, so a call that has delivered its answer is no longer held in
                // disposableMap while the listener runs.
                removeDisposable(tag, this);
                dealResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(tag, this);
                SZUtil.logError("request error:" + e);
                if (listener == null) {
                    return;
                }
                // HttpException covers answers with a non-2xx status, so a 404 reaches
                // onNetError(404, ...). Connection errors, timeouts and any other throwable use
                // ERROR_NET.
                if (e instanceof HttpException) {
                    listener.onNetError(((HttpException) e).code(), e.getMessage());
                } else {
                    listener.onNetError(ERROR_NET, e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                removeDisposable(tag, this);
            }
        };
        // Registered before subscribing, so a cancelDisposable(tag) issued right after request
        // already finds and disposes this call.
        addDisposable(tag, observer);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void dealResponse(String response, SZRetrofitResponseListener listener) {
        if (listener == null) {
            return;
        }
        int code;
        String msg = null;
        String data;
        try {
            // A body that is not a JSON object, or that has no numeric code, throws here (a
            // missing code gives a null element). The catch then reports ERROR_SERVICE with the
            // raw body.
            JsonObject envelope = JsonParser.parseString(response).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            JsonElement msgElement = envelope.get("msg");
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            JsonElement dataElement = envelope.get("data");
            // Example: "data":null or no data gives "", "data":"abc" gives abc without quotes,
            // "data":5 gives "5", and an object or array is passed on as its JSON text.
            if (dataElement == null || dataElement.isJsonNull()) {
                data = "";
            } else if (dataElement.isJsonPrimitive()) {
                data = dataElement.getAsString();
            } else {
                data = dataElement.toString();
            }
        } catch (Exception e) {
            SZUtil.logError("response error:" + response);
            listener.onWebServiceError(ERROR_SERVICE, response, "服务器数据异常");
            return;
        }
        if (code == CODE_SUCCESS) {
            listener.onSuccess(data);
        } else {
            // The whole raw answer is handed over as errorJson, so the listener can read fields
            // beyond code and msg. msg is null when the answer has none.
            listener.onWebServiceError(code, response, msg);
        }
    }

    private synchronized void addDisposable(String tag, DisposableObserver<String> disposable) {
        CompositeDisposable compositeDisposable = disposableMap.get(tag);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            disposableMap.put(tag, compositeDisposable);
        }
        compositeDisposable.add(disposable);
    }

    private synchronized void removeDisposable(String tag, DisposableObserver<String> disposable) {
        CompositeDisposable compositeDisposable = disposableMap.get(tag);
        if (compositeDisposable != null) {
            compositeDisposable.delete(disposable);
            // An empty group is dropped, so a tag with no running calls leaves no entry behind.
            if (compositeDisposable.size() == 0) {
                disposableMap.remove(tag);
            }
        }
    }

    /**
     * 取消该TAG下所有未完成的请求；their listeners hear nothing more.
     */
    public void cancelDisposable(String tag) {
        CompositeDisposable compositeDisposable;
        synchronized (this) {
            // The group is taken out under the lock and disposed outside it, so disposal does not
            // run while holding the instance monitor.
            compositeDisposable = disposableMap.remove(tag);
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    public void cancelAllDisposable() {
        List<CompositeDisposable> list;
        synchronized (this) {
            // The groups are copied and the map cleared in one locked step. Calls started after
            // this go into fresh groups and are not cancelled.
            list = new ArrayList<>(disposableMap.values());
            disposableMap.clear();
        }
        for (CompositeDisposable compositeDisposable : list) {
            compositeDisposable.dispose();
        }
    }

    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // The token is read on every request, so a login or logout takes effect on the next
            // call without rebuilding any client.
            String token = UserManager.getInstance().getToken();
            if (SZValidatorUtil.isValidString(token)) {
                // header replaces any token header already on the request. When isValidString
                // rejects the token, the request goes out without one.
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }
    }
}
