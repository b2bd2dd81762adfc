/*
 * Stand-in for the app's own backend (see BackendServer): the in-memory records it keeps (users,
 * tokens, books, members, categories, entries, memberships) and the JSON views of them, keyed by the
 * field names of the app's beans (SZUserInfo, AccountBookInfo, AccountInfo, ClassificationInfo,
 * MemberInfo, VipInfo, PageInfo).
 */
package server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

final class Store {

    static final String APPLICATION_ID = "ledger";
    static final String GOLD = "GOLD_MEMBER", SILVER = "SILVER_MEMBER";

    static final class User {
        String id, nickName, avatarUrl, phone, wechat, wechat2, alipay, platform;
        long createTime, updateTime;
        boolean cancelled;
    }

    static final class Book {
        String id, name, cover, ownerId;
        boolean memberOperation, hiddenSystem, share, deleted;
        long createTime;
    }

    /** The link of a user to a book (MemberInfo.buId); the owner has one too. */
    static final class Member {
        String buId, bookId, userId;
        boolean addition = true, editable = true, deletable = true;
        long joinTime, topTime;
    }

    static final class Category {
        String etId, bookId, name, imageUrl, type;
        boolean system, deleted;
        int no;
    }

    static final class Entry {
        String id, bookId, userId, typeId, note, images;
        BigDecimal amount;
        long recordTime, createTime, deleteTime;
        boolean deleted;
        final List<Map<String, Object>> log = new ArrayList<>();
    }

    static final class Vip {
        String id, userId, type;
        long createTime, updateTime, validityTime;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // uctId -> userId
    final Map<String, String> authCodes = new HashMap<>();   // one-time auth code / ticket -> userId
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Entry> entries = new LinkedHashMap<>();
    final List<Vip> vips = new ArrayList<>();

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** PageInfo: {recordsTotalPage, data} of the 1-based page of the given length. */
    static <T> Map<String, Object> page(List<T> all, int page, int length, Function<T, Object> view) {
        int len = Math.max(1, length), from = Math.max(0, (Math.max(1, page) - 1) * len);
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + len); i++) data.add(view.apply(all.get(i)));
        return obj("recordsTotalPage", (all.size() + len - 1) / len, "data", data);
    }

    static String money(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ms);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or epoch milliseconds; null if none fits. */
    static Long time(String s) {
        if (s == null) return null;
        if (s.matches("\\d{9,}")) return Long.parseLong(s);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            try {
                if (s.length() == f.length()) return fmt.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static boolean dateOnly(String s) {
        return s != null && s.length() == 10;
    }

    // ---- users ----

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The signed-in user of the token, or null (also for a cancelled account). */
    User userByToken(String token) {
        User u = token == null ? null : user(tokens.get(token));
        return u == null || u.cancelled ? null : u;
    }

    String issueAuthCode(User u) {
        String code = newId();
        authCodes.put(code, u.id);
        return code;
    }

    String issueToken(User u) {
        String token = newId();
        tokens.put(token, u.id);
        return token;
    }

    Map<String, Object> userDo(User u) {
        if (u == null) return null;
        return obj("consumerId", u.id, "consumerNickName", u.nickName, "consumerAvatarUrl", u.avatarUrl,
                "consumerPhone", u.phone, "consumerCreateTime", u.createTime, "consumerUpdateTime", u.updateTime,
                "consumerApplicationId", APPLICATION_ID);
    }

    Map<String, Object> szUserInfo(User u, String token) {
        return obj("userConsumerDo", userDo(u), "userConsumerTokenDo", obj("uctId", token));
    }

    /** Every membership record of the user, newest first (the app keeps the records and checks expiry). */
    List<Vip> vipsOf(String userId) {
        List<Vip> list = new ArrayList<>();
        for (Vip v : vips) if (v.userId.equals(userId)) list.add(0, v);
        return list;
    }

    /** The unexpired membership of that type, or null. */
    Vip validVip(String userId, String type) {
        for (Vip v : vipsOf(userId))
            if (v.type.equals(type) && v.validityTime >= System.currentTimeMillis()) return v;
        return null;
    }

    boolean isVip(String userId) {
        return validVip(userId, GOLD) != null || validVip(userId, SILVER) != null;
    }

    static Map<String, Object> vipView(Vip v) {
        if (v == null) return null;
        return obj("memberId", v.id, "memberConsumerId", v.userId, "memberType", v.type,
                "memberCreateTime", v.createTime, "memberUpdateTime", v.updateTime, "memberValidityTime", v.validityTime);
    }

    // ---- books and members ----

    Member link(String bookId, String userId) {
        for (Member m : members.values()) if (m.bookId.equals(bookId) && m.userId.equals(userId)) return m;
        return null;
    }

    List<Member> membersOf(String bookId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) if (m.bookId.equals(bookId)) list.add(m);
        return list;
    }

    Map<String, Object> bookView(Book b, String viewerId) {
        User owner = user(b.ownerId);
        return obj("bookId", b.id, "bookName", b.name, "bookCoverImage", b.cover, "bookOwnerId", b.ownerId,
                "buUserId", viewerId, "consumerNickName", owner == null ? null : owner.nickName,
                "bookUserAvatarUrl", owner == null ? null : owner.avatarUrl, "bookMemberNumber", membersOf(b.id).size(),
                "bookIsMemberOperation", b.memberOperation, "bookIsHiddenSystem", b.hiddenSystem,
                "bookIsShare", b.share, "bookIsDelete", b.deleted);
    }

    Map<String, Object> memberView(Member m) {
        User u = user(m.userId);
        return obj("buId", m.buId, "consumerId", m.userId, "consumerNickName", u == null ? null : u.nickName,
                "consumerAvatarUrl", u == null ? null : u.avatarUrl, "buIsAddition", m.addition,
                "buIsEditable", m.editable, "buIsDeletable", m.deletable);
    }

    // ---- categories and entries ----

    static Map<String, Object> categoryView(Category c) {
        if (c == null) return null;
        return obj("etId", c.etId, "etBookId", c.bookId, "etName", c.name, "etImageUrl", c.imageUrl,
                "etType", c.type, "etIsSystem", c.system, "etNo", c.no);
    }

    Map<String, Object> entryView(Entry e, String viewerId, boolean withLog) {
        Book b = books.get(e.bookId);
        Map<String, Object> m = obj("entryId", e.id, "bookData", bookView(b, viewerId), "entryUserId", e.userId,
                "entryAmount", money(e.amount), "entryRecordTime", e.recordTime, "entryType", e.typeId,
                "entryTypeData", categoryView(categories.get(e.typeId)), "entryNote", e.note,
                "entryImageList", e.images, "ownerData", userDo(user(e.userId)),
                "entryBookIsMemberOperation", b.memberOperation);
        if (withLog) {
            m.put("entryIsDeleted", e.deleted);
            m.put("entryActionLogList", e.log);
        }
        return m;
    }

    static <T> List<T> list(Collection<T> c) {
        return new ArrayList<>(c);
    }
}
