package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Refusal;

/**
 * The book API under /youkong/ (network/cartoon/CartoonApiService and network/remote/BookApi).
 * Parameters come in the query, GET or POST alike; the answer is the envelope's plain data.
 */
final class BookStoreApi {
    private static final int OTHER_READS = 6;

    private BookStoreApi() {
    }

    static JsonElement handle(String path, Map<String, String> q, Store s, Store.User me) {
        switch (path) {
            case "/youkong/bookStore/content":
                return layout(s, "store", me);
            case "/youkong/classify/getChannelInfo":
                return layout(s, q.get("id"), me);
            case "/youkong/bookStore/getRequestMoreData":
                return moreData(q, s, me);
            case "/youkong/briberel/book_store_more":
                return storeMore(q, s, me);
            case "/youkong/book":
                return details(s, book(s, q.get("id")), me);
            case "/youkong/book/getOtherUserRead":
                return otherUserRead(s, book(s, q.get("bookId")), me);
            case "/youkong/book/chapter":
                return chapters(q, s);
            case "/youkong/book/getContent":
                return content(q, s);
            case "/youkong/book/addChapterReadTime":
                return addReadTime(q, s, me);
            case "/youkong/search/hotSearch":
                return hotSearch(s);
            case "/youkong/search/hotSearchKey":
                return hotSearchKey(q, s, me);
            case "/youkong/search/search":
                return search(q, s, me);
            case "/youkong/rank/getRankBooks":
                return rank(q, s, me);
            case "/youkong/bookShelf/head":
                return shelfHead(s, me);
            case "/youkong/bookShelf/add":
                return shelfAdd(q, s, me);
            case "/youkong/bookShelf/delete":
                return shelfDelete(q, s, me);
            case "/youkong/system/sysConfig":
                return sysConfig(q, s);
            default:
                throw Refusal.unknown();
        }
    }

    private static Store.Book book(Store s, String id) {
        Store.Book b = id == null ? null : s.book(id);
        if (b == null) {
            throw new Refusal(404, "书籍不存在");
        }
        return b;
    }

    /**
     * CollBookBean: _id, title, author, cover, shortIntro, secondTypeName, bookType, updated,
     * completed, score, chaptersCount, length, wordLength, renqi_count (distinct readers),
     * read_count (reading reports), in_book_shelf (1 on the caller's shelf), data_source, manhuaType.
     */
    private static JsonObject bookJson(Store s, Store.Book b, Store.User me) {
        int chars = 0;
        int reports = 0;
        for (Store.Chapter c : b.chapters) {
            for (String p : c.text != null ? c.text : new ArrayList<String>()) {
                chars += p.length();
            }
        }
        for (Store.Read r : s.reads) {
            if (r.book.equals(b._id)) {
                reports++;
            }
        }
        String length = b.bookType == 1 ? chars + "字" : b.chapters.size() + "话";
        JsonObject o = new JsonObject();
        o.addProperty("_id", b._id);
        o.addProperty("title", b.title);
        o.addProperty("author", b.author);
        o.addProperty("cover", b.cover);
        o.addProperty("shortIntro", b.shortIntro);
        o.addProperty("secondTypeName", b.secondTypeName);
        o.addProperty("bookType", b.bookType);
        o.addProperty("updated", Store.date(b.at));
        o.addProperty("completed", b.completed);
        o.addProperty("score", b.score);
        o.addProperty("chaptersCount", b.chapters.size());
        o.addProperty("length", length);
        o.addProperty("wordLength", length);
        o.addProperty("renqi_count", String.valueOf(s.readers(b._id, 0)));
        o.addProperty("read_count", String.valueOf(reports));
        o.addProperty("in_book_shelf", me != null && me.shelf.contains(b._id) ? 1 : 0);
        o.addProperty("data_source", b.data_source);
        o.addProperty("manhuaType", b.manhuaType);
        return o;
    }

    private static JsonArray books(Store s, List<Store.Book> list, Store.User me) {
        JsonArray a = new JsonArray();
        for (Store.Book b : list) {
            a.add(bookJson(s, b, me));
        }
        return a;
    }

    private static List<Store.Book> byIds(Store s, List<String> ids) {
        List<Store.Book> list = new ArrayList<>();
        for (String id : ids) {
            Store.Book b = s.book(id);
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    /** All books, most readers first. */
    private static List<Store.Book> popular(Store s) {
        List<Store.Book> list = new ArrayList<>(s.books);
        list.sort(Comparator.comparingInt((Store.Book b) -> s.readers(b._id, 0)).reversed());
        return list;
    }

    /**
     * BookCitysBean: banners [{img, name, type, typeParam}], searchKey {name}, iconConfs
     * [{name, type, img, typeParam}], bookFeaturedResults [{id, name, type, more, moreStr,
     * moreRequestUrl, bookResults}] with the first `show` books of each section.
     */
    private static JsonObject layout(Store s, String id, Store.User me) {
        Store.Layout l = id == null ? null : s.layouts.get(id);
        if (l == null) {
            throw new Refusal(404, "频道不存在");
        }
        JsonObject o = new JsonObject();
        o.add("banners", l.banners);
        o.add("searchKey", l.searchKey);
        o.add("iconConfs", l.iconConfs);
        JsonArray featured = new JsonArray();
        for (int sectionId : l.sections) {
            Store.Section sec = s.section(sectionId);
            if (sec == null) {
                continue;
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", sec.id);
            f.addProperty("name", sec.name);
            f.addProperty("type", sec.type);
            f.addProperty("more", sec.more);
            f.addProperty("moreStr", sec.moreStr);
            f.addProperty("moreRequestUrl", sec.moreRequestUrl);
            f.add("bookResults", books(s, StubServer.page(byIds(s, sec.bookIds), 0, sec.show), me));
            featured.add(f);
        }
        o.add("bookFeaturedResults", featured);
        return o;
    }

    /** The whole book list of the section with this id (the seed's moreRequestUrl leads here). */
    private static JsonArray moreData(Map<String, String> q, Store s, Store.User me) {
        Store.Section sec = s.section(StubServer.toInt(q.get("id"), -1));
        if (sec == null) {
            throw new Refusal(404, "栏目不存在");
        }
        return books(s, byIds(s, sec.bookIds), me);
    }

    /** type "1" novels, "2" comics, anything else all books; most readers first. */
    private static JsonArray storeMore(Map<String, String> q, Store s, Store.User me) {
        int type = StubServer.toInt(q.get("type"), 0);
        List<Store.Book> list = popular(s);
        if (type == 1 || type == 2) {
            list.removeIf(b -> b.bookType != type);
        }
        return books(s, list, me);
    }

    /** BookDetailBean: book, chapter {id, title} (latest chapter), inShoucang, inBookStore. */
    private static JsonObject details(Store s, Store.Book b, Store.User me) {
        boolean onShelf = me != null && me.shelf.contains(b._id);
        JsonObject o = new JsonObject();
        o.add("book", bookJson(s, b, me));
        if (!b.chapters.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(b.chapters.size()));
            c.addProperty("title", b.chapters.get(b.chapters.size() - 1).title);
            o.add("chapter", c);
        }
        o.addProperty("inShoucang", onShelf);
        o.addProperty("inBookStore", onShelf);
        return o;
    }

    /** Books that other readers of this book read, most shared readers first, topped up with popular books of its kind. */
    private static JsonArray otherUserRead(Store s, Store.Book b, Store.User me) {
        Set<Integer> readers = new HashSet<>();
        for (Store.Read r : s.reads) {
            if (r.book.equals(b._id) && r.user > 0 && (me == null || r.user != me.id)) {
                readers.add(r.user);
            }
        }
        Map<String, Set<Integer>> shared = new HashMap<>();
        for (Store.Read r : s.reads) {
            if (readers.contains(r.user) && !r.book.equals(b._id)) {
                shared.computeIfAbsent(r.book, k -> new HashSet<>()).add(r.user);
            }
        }
        List<Store.Book> list = byIds(s, new ArrayList<>(shared.keySet()));
        list.sort(Comparator.comparingInt((Store.Book x) -> shared.get(x._id).size()).reversed());
        for (Store.Book x : popular(s)) {
            if (x.bookType == b.bookType && x != b && !list.contains(x)) {
                list.add(x);
            }
        }
        return books(s, StubServer.page(list, 0, OTHER_READS), me);
    }

    private static int chapterIndex(Store.Book b, String chapterId) {
        int id = StubServer.toInt(chapterId, -1);
        if (id < 1 || id > b.chapters.size()) {
            throw new Refusal(404, "章节不存在");
        }
        return id - 1;
    }

    /** BookChapterBean list: id ("1".."n"), title, link; chapterId "0" gives all, n those from n on. */
    private static JsonArray chapters(Map<String, String> q, Store s) {
        Store.Book b = book(s, q.get("bookId"));
        int from = Math.max(1, StubServer.toInt(q.get("chapterId"), 0));
        JsonArray a = new JsonArray();
        for (int i = from; i <= b.chapters.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i));
            c.addProperty("title", b.chapters.get(i - 1).title);
            c.addProperty("link", "/youkong/book/getContent?bookId=" + b._id + "&chapterId=" + i);
            a.add(c);
        }
        return a;
    }

    /** A comic chapter's page image URLs, or a novel chapter's paragraphs. */
    private static JsonArray content(Map<String, String> q, Store s) {
        Store.Book b = book(s, q.get("bookId"));
        Store.Chapter c = b.chapters.get(chapterIndex(b, q.get("chapterId")));
        JsonArray a = new JsonArray();
        for (String line : b.bookType == 2 ? c.pages : c.text) {
            a.add(line);
        }
        return a;
    }

    /** Adds readTime seconds for the caller (0 when not logged in); answers that chapter's total. */
    private static JsonPrimitive addReadTime(Map<String, String> q, Store s, Store.User me) {
        Store.Book b = book(s, q.get("bookId"));
        String chapter = String.valueOf(chapterIndex(b, q.get("chapterId")) + 1);
        int seconds = StubServer.toInt(q.get("readTime"), -1);
        if (seconds < 0) {
            throw new Refusal(400, "阅读时长无效");
        }
        Store.Read r = new Store.Read();
        r.book = b._id;
        r.chapter = chapter;
        r.user = me != null ? me.id : 0;
        r.seconds = seconds;
        r.at = System.currentTimeMillis();
        s.reads.add(r);
        long total = 0;
        for (Store.Read x : s.reads) {
            if (x.book.equals(r.book) && x.chapter.equals(chapter) && x.user == r.user) {
                total += x.seconds;
            }
        }
        return new JsonPrimitive(String.valueOf(total));
    }

    /** HotSearchBean list: key, type (2 opens book_id), book_id; most searched first. */
    private static JsonArray hotSearch(Store s) {
        List<Store.HotKey> list = new ArrayList<>(s.hotSearch);
        list.sort(Comparator.comparingInt((Store.HotKey h) -> h.count).reversed());
        JsonArray a = new JsonArray();
        for (Store.HotKey h : list) {
            JsonObject o = new JsonObject();
            o.addProperty("key", h.key);
            o.addProperty("type", h.type);
            if (h.book_id != null) {
                o.addProperty("book_id", h.book_id);
            }
            a.add(o);
        }
        return a;
    }

    private static List<Store.Book> matching(Store s, String key, boolean byType) {
        String k = key.trim().toLowerCase(Locale.ROOT);
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book b : popular(s)) {
            if (b.title.toLowerCase(Locale.ROOT).contains(k) || b.author.toLowerCase(Locale.ROOT).contains(k)
                    || byType && b.secondTypeName.contains(k)) {
                list.add(b);
            }
        }
        for (Store.HotKey h : s.hotSearch) {
            if (h.key.equalsIgnoreCase(key.trim())) {
                h.count++;
            }
        }
        return list;
    }

    /** id is a hot key's type (not 2): the books whose title, author or category match that key. */
    private static JsonArray hotSearchKey(Map<String, String> q, Store s, Store.User me) {
        int type = StubServer.toInt(q.get("id"), -1);
        for (Store.HotKey h : s.hotSearch) {
            if (h.type == type && type != 2) {
                return books(s, matching(s, h.key, true), me);
            }
        }
        throw new Refusal(404, "热词不存在");
    }

    /** Books whose title or author contains searchKey; page is 1-based. */
    private static JsonArray search(Map<String, String> q, Store s, Store.User me) {
        String key = q.get("searchKey");
        if (StubServer.empty(key)) {
            throw new Refusal(400, "请输入搜索内容");
        }
        int size = Math.max(1, StubServer.toInt(q.get("pageSize"), 20));
        int page = Math.max(1, StubServer.toInt(q.get("page"), 1));
        return books(s, StubServer.page(matching(s, key, false), (page - 1) * size, size), me);
    }

    /**
     * configId 1-4 boys' books, 5-8 girls'; per tab (1/5, 2/6, 3/7, 4/8): most distinct readers,
     * completed books by seconds read, newest books (listed inside the window) by date, most
     * seconds read. dateType 0 counts the last 7 days, 1 the last 30, 2 all time.
     */
    private static JsonArray rank(Map<String, String> q, Store s, Store.User me) {
        int configId = StubServer.toInt(q.get("configId"), -1);
        if (configId < 1 || configId > 8) {
            throw new Refusal(404, "榜单不存在");
        }
        int dateType = StubServer.toInt(q.get("dateType"), 2);
        long since = dateType == 0 ? System.currentTimeMillis() - 7 * Store.DAY
                : dateType == 1 ? System.currentTimeMillis() - 30 * Store.DAY : 0;
        int gender = configId <= 4 ? 1 : 2;
        int tab = (configId - 1) % 4;
        List<Store.Book> list = new ArrayList<>();
        for (Store.Book b : s.books) {
            if (b.gender == gender && (tab != 1 || b.completed) && (tab != 2 || b.at >= since)) {
                list.add(b);
            }
        }
        Comparator<Store.Book> bySeconds = Comparator.comparingLong(b -> s.readSeconds(b._id, since));
        if (tab == 0) {
            list.sort(Comparator.comparingInt((Store.Book b) -> s.readers(b._id, since)).thenComparing(bySeconds).reversed());
        } else if (tab == 2) {
            list.sort(Comparator.comparingLong((Store.Book b) -> b.at).reversed());
        } else {
            list.sort(bySeconds.reversed());
        }
        return books(s, list, me);
    }

    /** BookShelfHeadBean: bookShelfHead {img}, the cover last put on the caller's shelf, else the seed's picture. */
    private static JsonObject shelfHead(Store s, Store.User me) {
        String img = s.shelfHead;
        if (me != null && !me.shelf.isEmpty()) {
            img = book(s, me.shelf.get(me.shelf.size() - 1)).cover;
        }
        JsonObject head = new JsonObject();
        head.addProperty("img", img);
        JsonObject o = new JsonObject();
        o.add("bookShelfHead", head);
        return o;
    }

    private static JsonElement shelfAdd(Map<String, String> q, Store s, Store.User me) {
        List<String> shelf = AppApi.need(me).shelf;
        Store.Book b = book(s, q.get("bookId"));
        if (!shelf.contains(b._id)) {
            shelf.add(b._id);
        }
        return null;
    }

    /** bookIds is a comma-separated list. */
    private static JsonElement shelfDelete(Map<String, String> q, Store s, Store.User me) {
        List<String> shelf = AppApi.need(me).shelf;
        String ids = q.get("bookIds");
        if (StubServer.empty(ids)) {
            throw new Refusal(400, "请选择要删除的书籍");
        }
        for (String id : ids.split(",")) {
            shelf.remove(id.trim());
        }
        return null;
    }

    /** SysConfigBean: data, the value of the config named by param. */
    private static JsonObject sysConfig(Map<String, String> q, Store s) {
        String value = q.get("param") == null ? null : s.sysConfig.get(q.get("param"));
        if (value == null) {
            throw new Refusal(404, "配置不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", value);
        return o;
    }
}
