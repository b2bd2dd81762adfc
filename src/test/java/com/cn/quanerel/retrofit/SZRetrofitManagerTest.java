/*
 * Checks how SZRetrofitManager.request routes a server answer to a listener. The server is a JDK
 * HttpServer on the loopback address that returns fixed JSON for two paths. Its address is put
 * into the sz.base.url system property before each test and cleared after it. Each test records
 * every callback as a string, pumps the main looper with deliver until something is recorded, and
 * compares the whole list, so extra or missing callbacks both fail.
 */
package com.cn.quanerel.retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The request layer unwraps the answer envelope and hands error codes to the error callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SZRetrofitManagerTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/LoginService/GetTokenByCode",
                "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"u1\",\"nickname\":\"Ann\"}}");
        answer("/UserService/QueryBindingInfo",
                "{\"code\":40135,\"msg\":\"quota used up\",\"data\":null}");
        server.start();
        System.setProperty("sz.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // Cleared so later tests do not inherit this address. stop(0) closes at once, without
        // waiting for open exchanges.
        System.clearProperty("sz.base.url");
        server.stop(0);
    }

    private void answer(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the exact length sends a fixed-length body, counted in UTF-8 bytes rather
            // than characters. Closing the body stream in the try ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Answers arrive on the main looper; run it until the listener has been called. */
    private static void deliver(List<String> calls) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, and returns on the first recorded
        // call. It never fails by itself, so a timeout shows up in the assertion that follows.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successAnswerGivesTheDataText() throws Exception {
        final List<String> calls = new ArrayList<>();
        Observable<String> call = SZRetrofitManager.getInstance().getSZRequest().getTokenByCode("auth-1");
        SZRetrofitManager.getInstance().request(call, "test", new SZRetrofitResponseListener() {
            @Override
            public void onSuccess(String response) {
                calls.add("success " + response);
            }

            @Override
            public void onNetError(int code, String message) {
                calls.add("net " + code);
            }

            @Override
            public void onWebServiceError(int code, String errorJson, String errorMsg) {
                calls.add("service " + code);
            }
        });
        deliver(calls);
        // Only the data object of the envelope reaches onSuccess, as text; code and msg are
        // dropped.
        assertEquals("[success {\"id\":\"u1\",\"nickname\":\"Ann\"}]", calls.toString());
    }

    @Test
    public void errorCodeReachesOnWebServiceErrorAndOnResponseError() throws Exception {
        final List<String> calls = new ArrayList<>();
        final String[] errorJson = new String[1];
        Observable<String> call = SZRetrofitManager.getInstance().getSZRequest().queryBindingInfo("u1");
        SZRetrofitManager.getInstance().request(call, "test", new SZCommonResponseListener(false) {
            @Override
            public void onWebServiceError(int errorCode, String json, String errorMsg) {
                errorJson[0] = json;
                calls.add("service " + errorCode + " " + errorMsg);
                // Calling the base method leads on to onResponseError. The expected list shows
                // that this override records its entry first.
                super.onWebServiceError(errorCode, json, errorMsg);
            }

            @Override
            public void onResponseSuccess(String response) {
                calls.add("success " + response);
            }

            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                calls.add("error " + errorCode + " " + errorMsg);
            }
        });
        deliver(calls);
        assertEquals("[service 40135 quota used up, error 40135 quota used up]", calls.toString());
        // onWebServiceError receives the whole envelope, not just data, which is null here.
        assertEquals("{\"code\":40135,\"msg\":\"quota used up\",\"data\":null}", errorJson[0]);
    }
}
