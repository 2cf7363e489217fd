/*
 * Maps each API path to a lambda that reads the request JSON and the shared Store, and need()
 * refuses any call that has no user. Follow and like requests first drop the caller's id and add
 * it back only when status is 1, which is the default, so a repeated request leaves a single
 * entry. New works and comments take the highest existing id plus one. Both paged lists sort by
 * id, newest first, and keep only ids below the cursor: with ids 1–7 and artId 6, a page of five
 * holds 5, 4, 3, 2 and 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.StubServer.Refusal;

/**
 * The app's API (network/ApiService). Each handler gets the decrypted request JSON and the token's
 * user (null without a valid token) and returns the payload: a JsonElement, a plain String, or null
 * for none. StubServer encrypts it into the envelope's data.
 */
final class AppApi {
    private static final int ART_PAGE = 5;
    private static final int COMMENT_PAGE = 10;

    private AppApi() {
    }

    interface Handler {
        Object handle(JsonObject q, Store s, Store.User me);
    }

    /** Path → handler; a path not in here answers 404 before the body is read. */
    static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/login/loginBySms", (q, s, me) -> loginBySms(q, s));
        ROUTES.put("/login/loginByWechat", (q, s, me) -> loginByWechat(q, s));
        ROUTES.put("/login/fix/loginByMiaoYan", (q, s, me) -> loginByMiaoYan(q, s));
        ROUTES.put("/user/getUserInfo", (q, s, me) -> user(s, need(me)));
        ROUTES.put("/user/logsOff", (q, s, me) -> {
            s.removeUser(need(me).id);
            return null;
        });
        ROUTES.put("/user/otherUserInfo", (q, s, me) -> user(s, other(s, q, "otherUserId")));
        ROUTES.put("/user/attention", (q, s, me) -> attention(q, s, need(me)));
        ROUTES.put("/user/getUserFans", (q, s, me) -> fans(s, need(me)));
        ROUTES.put("/user/getUserAttentions", (q, s, me) -> attentions(s, need(me)));
        ROUTES.put("/art/artListByPage", AppApi::artList);
        ROUTES.put("/art/addArt", (q, s, me) -> addArt(q, s, need(me)));
        ROUTES.put("/art/userArtList", (q, s, me) -> artsOf(s, other(s, q, "otherUserId").id, me));
        ROUTES.put("/art/myArtList", (q, s, me) -> artsOf(s, need(me).id, me));
        ROUTES.put("/art/zanArt", (q, s, me) -> zanArt(q, s, need(me)));
        ROUTES.put("/art/beginVideo", (q, s, me) -> {
            art(s, q).hotCount++;
            return null;
        });
        ROUTES.put("/aliOSS/sts", (q, s, me) -> sts(need(me)));
        ROUTES.put("/comment/getCommentList", (q, s, me) -> commentList(q, s));
        ROUTES.put("/comment/addComment", (q, s, me) -> addComment(q, s, need(me)));
    }

    static Store.User need(Store.User me) {
        if (me == null) {
            throw Refusal.login();
        }
        return me;
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject q, String key, int def) {
        return StubServer.toInt(str(q, key), def);
    }

    private static Store.User other(Store s, JsonObject q, String key) {
        Store.User u = s.user(num(q, key, -1));
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        return u;
    }

    private static Store.Art art(Store s, JsonObject q) {
        Store.Art a = s.art(num(q, "artId", -1));
        if (a == null) {
            throw new Refusal(404, "作品不存在");
        }
        return a;
    }

    private static JsonObject token(Store s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", s.newToken(u));
        return o;
    }

    private static JsonObject loginBySms(JsonObject q, Store s) {
        String phone = str(q, "phone");
        if (StubServer.empty(phone)) {
            throw new Refusal(400, "请输入正确的手机号");
        }
        String p = phone.trim();
        String code = s.smsCodes.get(p);
        if (code == null || !code.equals(str(q, "code"))) {
            throw new Refusal(400, "验证码错误");
        }
        s.smsCodes.remove(p);
        return token(s, s.findOrCreate(u -> p.equals(u.phone), p, null));
    }

    /** The WeChat code stands for the WeChat account here: the same code finds the same user. */
    private static JsonObject loginByWechat(JsonObject q, Store s) {
        String code = str(q, "code");
        if (StubServer.empty(code)) {
            throw new Refusal(400, "微信授权失败");
        }
        return token(s, s.findOrCreate(u -> code.equals(u.openId), null, code));
    }

    /** One-key login: {"phone": number the carrier vouched for, "token": carrier token (unused)}. */
    private static JsonObject loginByMiaoYan(JsonObject q, Store s) {
        String phone = str(q, "phone");
        if (StubServer.empty(phone)) {
            throw new Refusal(400, "一键登录失败，请使用其他方式登录");
        }
        String p = phone.trim();
        return token(s, s.findOrCreate(u -> p.equals(u.phone), p, null));
    }

    /** UserInfoBean: id, nickName, img, zanCount, fansCount, attentionCount. */
    private static JsonObject user(Store s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("img", u.img);
        o.addProperty("zanCount", s.zanCount(u.id));
        o.addProperty("fansCount", s.fansCount(u.id));
        o.addProperty("attentionCount", u.follows.size());
        return o;
    }

    private static Object attention(JsonObject q, Store s, Store.User me) {
        Store.User to = other(s, q, "toUserId");
        if (to.id == me.id) {
            throw new Refusal(400, "不能关注自己");
        }
        me.follows.remove(Integer.valueOf(to.id));
        if (num(q, "status", 1) == 1) {
            me.follows.add(to.id);
        }
        return null;
    }

    private static JsonArray fans(Store s, Store.User me) {
        JsonArray a = new JsonArray();
        for (Store.User u : s.users) {
            if (u.follows.contains(me.id)) {
                a.add(user(s, u));
            }
        }
        return a;
    }

    private static JsonArray attentions(Store s, Store.User me) {
        JsonArray a = new JsonArray();
        for (int id : me.follows) {
            Store.User u = s.user(id);
            if (u != null) {
                a.add(user(s, u));
            }
        }
        return a;
    }

    /**
     * ArtListBean: id, type, name, simpleInfo, url, img, createTime, authorId, userName,
     * userHeadImg, hotCount, zanCount, commentCount, and for the caller zan (1 liked) and
     * attention (1 follows the author).
     */
    private static JsonObject art(Store s, Store.Art a, Store.User me) {
        Store.User author = s.user(a.authorId);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("type", a.type);
        o.addProperty("name", a.name);
        o.addProperty("simpleInfo", a.simpleInfo);
        o.addProperty("url", a.url);
        o.addProperty("img", a.img);
        o.addProperty("createTime", a.createTime);
        o.addProperty("authorId", a.authorId);
        o.addProperty("userName", author != null ? author.nickName : "");
        o.addProperty("userHeadImg", author != null ? author.img : "");
        o.addProperty("hotCount", a.hotCount);
        o.addProperty("zanCount", a.likes.size());
        o.addProperty("commentCount", s.commentCount(a.id));
        o.addProperty("zan", me != null && a.likes.contains(me.id) ? 1 : 0);
        o.addProperty("attention", me != null && me.follows.contains(a.authorId) ? 1 : 0);
        return o;
    }

    /** Newest first; artId (absent or "0" = first page) is the last id seen, the page holds older ids. */
    private static JsonArray artList(JsonObject q, Store s, Store.User me) {
        int type = num(q, "type", 0);
        int cursor = num(q, "artId", 0);
        List<Store.Art> list = new ArrayList<>();
        for (Store.Art a : s.arts) {
            if (a.type == type && (cursor <= 0 || a.id < cursor)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Store.Art a) -> a.id).reversed());
        JsonArray out = new JsonArray();
        for (Store.Art a : StubServer.page(list, 0, ART_PAGE)) {
            out.add(art(s, a, me));
        }
        return out;
    }

    private static JsonArray artsOf(Store s, int authorId, Store.User me) {
        List<Store.Art> list = new ArrayList<>();
        for (Store.Art a : s.arts) {
            if (a.authorId == authorId) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Store.Art a) -> a.id).reversed());
        JsonArray out = new JsonArray();
        for (Store.Art a : list) {
            out.add(art(s, a, me));
        }
        return out;
    }

    /** The work goes to the token's user; the answer is the plain text "true". */
    private static String addArt(JsonObject q, Store s, Store.User me) {
        int type = num(q, "type", -1);
        if (type < 0 || type > 3) {
            throw new Refusal(400, "作品类型错误");
        }
        if (StubServer.empty(str(q, "name")) || StubServer.empty(str(q, "url"))) {
            throw new Refusal(400, "请填写标题并上传视频");
        }
        Store.Art a = new Store.Art();
        a.id = s.arts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        a.type = type;
        a.authorId = me.id;
        a.name = str(q, "name");
        a.simpleInfo = str(q, "simpleInfo");
        a.url = str(q, "url");
        a.img = str(q, "img");
        a.createTime = Store.now();
        s.arts.add(a);
        return "true";
    }

    private static Object zanArt(JsonObject q, Store s, Store.User me) {
        Store.Art a = art(s, q);
        a.likes.remove(Integer.valueOf(me.id));
        if (num(q, "status", 1) == 1) {
            a.likes.add(me.id);
        }
        return null;
    }

    /** Temporary upload credentials; the OSS stand-in does not check them. */
    private static JsonObject sts(Store.User me) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", "STS.stub" + me.id);
        o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
        o.addProperty("securityToken", UUID.randomUUID().toString());
        return o;
    }

    /** CommentListBean: id, content, createTime, fromUserName, fromUserImg. */
    private static JsonObject comment(Store s, Store.Comment c) {
        Store.User from = s.user(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("content", c.content);
        o.addProperty("createTime", c.createTime);
        o.addProperty("fromUserName", from != null ? from.nickName : "");
        o.addProperty("fromUserImg", from != null ? from.img : "");
        return o;
    }

    /** Newest first; commentId ("0" = first page) is the last id seen, the page holds older ids. */
    private static JsonArray commentList(JsonObject q, Store s) {
        Store.Art a = art(s, q);
        int cursor = num(q, "commentId", 0);
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (c.artId == a.id && (cursor <= 0 || c.id < cursor)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt((Store.Comment c) -> c.id).reversed());
        JsonArray out = new JsonArray();
        for (Store.Comment c : StubServer.page(list, 0, COMMENT_PAGE)) {
            out.add(comment(s, c));
        }
        return out;
    }

    private static JsonObject addComment(JsonObject q, Store s, Store.User me) {
        String content = str(q, "content");
        if (StubServer.empty(content)) {
            throw new Refusal(400, "请输入评论内容");
        }
        Store.Art a = art(s, q);
        Store.Comment c = new Store.Comment();
        c.id = s.comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.artId = a.id;
        c.userId = me.id;
        c.content = content.trim();
        c.createTime = Store.now();
        s.comments.add(c);
        return comment(s, c);
    }
}
