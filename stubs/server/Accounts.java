/*
 * Stand-in for the app's own backend (see BackendServer), the user side: sign-in by WeChat/Alipay
 * auth code or by phone and SMS code, tokens, profile, phone/WeChat binding, account cancellation,
 * memberships (VIP), prices, orders, auto-renew agreements, reward-video tasks, push settings,
 * feedback, version check, mails and the ad configuration. SMS, WeChat, Alipay, payment and the ad
 * console are not reachable: codes and grants come from a test's own calls on BackendServer, orders
 * stay unpaid, ads stay closed.
 */
package server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.BackendServer.Route;
import server.Store.User;
import server.Store.Vip;

import static server.BackendServer.ERR_DENIED;
import static server.BackendServer.ERR_NOT_FOUND;
import static server.BackendServer.ERR_PARAM;
import static server.Store.obj;

final class Accounts {

    static final int ERR_WECHAT_CODE_USED = 40018;
    static final long CODE_VALIDITY = 5 * 60_000L;
    static final String[] PLATFORMS = {"WECHAT", "WECHAT_2", "ALIPAY"};
    /** Reward-video task: videos a day and the silver duration each one is worth. */
    static final long[] TASK_DURATIONS = {2 * 3_600_000L, 6 * 3_600_000L, 24 * 3_600_000L};
    static final String[] TASK_DURATION_TEXTS = {"2小时", "6小时", "1天"};
    static final String[][] PUSH_TYPES = {{"SYSTEM_NOTICE", "系统通知"}, {"BOOK_NOTICE", "账本动态"}, {"ACTIVITY_NOTICE", "活动推荐"}};
    static final String[] AD_TYPES = {"LAUNCH_AD", "INFORMATION_FLOW", "INTERACTION_AD", "GIFT_BOX_AD", "BANNER_AD"};

    private final Store store;
    private final String base;
    Ledger ledger;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> smsCodes = new HashMap<>();       // phone -> {code, expiry}
    private final Map<String, String> lastSms = new HashMap<>();          // phone -> last code sent
    private final Map<String, String> issuedThirdCodes = new HashMap<>(); // code -> platform user id
    private final Set<String> usedThirdCodes = new HashSet<>();
    private final Set<String> stsTokens = new HashSet<>();
    private final Map<String, Map<String, Boolean>> pushClosed = new HashMap<>();
    private final Map<String, Object[]> videoTasks = new HashMap<>();   // userId -> {taskDay, complete, last record}
    private final List<Map<String, Object>> agreements = new ArrayList<>();
    private final List<Map<String, Object>> ads = new ArrayList<>();
    private final List<Map<String, Object>> prices = new ArrayList<>();
    private final Map<String, byte[]> packages = new HashMap<>();
    private Map<String, Object> newestVersion;
    private int newestVersionCode;
    final List<Map<String, Object>> mails = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();

    Accounts(Store store, String base) {
        this.store = store;
        this.base = base;
        for (String type : AD_TYPES)
            ads.add(obj("adIsOpen", false, "adSupportType", "SELF_SUPPORT", "adType", type, "adVid", "", "adExtendData", "{}"));
        price("gold_month", "黄金会员", "月卡", "12.00", "18.00", Store.GOLD, null, false);
        price("gold_year", "黄金会员", "年卡", "68.00", "216.00", Store.GOLD, null, false);
        price("gold_forever", "黄金会员", "永久", "168.00", "298.00", Store.GOLD, "ONLY_ONE", true);
        price("gold_year_retention", "黄金会员", "年卡特惠", "58.00", "216.00", Store.GOLD, null, false).put("fpMode", "RETENTION_SALE");
        price("silver_month", "白银会员", "月卡", "6.00", "9.00", Store.SILVER, null, false);
        price("silver_year", "白银会员", "年卡", "30.00", "108.00", Store.SILVER, null, false);
        price("silver_year_retention", "白银会员", "年卡特惠", "25.00", "108.00", Store.SILVER, null, false).put("fpMode", "RETENTION_SALE");
    }

    private Map<String, Object> price(String id, String name, String subject, String price, String original, String tag,
                                      String buyLimit, boolean forever) {
        String extended = "{\"discountDesc\":\"\",\"notes\":\"\",\"isForever\":" + forever + ",\"hasDeleteLine\":true}";
        Map<String, Object> p = obj("fpId", id, "fpApplicationId", Store.APPLICATION_ID, "fpName", name, "fpSubject", name + "-" + subject,
                "fpPrice", price, "fpOriginalPrice", original, "fpRealOriginalPrice", original, "fpTag", tag,
                "fpPayType", new String[]{"ALIPAY", "WXPAY_APP"}, "fpMode", "NORMAL", "fpBuyLimit", buyLimit,
                "fpIsSubscription", false, "fpExtendedData", extended);
        prices.add(p);
        return p;
    }

    void register(Map<String, Route> r) {
        r.put("/loginservice/loginthird/v2", q -> issueAuthCode(platformUser(q.need("platform"), q.need("code"))));
        r.put("/loginservice/gettokenbycode", this::tokenByCode);
        r.put("/loginservice/getverificationcode/v2", this::sendSms);
        r.put("/loginservice/gettokenbyverificationcode/v2", q -> issueAuthCode(phoneUser(q.need("phone"), q.need("code"))));
        r.put("/loginservice/getalipayauthinfo", q -> "apiname=com.alipay.account.auth&app_id=" + Store.APPLICATION_ID
                + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + Store.newId());
        r.put("/userservice/getuserinfo", q -> store.szUserInfo(q.user(), currentToken(q)));
        r.put("/userservice/synchronizationuserinfo", q -> store.szUserInfo(q.user(), currentToken(q)));
        r.put("/userservice/updateuserinfo", this::updateUserInfo);
        r.put("/userservice/getstssign", this::stsSign);
        r.put("/userservice/querybindinginfo", q -> bindingInfo(q.user()));
        r.put("/userservice/isphonecanbind/v2", q -> {
            checkPhoneFree(q.need("phone"), q.userOrNull());
            return null;
        });
        r.put("/userservice/updatebindingconsumerphone/v2", this::bindPhone);
        r.put("/userservice/bindthirdplatform/v2", this::bindThird);
        r.put("/userservice/unbindthirdplatform/v2", q -> {
            setPlatformId(q.user(), q.need("platform"), null);
            return null;
        });
        r.put("/consumerservice/querycancellationaccountinfo", q -> cancellationInfo(q.user()));
        r.put("/consumerservice/cancellationaccount", this::cancelAccount);
        r.put("/consumerservice/findpassword", q -> {
            mail(q.need("mailAddress"), "使用密码找回", "您的使用密码：" + q.need("password"));
            return null;
        });
        r.put("/feedbackservice/submitfeedback/v2", q -> {
            feedbacks.add(obj("userId", q.user().id, "content", q.need("content"), "versionCode", q.s("versionCode"),
                    "contact", q.s("contact"), "time", System.currentTimeMillis()));
            return null;
        });
        r.put("/versionservice/getnewversioninfo/v2", q -> newestVersion != null && newestVersionCode > q.i("versionCode", 0)
                ? newestVersion : obj("lastVersion", false, "isRequired", false, "notice", null));
        for (String v : new String[]{"v2", "v3", "v4"}) r.put("/priceservice/getvipprice/" + v, q -> prices);
        r.put("/orderservice/submitorder/v2", this::submitOrder);
        r.put("/paymentservice/getactivelypaymentagreement", q -> agreementsOf(q.user().id));
        r.put("/paymentservice/removepaymentagreement", q -> {
            Map<String, Object> a = find(agreementsOf(q.user().id), "appaId", q.need("appaId"));
            agreements.remove(a);
            return null;
        });
        r.put("/taskservice/getvideotasklist", q -> videoTask(q.user(), false, 0, 0));
        r.put("/taskservice/reportvideotask", q -> videoTask(q.user(), true, Long.parseLong(q.need("taskDate")), q.i("completeNumber", 0)));
        r.put("/pushservice/getpushconfiglist", q -> pushConfigs(q.user()));
        r.put("/pushservice/updateconfigpush", q -> {
            Map<String, Boolean> m = pushOf(q.user());
            String type = q.need("apcType");
            if (!m.containsKey(type)) throw new ApiError(ERR_NOT_FOUND, "no such push type");
            m.put(type, Boolean.TRUE.equals(q.bool("isClose")));
            return null;
        });
        r.put("/memberservice/querymemberlist", q -> {
            List<Object> list = new ArrayList<>();
            for (Vip v : store.vipsOf(q.user().id)) list.add(Store.vipView(v));
            return list;
        });
        r.put("/supportservice/getsupports", q -> adsOf(q.s("type")));
        r.put("/supportservice/getscreensupports", q -> adsOf("LAUNCH_AD"));
    }

    // ---- sign-in ----

    private String issueAuthCode(User u) {
        return store.issueAuthCode(u);
    }

    private String currentToken(Req q) {
        User u = store.userByToken(q.token);
        return u != null ? q.token : store.issueToken(q.user());
    }

    private Object tokenByCode(Req q) {
        String userId = store.authCodes.remove(q.need("authCode"));
        User u = store.user(userId);
        if (u == null || u.cancelled) throw new ApiError(ERR_PARAM, "invalid or used auth code");
        return store.szUserInfo(u, store.issueToken(u));
    }

    /** Consumes a one-time platform code; a code not issued by thirdPartyCode stands for its own platform user id. */
    private String openId(String platform, String code) {
        if (!List.of(PLATFORMS).contains(platform)) throw new ApiError(ERR_PARAM, "unknown platform " + platform);
        if (!usedThirdCodes.add(platform + ":" + code)) throw new ApiError(ERR_WECHAT_CODE_USED, "auth code already used");
        // A code that thirdPartyCode did not issue is taken as the platform user id itself, so any
        // unused code signs in as that id; a real WeChat or Alipay sign-in instead exchanges the
        // code with the platform, which turns down a code it never issued.
        return issuedThirdCodes.containsKey(code) ? issuedThirdCodes.remove(code) : code;
    }

    private User byPlatform(String platform, String openId) {
        for (User u : store.users.values()) if (!u.cancelled && openId.equals(platformId(u, platform))) return u;
        return null;
    }

    private User platformUser(String platform, String code) {
        platform = platform.toUpperCase();
        String openId = openId(platform, code);
        User u = byPlatform(platform, openId);
        if (u == null) {
            u = newUser(platform);
            setPlatformId(u, platform, openId);
        }
        return u;
    }

    private User phoneUser(String phone, String code) {
        checkSms(phone, code);
        for (User u : store.users.values()) if (!u.cancelled && phone.equals(u.phone)) return u;
        User u = newUser("PHONE");
        u.phone = phone;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        return u;
    }

    private User newUser(String platform) {
        User u = new User();
        u.id = Store.newId();
        u.platform = platform;
        u.nickName = "用户" + (1000 + random.nextInt(9000));
        u.createTime = u.updateTime = System.currentTimeMillis();
        store.users.put(u.id, u);
        ledger.createFirstBook(u);
        return u;
    }

    private Object sendSms(Req q) {
        String phone = q.need("phone");
        if (!phone.matches("1\\d{9,10}")) throw new ApiError(ERR_PARAM, "invalid phone number");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_VALIDITY)});
        lastSms.put(phone, code);
        return null;
    }

    private void checkSms(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis())
            throw new ApiError(ERR_PARAM, "wrong or expired verification code");
        smsCodes.remove(phone);
    }

    String lastVerificationCode(String phone) {
        return lastSms.get(phone);
    }

    String thirdPartyCode(String platform, String openId) {
        String code = Store.newId();
        issuedThirdCodes.put(code, openId);
        return code;
    }

    // ---- profile and binding ----

    private Object updateUserInfo(Req q) {
        User u = q.user();
        if (q.s("nickname") != null) u.nickName = q.s("nickname");
        if (q.s("avatarUrl") != null) u.avatarUrl = q.s("avatarUrl");
        u.updateTime = System.currentTimeMillis();
        return null;
    }

    private Object stsSign(Req q) {
        User u = q.user();
        String sts = Store.newId() + Store.newId();
        stsTokens.add(sts);
        return obj("accessKeyId", "STS." + Store.newId().substring(0, 16), "accessKeySecret", Store.newId(),
                "securityToken", sts, "bucket", "ledger", "baseURL", base + "/ledger/", "filePath", "entry/" + u.id + "/");
    }

    boolean isStsToken(String sts) {
        return sts != null && stsTokens.contains(sts);
    }

    private static String platformId(User u, String platform) {
        return "WECHAT".equals(platform) ? u.wechat : "WECHAT_2".equals(platform) ? u.wechat2 : "ALIPAY".equals(platform) ? u.alipay : null;
    }

    private static void setPlatformId(User u, String platform, String id) {
        switch (platform.toUpperCase()) {
            case "WECHAT": u.wechat = id; break;
            case "WECHAT_2": u.wechat2 = id; break;
            case "ALIPAY": u.alipay = id; break;
            default: throw new ApiError(ERR_PARAM, "unknown platform " + platform);
        }
        u.updateTime = System.currentTimeMillis();
    }

    private Object bindingInfo(User u) {
        return obj("PHONE", obj("boundName", u.phone, "bound", u.phone != null),
                "WECHAT", obj("boundName", u.wechat == null ? null : u.nickName, "bound", u.wechat != null),
                "WECHAT_2", obj("boundName", u.wechat2 == null ? null : u.nickName, "bound", u.wechat2 != null));
    }

    private void checkPhoneFree(String phone, User me) {
        if (!phone.matches("1\\d{9,10}")) throw new ApiError(ERR_PARAM, "invalid phone number");
        for (User u : store.users.values())
            if (!u.cancelled && phone.equals(u.phone) && u != me) throw new ApiError(ERR_DENIED, "this phone is bound to another account");
    }

    private Object bindPhone(Req q) {
        User u = q.user();
        String oldPhone = q.s("oldPhone"), newPhone = q.need("newPhone");
        if (oldPhone != null && !oldPhone.equals(u.phone)) throw new ApiError(ERR_PARAM, "old phone does not match");
        checkPhoneFree(newPhone, u);
        checkSms(newPhone, q.need("code"));
        u.phone = newPhone;
        u.updateTime = System.currentTimeMillis();
        return null;
    }

    private Object bindThird(Req q) {
        User u = q.user();
        String platform = q.need("platform").toUpperCase(), openId = openId(platform, q.need("code"));
        User other = byPlatform(platform, openId);
        if (other != null && other != u) throw new ApiError(ERR_DENIED, "this account is bound to another user");
        setPlatformId(u, platform, openId);
        return null;
    }

    // ---- cancellation ----

    private Object cancellationInfo(User u) {
        Vip gold = store.validVip(u.id, Store.GOLD);
        Vip vip = gold != null ? gold : store.validVip(u.id, Store.SILVER);
        return obj("logicMember", Store.vipView(vip), "logicConsumerTripartite", u.platform,
                "isPhoneType", "PHONE".equals(u.platform), "isAlipayType", "ALIPAY".equals(u.platform),
                "isPhonePlatform", u.phone != null, "isWeChatPlatform", u.wechat != null,
                "isWeChat2Platform", u.wechat2 != null, "isAlipayPlatform", u.alipay != null);
    }

    /** The ticket is an auth code of the same user, from a fresh phone or platform sign-in. */
    private Object cancelAccount(Req q) {
        User u = q.user();
        if (!u.id.equals(store.authCodes.remove(q.need("ticketId")))) throw new ApiError(ERR_PARAM, "invalid ticket");
        u.cancelled = true;
        u.phone = u.wechat = u.wechat2 = u.alipay = null;
        store.tokens.values().removeIf(u.id::equals);
        store.vips.removeIf(v -> v.userId.equals(u.id));
        agreements.removeIf(a -> u.id.equals(a.get("userId")));
        ledger.removeUser(u);
        return null;
    }

    // ---- memberships, orders, agreements ----

    void grantVip(String userId, String type, long validityMillis) {
        if (store.user(userId) == null) throw new IllegalArgumentException("no such user " + userId);
        if (!Store.GOLD.equals(type) && !Store.SILVER.equals(type)) throw new IllegalArgumentException("member type " + type);
        long now = System.currentTimeMillis();
        Vip v = store.validVip(userId, type);
        if (v == null) {
            v = new Vip();
            v.id = Store.newId();
            v.userId = userId;
            v.type = type;
            v.createTime = now;
            v.validityTime = now;
            store.vips.add(v);
        }
        v.validityTime += validityMillis;
        v.updateTime = now;
    }

    String grantPaymentAgreement(String userId, String type) {
        Map<String, Object> fp = find(prices, "fpTag", type);
        Map<String, Object> a = obj("appaId", Store.newId(), "userId", userId, "appaType", "ALIPAY", "appaPaymentPeriodType", "MONTH",
                "appaPaymentPeriod", 1, "appaPaymentPrice", Double.parseDouble((String) fp.get("fpPrice")),
                "appaSignTime", System.currentTimeMillis(), "appaTripartiteAgreementNo", Store.newId(),
                "appaFixedPriceData", obj("fpTag", type, "fpName", fp.get("fpName")));
        agreements.add(a);
        return (String) a.get("appaId");
    }

    private List<Map<String, Object>> agreementsOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : agreements) if (userId.equals(a.get("userId"))) list.add(a);
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) if (value.equals(m.get(key))) return m;
        throw new ApiError(ERR_NOT_FOUND, "no " + key + " " + value);
    }

    /** Records an unpaid order and answers the string the payment SDK is started with. */
    private Object submitOrder(Req q) {
        User u = q.user();
        String payType = q.need("payType"), tradeNo = q.need("outTradeNo");
        Map<String, Object> fp = find(prices, "fpId", q.need("fpId"));
        if (!List.of("ALIPAY", "WXPAY_APP").contains(payType)) throw new ApiError(ERR_PARAM, "unknown pay type");
        for (Map<String, Object> o : orders) if (tradeNo.equals(o.get("outTradeNo"))) throw new ApiError(ERR_PARAM, "duplicate outTradeNo");
        String poId = Store.newId();
        orders.add(obj("poId", poId, "poApplicationId", Store.APPLICATION_ID, "poConsumerId", u.id, "poDeviceId", null,
                "poName", fp.get("fpName"), "poSubject", fp.get("fpSubject"), "poPrice", new BigDecimal((String) fp.get("fpPrice")).doubleValue(),
                "poType", payType, "poIsPay", false, "poIsRefund", false, "outTradeNo", tradeNo, "fpId", fp.get("fpId")));
        long now = System.currentTimeMillis();
        if ("ALIPAY".equals(payType)) {
            String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + fp.get("fpPrice")
                    + "\",\"subject\":\"" + fp.get("fpSubject") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string carries no sign or sign_type field, unlike an Alipay app-pay order
            // string, which the Alipay SDK needs signed by the merchant before it starts a
            // payment.
            return "app_id=" + Store.APPLICATION_ID + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + now + "&version=1.0";
        }
        return BackendServer.GSON.toJson(obj("appid", q.s("weChatAppId"), "partnerid", Store.APPLICATION_ID,
                "prepayid", poId, "package", "Sign=WXPay", "noncestr", Store.newId(), "timestamp", String.valueOf(now / 1000)));
    }

    // ---- reward-video tasks (each watched video is counted and adds its silver duration) ----

    private Object videoTask(User u, boolean report, long taskDate, int completeNumber) {
        String today = Store.day(System.currentTimeMillis());
        Object[] t = videoTasks.computeIfAbsent(u.id, k -> new Object[]{today, 0, null});
        if (((String) t[0]).compareTo(today) < 0) {
            t[0] = today;
            t[1] = 0;
        }
        if (report) {
            if (!Store.day(taskDate).equals(t[0]) || completeNumber != (int) t[1] + 1)
                throw new ApiError(ERR_PARAM, "task does not match the current task");
            t[1] = completeNumber;
            t[2] = obj("aitfId", Store.newId(), "aitfConsumerId", u.id, "aitfMemberType", Store.SILVER,
                    "aitfTaskDate", Store.time((String) t[0]), "aitfTaskRewardDuration", TASK_DURATIONS[completeNumber - 1]);
            grantVip(u.id, Store.SILVER, TASK_DURATIONS[completeNumber - 1]);
            if (completeNumber == TASK_DURATIONS.length) {
                t[0] = Store.day(Store.time((String) t[0]) + 36 * 3_600_000L);
                t[1] = 0;
            }
        }
        return obj("taskSummary", obj("applicationId", Store.APPLICATION_ID, "consumerId", u.id, "durationArray", TASK_DURATIONS,
                "durationTextArray", TASK_DURATION_TEXTS, "taskCompleteNumber", t[1], "taskDate", t[0],
                "taskNumber", TASK_DURATIONS.length), "lastTaskRecord", t[2]);
    }

    // ---- push settings, mails, versions, ads ----

    private Map<String, Boolean> pushOf(User u) {
        return pushClosed.computeIfAbsent(u.id, k -> {
            Map<String, Boolean> m = new LinkedHashMap<>();
            for (String[] t : PUSH_TYPES) m.put(t[0], false);
            return m;
        });
    }

    private Object pushConfigs(User u) {
        List<Object> list = new ArrayList<>();
        for (String[] t : PUSH_TYPES) list.add(obj("appName", t[1], "apcType", t[0], "apcIsClose", pushOf(u).get(t[0])));
        return list;
    }

    void mail(String to, String subject, String body) {
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(ERR_PARAM, "invalid mail address");
        mails.add(obj("to", to, "subject", subject, "body", body, "time", System.currentTimeMillis()));
    }

    void registerVersion(int versionCode, String versionText, String describe, boolean isRequired, byte[] apk) {
        String file = "app-" + versionCode + ".apk";
        packages.put(file, apk);
        newestVersionCode = versionCode;
        newestVersion = obj("lastVersion", true, "isRequired", isRequired, "downloadUrl", base + "/download/" + file,
                "versionText", versionText, "describe", describe, "notice", null);
    }

    byte[] packageFile(String name) {
        return packages.get(name);
    }

    void openAd(String adType, String supportType, String vid, String extendData) {
        Map<String, Object> ad = find(ads, "adType", adType);
        ad.put("adIsOpen", true);
        ad.put("adSupportType", supportType);
        ad.put("adVid", vid);
        ad.put("adExtendData", extendData);
    }

    private Object adsOf(String type) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> ad : ads) if (type == null || "ALL".equals(type) || type.equals(ad.get("adType"))) list.add(ad);
        return list;
    }
}
