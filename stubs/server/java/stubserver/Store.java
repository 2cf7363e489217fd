package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's whole state. It is read from the seed file by Gson (field names follow the seed's
 * keys) and then changed in memory by the requests. The runtime-only maps start empty.
 */
final class Store {
    static final long DAY = 24L * 3600 * 1000;

    static final class User {
        int id;
        String nickName;
        String img;
        String phone;
        String openId;
        List<Integer> follows = new ArrayList<>();
        List<String> shelf = new ArrayList<>();
    }

    static final class Art {
        int id;
        int type;
        int authorId;
        int hotCount;
        String name;
        String simpleInfo;
        String url;
        String img;
        String createTime;
        List<Integer> likes = new ArrayList<>();
    }

    static final class Comment {
        int id;
        int artId;
        int userId;
        String content;
        String createTime;
    }

    static final class Chapter {
        String title;
        List<String> text;
        List<String> pages;
    }

    static final class Book {
        String _id;
        String title;
        String author;
        String cover;
        String shortIntro;
        String secondTypeName;
        String data_source;
        int bookType;
        int gender;
        int manhuaType;
        int ageDays;
        boolean completed;
        float score;
        List<Chapter> chapters = new ArrayList<>();
        long at;
    }

    /** One reading report: seconds spent by a reader (0 = not logged in) in a chapter. */
    static final class Read {
        String book;
        String chapter;
        int user;
        int seconds;
        int daysAgo;
        long at;
    }

    static final class Section {
        int id;
        String name;
        int type;
        int more;
        String moreStr;
        String moreRequestUrl;
        int show;
        List<String> bookIds = new ArrayList<>();
    }

    static final class Layout {
        JsonArray banners;
        JsonObject searchKey;
        JsonArray iconConfs;
        List<Integer> sections = new ArrayList<>();
    }

    static final class HotKey {
        String key;
        int type;
        String book_id;
        int count;
    }

    static final class Room {
        int id;
        int level;
        int viewers;
        String nick;
        String portrait;
        String stream;
        double lng;
        double lat;
    }

    List<User> users = new ArrayList<>();
    List<Art> arts = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Book> books = new ArrayList<>();
    List<Read> reads = new ArrayList<>();
    List<Section> sections = new ArrayList<>();
    Map<String, Layout> layouts = new HashMap<>();
    List<HotKey> hotSearch = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    double[] liveReference = {0, 0};
    Map<String, String> sysConfig = new HashMap<>();
    String shelfHead;

    final transient Map<String, Integer> tokens = new HashMap<>();
    final transient Map<String, String> smsCodes = new HashMap<>();
    final transient Map<String, byte[]> objects = new HashMap<>();
    final transient Map<String, String> objectTypes = new HashMap<>();

    static Store load(String path) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            Store s = StubServer.GSON.fromJson(json, Store.class);
            long now = System.currentTimeMillis();
            for (Book b : s.books) {
                b.at = now - b.ageDays * DAY;
            }
            for (Read r : s.reads) {
                r.at = now - r.daysAgo * DAY;
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path, e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    Art art(int id) {
        for (Art a : arts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Book book(String id) {
        for (Book b : books) {
            if (b._id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    Section section(int id) {
        for (Section s : sections) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** Finds the user that the predicate accepts, or creates one with the given phone / openId. */
    User findOrCreate(Predicate<User> match, String phone, String openId) {
        for (User u : users) {
            if (match.test(u)) {
                return u;
            }
        }
        User u = new User();
        u.id = users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        u.phone = phone;
        u.openId = openId;
        u.nickName = phone != null ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : "微信用户" + u.id;
        u.img = "/img/avatar" + (u.id % 3 + 1) + ".png";
        users.add(u);
        return u;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Removes the user with its tokens, works, comments, likes and follows. */
    void removeUser(int id) {
        Set<Integer> goneArts = new HashSet<>();
        for (Art a : arts) {
            if (a.authorId == id) {
                goneArts.add(a.id);
            }
        }
        users.removeIf(u -> u.id == id);
        tokens.values().removeIf(v -> v == id);
        arts.removeIf(a -> goneArts.contains(a.id));
        comments.removeIf(c -> c.userId == id || goneArts.contains(c.artId));
        for (Art a : arts) {
            a.likes.remove(Integer.valueOf(id));
        }
        for (User u : users) {
            u.follows.remove(Integer.valueOf(id));
        }
    }

    int fansCount(int userId) {
        int n = 0;
        for (User u : users) {
            if (u.follows.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    int zanCount(int userId) {
        int n = 0;
        for (Art a : arts) {
            if (a.authorId == userId) {
                n += a.likes.size();
            }
        }
        return n;
    }

    int commentCount(int artId) {
        int n = 0;
        for (Comment c : comments) {
            if (c.artId == artId) {
                n++;
            }
        }
        return n;
    }

    /** Distinct logged-in readers of a book since the given time. */
    int readers(String bookId, long since) {
        Set<Integer> who = new HashSet<>();
        for (Read r : reads) {
            if (r.book.equals(bookId) && r.at >= since && r.user > 0) {
                who.add(r.user);
            }
        }
        return who.size();
    }

    /** Seconds read in a book since the given time, by everyone. */
    long readSeconds(String bookId, long since) {
        long n = 0;
        for (Read r : reads) {
            if (r.book.equals(bookId) && r.at >= since) {
                n += r.seconds;
            }
        }
        return n;
    }
}
