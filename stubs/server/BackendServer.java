/*
 * Stand-in for the app's own backend, which cannot be reached here: one HTTP server on 127.0.0.1 that
 * answers every path of the app API (account.common.request.CommonRequest), the framework API
 * (retrofit.SZRequest) and the ad API (ad.retrofit.ADHttpRequestRetrofitService), plus the object
 * storage the Aliyun OSS SDK uploads to (path-style PUT/GET /<bucket>/<object>), the category icons it
 * lists and the update package it offers. Everything is kept in memory (Store, Accounts, Ledger).
 *
 * Answers: HTTP 200 with {"code":0,"msg":"","data":<payload>}; a service error has another code
 * (the codes the app acts on, see Accounts/Ledger, or 400 bad parameters, 403 no valid user,
 * 404 unknown record, 40001 not allowed, 40004 export quota used up).
 * Requests: form fields merged with the query of the path; the user is found by the token
 * (header "token", "uctId", "appToken" or "Authorization: Bearer ..."; or a field "token"/"uctId"/
 * "appToken"), otherwise by a "userId" field.
 *
 * In a test: BackendServer s = BackendServer.start(0); s.baseUrl(); ...; s.stop().
 * From the command line: java -cp <classes>:<gson jar> server.BackendServer [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    static final int ERR_PARAM = 400, ERR_LOGIN = 403, ERR_NOT_FOUND = 404, ERR_DENIED = 40001;

    interface Route {
        Object handle(Req r);
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged query and form parameters, and the caller's token. */
    static final class Req {
        final Map<String, String> p;
        final String token;
        private final Store store;

        Req(Map<String, String> p, String token, Store store) {
            this.p = p;
            this.token = token;
            this.store = store;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw new ApiError(ERR_PARAM, "missing parameter " + k);
            return v;
        }

        Boolean bool(String k) {
            String v = s(k);
            return v == null ? null : "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        int i(String k, int def) {
            try {
                return s(k) == null ? def : Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(ERR_PARAM, "not a number: " + k);
            }
        }

        /** Values of the indexed keys name[0], name[1], ... in index order. */
        List<String> indexed(String name) {
            TreeMap<Integer, String> found = new TreeMap<>();
            Pattern pat = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]");
            for (Map.Entry<String, String> e : p.entrySet()) {
                Matcher m = pat.matcher(e.getKey());
                if (m.matches() && e.getValue() != null && !e.getValue().isEmpty())
                    found.put(Integer.parseInt(m.group(1)), e.getValue());
            }
            return new ArrayList<>(found.values());
        }

        /** The caller: by token, else by the userId field; null if neither names a user. */
        Store.User userOrNull() {
            Store.User u = store.userByToken(token);
            if (u == null) u = store.user(s("userId"));
            return u == null || u.cancelled ? null : u;
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new ApiError(ERR_LOGIN, "login required");
            return u;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Accounts accounts;
    private final Ledger ledger;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts = new Accounts(store, base);
        ledger = new Ledger(store, accounts, base);
        accounts.register(routes);
        ledger.register(routes);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:<port>", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl() + "/");
    }

    // ---- calls a test makes on the running server (the stand-ins for SMS, WeChat/Alipay, billing, ad console) ----

    /** The last verification code "sent" to that phone, or null. */
    public String lastVerificationCode(String phone) {
        synchronized (store) {
            return accounts.lastVerificationCode(phone);
        }
    }

    /** A one-time auth code of the platform ("WECHAT", "WECHAT_2", "ALIPAY") for that platform user id. */
    public String thirdPartyCode(String platform, String openId) {
        synchronized (store) {
            return accounts.thirdPartyCode(platform, openId);
        }
    }

    /** Grants (or extends) a membership "GOLD_MEMBER"/"SILVER_MEMBER" valid for validityMillis from now. */
    public void grantVip(String userId, String memberType, long validityMillis) {
        synchronized (store) {
            accounts.grantVip(userId, memberType, validityMillis);
        }
    }

    /** Records an auto-renew agreement of the user for that member type; returns its appaId. */
    public String grantPaymentAgreement(String userId, String memberType) {
        synchronized (store) {
            return accounts.grantPaymentAgreement(userId, memberType);
        }
    }

    /** Opens ads of that adType ("LAUNCH_AD", "BANNER_AD", ...) with that platform, unit id and extend data. */
    public void openAd(String adType, String adSupportType, String adVid, String adExtendData) {
        synchronized (store) {
            accounts.openAd(adType, adSupportType, adVid, adExtendData);
        }
    }

    /** Registers a newer version; its package is served under /download/. */
    public void registerVersion(int versionCode, String versionText, String describe, boolean isRequired, byte[] apk) {
        synchronized (store) {
            accounts.registerVersion(versionCode, versionText, describe, isRequired, apk);
        }
    }

    /** Mails the server "sent" (exports, password recovery): maps with to, subject, body, time. */
    public List<Map<String, Object>> sentMails() {
        synchronized (store) {
            return new ArrayList<>(accounts.mails);
        }
    }

    public List<Map<String, Object>> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(accounts.feedbacks);
        }
    }

    /** Submitted orders (VipOrderInfo fields); all stay unpaid. */
    public List<Map<String, Object>> orders() {
        synchronized (store) {
            return new ArrayList<>(accounts.orders);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
            byte[] body = read(ex.getRequestBody());
            if ("PUT".equals(method)) {
                putObject(ex, path, body);
                return;
            }
            Route route = routes.get(path.replaceAll("/+", "/").toLowerCase());
            if (route == null) {
                if ("GET".equals(method) || "HEAD".equals(method)) getFile(ex, path);
                else send(ex, 404, "application/json", envelope(ERR_NOT_FOUND, "no such path", null));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), p);
            Req r = new Req(p, token(ex, p), store);
            String answer;
            synchronized (store) {
                try {
                    answer = envelope(0, "", route.handle(r));
                } catch (ApiError e) {
                    answer = envelope(e.code, e.getMessage(), null);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", answer);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static String envelope(int code, String msg, Object data) {
        Map<String, Object> m = Store.obj("code", code, "msg", msg, "data", data);
        return GSON.toJson(m);
    }

    private static String token(HttpExchange ex, Map<String, String> p) {
        for (String h : new String[]{"token", "uctId", "appToken", "Authorization"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.isEmpty()) return v.startsWith("Bearer ") ? v.substring(7) : v;
        }
        for (String k : new String[]{"token", "uctId", "appToken"}) if (p.get(k) != null) return p.get(k);
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- object storage (the form the OSS SDK uses against an IP endpoint), icons, update packages ----

    private void putObject(HttpExchange ex, String rawPath, byte[] body) throws IOException {
        String key = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        String sts = ex.getRequestHeaders().getFirst("x-oss-security-token");
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        byte[] digest = md5(body);
        synchronized (store) {
            // Only the x-oss-security-token header and the path depth are checked here. Real OSS
            // also verifies the signature in the Authorization header of every signed PUT, and
            // answers NoSuchBucket for a bucket that does not exist. This stub never reads the
            // signature, so any signature is accepted, and any first path segment is taken as a
            // bucket.
            if (key.split("/").length < 3 || !accounts.isStsToken(sts)) {
                send(ex, 403, "application/xml", ossError("AccessDenied", "no valid security token"));
            } else if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
                send(ex, 400, "application/xml", ossError("InvalidDigest", "Content-MD5 does not match"));
            } else {
                objects.put(key, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objectTypes.put(key, type == null ? "application/octet-stream" : type);
                ex.getResponseHeaders().set("ETag", "\"" + hex(digest).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Store.newId());
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                send(ex, 200, null, new byte[0]);
            }
        }
        ex.close();
    }

    private void getFile(HttpExchange ex, String rawPath) throws IOException {
        String key = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        byte[] bytes;
        String type;
        synchronized (store) {
            if (key.startsWith("/icons/") && key.endsWith(".png")) {
                bytes = icon(key.substring(7, key.length() - 4));
                type = "image/png";
            } else if (key.startsWith("/download/")) {
                bytes = accounts.packageFile(key.substring(10));
                type = "application/vnd.android.package-archive";
            } else {
                bytes = objects.get(key);
                type = objectTypes.get(key);
            }
        }
        if (bytes == null) send(ex, 404, "application/xml", ossError("NoSuchKey", "no such object"));
        else send(ex, 200, type, bytes);
    }

    private static String ossError(String code, String msg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + Store.newId() + "</RequestId></Error>";
    }

    /** A 64x64 PNG: a disc in a colour taken from the icon's name. */
    private static byte[] icon(String name) throws IOException {
        int rgb = 0xFF000000 | (name.hashCode() & 0x7F7F7F) + 0x404040;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, (x - 31.5) * (x - 31.5) + (y - 31.5) * (y - 31.5) <= 30 * 30 ? rgb : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    private static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }
}
