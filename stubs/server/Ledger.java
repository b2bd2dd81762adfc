/*
 * Stand-in for the app's own backend (see BackendServer), the bookkeeping side: account books and
 * their members with powers, entries with the recycle bin and operation log, the free query,
 * categories (a starter set of system categories, which a book may hide one by one, plus each book's own) and their icons, statistics
 * computed from the entries, the free quotas of non-members and export by mail.
 *
 * Quotas of users without a valid membership: 1 own book (silver 2, gold unlimited; error 40002043),
 * 10 new entries a day (silver and gold unlimited; error 40135); exports: 5 a month (error 40004).
 * Book access errors: 40002042 not a member of the book, 40002048 the book was deleted.
 */
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.BackendServer.Route;
import server.Store.Book;
import server.Store.Category;
import server.Store.Entry;
import server.Store.Member;
import server.Store.User;

import static server.BackendServer.ERR_DENIED;
import static server.BackendServer.ERR_NOT_FOUND;
import static server.BackendServer.ERR_PARAM;
import static server.Store.obj;

final class Ledger {

    static final int ERR_BOOK_LIMIT = 40002043, ERR_RECORD_LIMIT = 40135, ERR_NOT_IN_BOOK = 40002042,
            ERR_BOOK_DELETED = 40002048, ERR_EXPORT_QUOTA = 40004;
    static final int FREE_BOOKS = 1, SILVER_BOOKS = 2, FREE_DAILY_ENTRIES = 10, EXPORTS_PER_MONTH = 5;
    static final String[][] SYSTEM_EXPEND = {{"food", "餐饮"}, {"shopping", "购物"}, {"traffic", "交通"}, {"housing", "居住"},
            {"entertainment", "娱乐"}, {"medical", "医疗"}, {"communication", "通讯"}, {"education", "教育"},
            {"gift", "人情"}, {"other_expend", "其他"}};
    static final String[][] SYSTEM_INCOME = {{"salary", "工资"}, {"bonus", "奖金"}, {"finance", "理财"},
            {"part_time", "兼职"}, {"red_packet", "红包"}, {"other_income", "其他"}};
    static final String[] EXTRA_ICONS = {"pet", "travel", "sport", "beauty", "digital", "repair", "book", "coffee"};

    private final Store store;
    private final Accounts accounts;
    private final String base;
    private final Map<String, Integer> createdPerDay = new HashMap<>(); // userId|yyyy-MM-dd -> entries created
    private final List<String> exports = new ArrayList<>();            // userId|yyyy-MM of each export
    private final Set<String> hiddenTypes = new HashSet<>();           // bookId|etId of system categories a book deleted

    Ledger(Store store, Accounts accounts, String base) {
        this.store = store;
        this.accounts = accounts;
        this.base = base;
        accounts.ledger = this;
        int no = 0;
        for (String[] c : SYSTEM_EXPEND) systemCategory(c, "EXPEND", no++);
        for (String[] c : SYSTEM_INCOME) systemCategory(c, "INCOME", no++);
    }

    private void systemCategory(String[] idName, String type, int no) {
        Category c = new Category();
        c.etId = idName[0];
        c.name = idName[1];
        c.type = type;
        c.imageUrl = iconUrl(idName[0]);
        c.system = true;
        c.no = no;
        store.categories.put(c.etId, c);
    }

    private String iconUrl(String name) {
        return base + "/icons/" + name + ".png";
    }

    void register(Map<String, Route> r) {
        r.put("/bookservice/addmaintainbookrecord", this::saveBook);
        r.put("/bookservice/deletebook", q -> {
            ownBook(q.user(), q.need("bookId")).deleted = true;
            return null;
        });
        r.put("/bookservice/getbooklist", q -> bookList(q, false));
        r.put("/bookservice/getmybooklist", q -> bookList(q, true));
        r.put("/bookservice/topbook", q -> {
            memberOf(q.user(), q.need("bookId")).topTime = System.currentTimeMillis();
            return null;
        });
        r.put("/bookservice/getbookinfo", q -> {
            if (Boolean.TRUE.equals(q.bool("isTourist"))) {
                User u = q.userOrNull();
                return store.bookView(book(q.need("bookId")), u == null ? null : u.id);
            }
            User u = q.user();
            Member m = memberOf(u, q.need("bookId"));
            return store.bookView(store.books.get(m.bookId), u.id);
        });

        r.put("/bookjoinservice/getbookmember/v2", q -> {
            Book b = store.books.get(memberOf(q.user(), q.need("bookId")).bookId);
            List<Member> list = store.membersOf(b.id);
            list.sort(Comparator.comparing((Member m) -> !m.userId.equals(b.ownerId)).thenComparingLong(m -> m.joinTime));
            return Store.page(list, q.i("page", 1), q.i("length", 30), store::memberView);
        });
        r.put("/bookjoinservice/deletebookmember", q -> {
            Member m = othersLink(q.user(), q.need("linkId"));
            store.members.remove(m.buId);
            return null;
        });
        r.put("/bookjoinservice/updatebookmember", q -> {
            Member m = othersLink(q.user(), q.need("buId"));
            if (q.bool("buIsAddition") != null) m.addition = q.bool("buIsAddition");
            if (q.bool("buIsEditable") != null) m.editable = q.bool("buIsEditable");
            if (q.bool("buIsDeletable") != null) m.deletable = q.bool("buIsDeletable");
            return null;
        });
        r.put("/bookjoinservice/exitbook", q -> {
            User u = q.user();
            Member m = memberOf(u, q.need("bookId"));
            if (store.books.get(m.bookId).ownerId.equals(u.id)) throw new ApiError(ERR_DENIED, "the owner cannot quit the book");
            store.members.remove(m.buId);
            return null;
        });
        r.put("/bookjoinservice/addnewjoinapply", q -> {
            User u = q.user();
            Book b = book(q.need("bookId"));
            if (store.link(b.id, u.id) == null) addMember(b, u);
            return null;
        });

        r.put("/entryservice/addmaintainentryrecord/v2", this::saveEntry);
        r.put("/entryservice/addmaintainentryrecord", q -> {
            saveEntry(q);
            return null;
        });
        r.put("/entryservice/getentryinfo/v2", q -> {
            User u = q.user();
            Entry e = entry(u, q.need("entryId"), false);
            return store.entryView(e, u.id, false);
        });
        r.put("/entryservice/deleteentryrecord", q -> {
            User u = q.user();
            Entry e = entry(u, q.need("entryId"), false);
            checkPower(u, e.bookId, e, "DELETE");
            moveToBin(u, e);
            return null;
        });
        r.put("/entryservice/unfriendbook", q -> {
            User u = q.user();
            Entry e = entry(u, q.need("entryId"), false);
            if (!e.userId.equals(u.id)) throw new ApiError(ERR_DENIED, "only the author can take an entry out");
            moveToBin(u, e);
            return null;
        });
        r.put("/entryservice/revertentrydata", q -> {
            User u = q.user();
            Entry e = entry(u, q.need("entryId"), true);
            checkPower(u, e.bookId, e, "DELETE");
            e.deleted = false;
            log(e, "RECOVERED", u, e.amount, e.amount);
            return null;
        });
        r.put("/entryservice/thoroughdeleteentrydata", q -> {
            User u = q.user();
            Entry e = entry(u, q.need("entryId"), true);
            checkPower(u, e.bookId, e, "DELETE");
            store.entries.remove(e.id);
            return null;
        });
        r.put("/entryservice/freequeryentry/v2", this::query);
        r.put("/entryservice/queryentryrecyclebin", q -> {
            User u = q.user();
            List<Entry> list = new ArrayList<>();
            String bookId = memberOf(u, q.need("bookId")).bookId;
            for (Entry e : store.entries.values()) if (e.deleted && e.bookId.equals(bookId)) list.add(e);
            list.sort(Comparator.comparingLong((Entry e) -> e.deleteTime).reversed());
            return Store.page(list, q.i("page", 1), q.i("length", 30), e -> store.entryView(e, u.id, true));
        });

        r.put("/statisticsservice/getiae", q -> sums(null, select(q, q.user())));
        r.put("/statisticsservice/querydayiae", q -> group(select(q, q.user()), e -> Store.day(e.recordTime)));
        r.put("/statisticsservice/getmonthstatistics",
                q -> group(select(q, q.user()), e -> new SimpleDateFormat("yyyy-MM").format(e.recordTime)));
        r.put("/statisticsservice/getmodestatistics", this::modeStatistics);
        r.put("/statisticsservice/getrecordlimit", q -> {
            User u = q.user();
            boolean limited = !store.isVip(u.id);
            int count = createdToday(u);
            return obj("remainCount", limited ? Math.max(0, FREE_DAILY_ENTRIES - count) : FREE_DAILY_ENTRIES, "count", count,
                    "isLimit", limited, "record_type", null, "limitCount", FREE_DAILY_ENTRIES);
        });

        r.put("/entrytypeservice/getentrytypelist", this::categoryList);
        r.put("/entrytypeservice/addmaintainentrytyperecord", this::saveCategory);
        r.put("/entrytypeservice/deleteentrytyperecord", q -> {
            Book b = ownBook(q.user(), q.need("bookId"));
            Category c = store.categories.get(q.need("etId"));
            // Deleting a system category hides it for this book only.
            if (c != null && c.system) hiddenTypes.add(b.id + "|" + c.etId);
            else ownCategory(b, q.need("etId")).deleted = true;
            return null;
        });
        r.put("/entrytypeservice/getimagelist", q -> {
            List<Object> icons = new ArrayList<>();
            for (String[][] set : new String[][][]{SYSTEM_EXPEND, SYSTEM_INCOME})
                for (String[] c : set) icons.add(obj("imageId", c[0], "imageUrl", iconUrl(c[0])));
            for (String name : EXTRA_ICONS) icons.add(obj("imageId", name, "imageUrl", iconUrl(name)));
            return icons;
        });

        r.put("/exportservice/exportentrylist", this::export);
    }

    // ---- books and members ----

    void createFirstBook(User u) {
        Book b = new Book();
        b.id = Store.newId();
        b.name = "日常账本";
        b.cover = "EB4034";
        b.ownerId = u.id;
        b.createTime = System.currentTimeMillis();
        store.books.put(b.id, b);
        addMember(b, u);
    }

    /** A cancelled account: its own books are deleted and it leaves every other book. */
    void removeUser(User u) {
        for (Book b : store.books.values()) if (b.ownerId.equals(u.id)) b.deleted = true;
        store.members.values().removeIf(m -> m.userId.equals(u.id));
    }

    private void addMember(Book b, User u) {
        Member m = new Member();
        m.buId = Store.newId();
        m.bookId = b.id;
        m.userId = u.id;
        m.joinTime = System.currentTimeMillis();
        store.members.put(m.buId, m);
    }

    private Book book(String bookId) {
        Book b = store.books.get(bookId);
        if (b == null) throw new ApiError(ERR_NOT_FOUND, "no such book");
        if (b.deleted) throw new ApiError(ERR_BOOK_DELETED, "the book was deleted");
        return b;
    }

    private Member memberOf(User u, String bookId) {
        Book b = book(bookId);
        Member m = store.link(b.id, u.id);
        if (m == null) throw new ApiError(ERR_NOT_IN_BOOK, "you are not a member of this book");
        return m;
    }

    private Book ownBook(User u, String bookId) {
        Book b = store.books.get(memberOf(u, bookId).bookId);
        if (!b.ownerId.equals(u.id)) throw new ApiError(ERR_DENIED, "only the owner of the book can do this");
        return b;
    }

    /** A member link of a book the user owns, other than the owner's own. */
    private Member othersLink(User u, String buId) {
        Member m = store.members.get(buId);
        if (m == null) throw new ApiError(ERR_NOT_FOUND, "no such member");
        Book b = ownBook(u, m.bookId);
        if (m.userId.equals(b.ownerId)) throw new ApiError(ERR_DENIED, "not for the owner");
        return m;
    }

    private Object saveBook(Req q) {
        User u = q.user();
        Book b;
        if (q.s("bookId") == null) {
            if (q.s("bookOwnerId") != null && !q.s("bookOwnerId").equals(u.id)) throw new ApiError(ERR_DENIED, "not your user id");
            int owned = 0;
            for (Book x : store.books.values()) if (!x.deleted && x.ownerId.equals(u.id)) owned++;
            int limit = store.validVip(u.id, Store.GOLD) != null ? Integer.MAX_VALUE
                    : store.validVip(u.id, Store.SILVER) != null ? SILVER_BOOKS : FREE_BOOKS;
            if (owned >= limit)
                throw new ApiError(ERR_BOOK_LIMIT, "当前可创建" + limit + "个账本，开通会员可创建更多账本");
            b = new Book();
            b.id = Store.newId();
            b.ownerId = u.id;
            b.name = q.need("bookName");
            b.cover = "EB4034";
            b.createTime = System.currentTimeMillis();
            store.books.put(b.id, b);
            addMember(b, u);
        } else {
            b = ownBook(u, q.s("bookId"));
        }
        if (q.s("bookName") != null) b.name = q.s("bookName");
        if (q.s("bookCoverImage") != null) b.cover = q.s("bookCoverImage");
        if (q.bool("bookIsMemberOperation") != null) b.memberOperation = q.bool("bookIsMemberOperation");
        if (q.bool("bookIsShare") != null) b.share = q.bool("bookIsShare");
        if (q.bool("bookIsHiddenSystem") != null) b.hiddenSystem = q.bool("bookIsHiddenSystem");
        return q.s("bookId") == null ? b.id : null;
    }

    /** The user's books (or only those they own), pinned first; a user always keeps at least one book. */
    private Object bookList(Req q, boolean ownOnly) {
        User u = q.user();
        List<Member> links = liveLinks(u);
        if (links.isEmpty()) {
            createFirstBook(u);
            links = liveLinks(u);
        }
        if (ownOnly) links.removeIf(m -> !store.books.get(m.bookId).ownerId.equals(u.id));
        links.sort(Comparator.comparingLong((Member m) -> -m.topTime).thenComparingLong(m -> m.joinTime));
        return Store.page(links, q.i("page", 1), q.i("length", 30), m -> store.bookView(store.books.get(m.bookId), u.id));
    }

    private List<Member> liveLinks(User u) {
        List<Member> list = new ArrayList<>();
        for (Member m : store.members.values()) if (m.userId.equals(u.id) && !store.books.get(m.bookId).deleted) list.add(m);
        return list;
    }

    // ---- entries ----

    private Entry entry(User u, String entryId, boolean inBin) {
        Entry e = store.entries.get(entryId);
        if (e == null || e.deleted != inBin) throw new ApiError(ERR_NOT_FOUND, inBin ? "no such entry in the recycle bin" : "no such entry");
        memberOf(u, e.bookId);
        return e;
    }

    /** The book owner may do anything; members add with their addition power, and touch their own entries when the book allows member operation and their power does. */
    private void checkPower(User u, String bookId, Entry e, String action) {
        Member m = memberOf(u, bookId);
        Book b = store.books.get(bookId);
        if (b.ownerId.equals(u.id)) return;
        boolean own = e != null && e.userId.equals(u.id);
        boolean ok = "ADD".equals(action) ? m.addition
                : b.memberOperation && own && ("EDIT".equals(action) ? m.editable : m.deletable);
        if (!ok) throw new ApiError(ERR_DENIED, "no permission for this in the book");
    }

    private int createdToday(User u) {
        return createdPerDay.getOrDefault(u.id + "|" + Store.day(System.currentTimeMillis()), 0);
    }

    private Object saveEntry(Req q) {
        User u = q.user();
        String bookId = q.need("entryBookId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(q.need("entryAmount").trim());
        } catch (NumberFormatException ex) {
            throw new ApiError(ERR_PARAM, "invalid amount");
        }
        if (amount.signum() <= 0) throw new ApiError(ERR_PARAM, "the amount must be positive");
        Long time = q.s("entryRecordTime") == null ? Long.valueOf(System.currentTimeMillis()) : Store.time(q.s("entryRecordTime"));
        if (time == null) throw new ApiError(ERR_PARAM, "invalid entryRecordTime");
        Entry e = q.s("entryId") == null ? null : entry(u, q.s("entryId"), false);
        Category c = store.categories.get(q.need("entryType"));
        if (c == null || !c.system && !bookId.equals(c.bookId) || c.deleted && (e == null || !c.etId.equals(e.typeId)))
            throw new ApiError(ERR_PARAM, "no such category in this book");
        boolean limited = !store.isVip(u.id);
        int before = createdToday(u);
        if (e == null) {
            checkPower(u, bookId, null, "ADD");
            if (limited && before >= FREE_DAILY_ENTRIES)
                throw new ApiError(ERR_RECORD_LIMIT, "今日免费记账次数已用完，开通会员可无限记账");
            e = new Entry();
            e.id = Store.newId();
            e.userId = u.id;
            e.bookId = bookId;
            e.createTime = System.currentTimeMillis();
            e.images = "[]";
            e.note = "";
            store.entries.put(e.id, e);
            createdPerDay.merge(u.id + "|" + Store.day(e.createTime), 1, Integer::sum);
            log(e, "ADDED", u, BigDecimal.ZERO, amount);
        } else {
            if (!e.bookId.equals(bookId)) throw new ApiError(ERR_PARAM, "an entry cannot change its book");
            checkPower(u, bookId, e, "EDIT");
            log(e, "EDITED", u, e.amount, amount);
        }
        e.amount = amount;
        e.typeId = c.etId;
        e.recordTime = time;
        if (q.p.containsKey("entryNote")) e.note = q.p.get("entryNote");
        if (q.s("entryImageList") != null) e.images = q.s("entryImageList");
        return obj("remainCount", limited ? FREE_DAILY_ENTRIES - before : FREE_DAILY_ENTRIES, "limitCount", FREE_DAILY_ENTRIES,
                "existsCount", createdToday(u), "isLimit", limited, "record_type", c.type, "fresh", store.entryView(e, u.id, false));
    }

    private void moveToBin(User u, Entry e) {
        e.deleted = true;
        e.deleteTime = System.currentTimeMillis();
        log(e, "DELETED", u, e.amount, e.amount);
    }

    private static void log(Entry e, String action, User u, BigDecimal from, BigDecimal to) {
        e.log.add(obj("balAction", action, "balConsumerId", u.id, "balConsumerName", u.nickName,
                "balOriginalAmount", from.doubleValue(), "balNewAmount", to.doubleValue(), "balCreateTime", System.currentTimeMillis()));
    }

    /** Live entries of the book matching the request's filters, newest first. */
    private List<Entry> select(Req q, User u) {
        String bookId = memberOf(u, q.need("bookId")).bookId;
        String type = q.s("entryTypeEnum"), keyword = q.s("keyword"), stopText = q.s("stopTime");
        Long start = Store.time(q.s("startTime")), stop = Store.time(stopText);
        if (start == null && q.s("startTime") != null || stop == null && stopText != null)
            throw new ApiError(ERR_PARAM, "invalid startTime or stopTime");
        if (stop != null && !Store.dateOnly(stopText)) stop += 1000; // a time of day is the last second included
        BigDecimal amount = null;
        if (q.s("amount") != null) try {
            amount = new BigDecimal(q.s("amount").trim());
        } catch (NumberFormatException ex) {
            throw new ApiError(ERR_PARAM, "invalid amount");
        }
        Set<String> modes = new HashSet<>(q.indexed("entryMode")), people = new HashSet<>(q.indexed("recordMemberIds"));
        List<Entry> list = new ArrayList<>();
        for (Entry e : store.entries.values()) {
            Category c = store.categories.get(e.typeId);
            if (e.deleted || !e.bookId.equals(bookId)) continue;
            if (type != null && !"WHOLE".equals(type) && !type.equals(c.type)) continue;
            if (start != null && e.recordTime < start || stop != null && e.recordTime >= stop) continue;
            if (!modes.isEmpty() && !modes.contains(e.typeId) || !people.isEmpty() && !people.contains(e.userId)) continue;
            if (amount != null && e.amount.compareTo(amount) != 0) continue;
            if (keyword != null && !(e.note + " " + c.name).toLowerCase().contains(keyword.toLowerCase())) continue;
            list.add(e);
        }
        list.sort(Comparator.comparingLong((Entry e) -> e.recordTime).thenComparingLong(e -> e.createTime).reversed());
        return list;
    }

    private Object query(Req q) {
        User u = q.user();
        List<Entry> all = select(q, u);
        int length = Math.max(1, q.i("length", 30)), from = (Math.max(1, q.i("page", 1)) - 1) * length;
        List<Entry> page = all.subList(Math.min(from, all.size()), Math.min(from + length, all.size()));
        Set<String> days = new HashSet<>();
        for (Entry e : page) days.add(Store.day(e.recordTime));
        List<Entry> ofDays = new ArrayList<>();
        for (Entry e : all) if (days.contains(Store.day(e.recordTime))) ofDays.add(e);
        List<Object> dayIAE = group(ofDays, e -> Store.day(e.recordTime));
        java.util.Collections.reverse(dayIAE);
        List<Object> list = new ArrayList<>();
        for (Entry e : page) list.add(store.entryView(e, u.id, false));
        return obj("recordsTotalPage", (all.size() + length - 1) / length, "data", obj("dayIAE", dayIAE, "entryList", list));
    }

    // ---- statistics ----

    /** StatisticDataInfo of the entries. */
    private Map<String, Object> sums(String date, List<Entry> list) {
        BigDecimal expend = BigDecimal.ZERO, income = BigDecimal.ZERO;
        for (Entry e : list) {
            if ("INCOME".equals(store.categories.get(e.typeId).type)) income = income.add(e.amount);
            else expend = expend.add(e.amount);
        }
        return obj("balance", income.subtract(expend).doubleValue(), "date", date, "expend", expend.doubleValue(), "income", income.doubleValue());
    }

    /** StatisticDataInfo per key (day or month), oldest first, only keys that have entries. */
    private List<Object> group(List<Entry> list, Function<Entry, String> key) {
        TreeMap<String, List<Entry>> groups = new TreeMap<>();
        for (Entry e : list) groups.computeIfAbsent(key.apply(e), k -> new ArrayList<>()).add(e);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Entry>> g : groups.entrySet()) out.add(sums(g.getKey(), g.getValue()));
        return out;
    }

    /** ClassificationStatisticInfo per category, largest sum first. */
    private Object modeStatistics(Req q) {
        Map<String, List<Entry>> groups = new java.util.LinkedHashMap<>();
        for (Entry e : select(q, q.user())) groups.computeIfAbsent(e.typeId, k -> new ArrayList<>()).add(e);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Entry>> g : groups.entrySet()) {
            Category c = store.categories.get(g.getKey());
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry e : g.getValue()) sum = sum.add(e.amount);
            out.add(obj("entryTypeMode", c.type, "entryMode", c.type, "entryType", c.etId, "entryModeName", c.name,
                    "entryTypeImageUrl", c.imageUrl, "entrySum", sum.doubleValue(), "entryCount", g.getValue().size()));
        }
        out.sort(Comparator.comparingDouble((Map<String, Object> m) -> (Double) m.get("entrySum")).reversed());
        return out;
    }

    // ---- categories ----

    private Object categoryList(Req q) {
        String bookId = q.s("etBookId"), type = q.s("etType");
        Book b = null;
        if (bookId != null) {
            User u = q.userOrNull();
            b = u != null ? store.books.get(memberOf(u, bookId).bookId) : book(bookId);
        }
        boolean withSystem = !"false".equals(q.s("etIsSystem")) && (b == null || !b.hiddenSystem);
        List<Category> list = new ArrayList<>();
        for (Category c : store.categories.values()) {
            if (c.deleted || type != null && !type.equals(c.type) || b != null && hiddenTypes.contains(b.id + "|" + c.etId)) continue;
            if (c.system ? withSystem : b != null && b.id.equals(c.bookId)) list.add(c);
        }
        list.sort(Comparator.comparing((Category c) -> !c.system).thenComparingInt(c -> c.no));
        List<Object> out = new ArrayList<>();
        for (Category c : list) out.add(Store.categoryView(c));
        return out;
    }

    private Category ownCategory(Book b, String etId) {
        Category c = store.categories.get(etId);
        if (c == null || c.deleted || c.system || !b.id.equals(c.bookId)) throw new ApiError(ERR_NOT_FOUND, "no such category of this book");
        return c;
    }

    private Object saveCategory(Req q) {
        Book b = ownBook(q.user(), q.need("etBookId"));
        String type = q.need("etType");
        if (!"EXPEND".equals(type) && !"INCOME".equals(type)) throw new ApiError(ERR_PARAM, "etType must be EXPEND or INCOME");
        Category c;
        if (q.s("etId") == null) {
            c = new Category();
            c.etId = Store.newId();
            c.bookId = b.id;
            for (Category x : store.categories.values()) c.no = Math.max(c.no, x.no + 1);
            store.categories.put(c.etId, c);
        } else {
            c = ownCategory(b, q.s("etId"));
        }
        c.name = q.need("etName");
        c.type = type;
        c.imageUrl = q.need("etImageUrl");
        return Store.categoryView(c);
    }

    // ---- export ----

    private Object export(Req q) {
        User u = q.user();
        List<Entry> list = select(q, u);
        String mark = u.id + "|" + new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis());
        int used = 0;
        for (String x : exports) if (x.equals(mark)) used++;
        if (used >= EXPORTS_PER_MONTH) throw new ApiError(ERR_EXPORT_QUOTA, "本月导出次数已用完（每月" + EXPORTS_PER_MONTH + "次）");
        StringBuilder csv = new StringBuilder("时间,类型,类别,金额,备注,记录人\n");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Entry e : list) {
            Category c = store.categories.get(e.typeId);
            String[] row = {fmt.format(e.recordTime), "INCOME".equals(c.type) ? "收入" : "支出", c.name, Store.money(e.amount),
                    e.note, store.user(e.userId).nickName};
            for (int i = 0; i < row.length; i++) {
                String v = row[i] == null ? "" : row[i];
                csv.append(v.matches(".*[,\"\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v).append(i < row.length - 1 ? "," : "\n");
            }
        }
        accounts.mail(q.need("mailAddress"), "账单导出：" + store.books.get(list.isEmpty() ? q.need("bookId") : list.get(0).bookId).name, csv.toString());
        exports.add(mark);
        return obj("quota", used + 1);
    }
}
