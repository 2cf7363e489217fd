/*
 * A small replacement, on this machine, for every server the app talks to:
 *   - the app's API server (network/ApiService): POST /<path>, AES-encrypted bodies and data;
 *   - the book API (network/cartoon/CartoonApiService, network/remote/BookApi): /youkong/...;
 *   - the live-room feed (network/live/LiveApiService): GET /api/live/...;
 *   - Alibaba OSS for uploads: path-style PUT and GET of /man-app/<key>, kept in memory;
 *   - Mob's SMS code service: POST /sms/sendCode?zone=&phone=, the code is printed here.
 * Its data starts from stubs/server/seed.json and lives in memory; placeholder images are served
 * from stubs/server/img/. Both paths are relative to the working directory (the repo root).
 * Start: java -cp <classes>:<gson jar> stubserver.StubServer [port]   (127.0.0.1, port 18080)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    static final Gson GSON = new Gson();
    private static final String SEED = "stubs/server/seed.json";
    private static final String IMG_DIR = "stubs/server/img/";
    private static final byte[] AES_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    /** Seed values starting with one of these are paths on this server, answered as absolute URLs. */
    private static final String[] LOCAL_PATHS = {"/img/", "/media/", "/man-app/", "/youkong/"};
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static Store store;
    private static volatile long lastRequestMillis;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("stub server ready on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on port 18080 the first time it is called; later calls do nothing. */
    public static synchronized void startOnce() {
        if (server == null) {
            try {
                start(18080);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Reloads the seed, dropping every change, token, SMS code and uploaded object. */
    public static synchronized void reset() {
        store = Store.load(SEED);
    }

    /** When the server last began or finished answering a request. */
    public static long lastRequestMillis() {
        return lastRequestMillis;
    }

    /** The SMS code last issued for the phone and not yet used, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return store == null ? null : store.smsCodes.get(phone);
    }

    private static synchronized void start(int port) throws IOException {
        store = Store.load(SEED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** A refusal answered in the envelope: {code, message}, HTTP status 200 unless given. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final int status;

        Refusal(int code, String message) {
            this(code, message, 200);
        }

        Refusal(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }

        static Refusal unknown() {
            return new Refusal(404, "接口不存在", 404);
        }

        static Refusal login() {
            return new Refusal(401, "请先登录");
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        lastRequestMillis = System.currentTimeMillis();
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (StubServer.class) {
                reply = route(ex, body);
            }
        } catch (Refusal r) {
            reply = Reply.json(r.status, envelope(r.code, r.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, envelope(500, "服务器错误", null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
        lastRequestMillis = System.currentTimeMillis();
    }

    private static Reply route(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        if (path.startsWith("/img/") && method.equals("GET")) {
            return image(path.substring(5));
        }
        if (path.startsWith("/headiCon/head_iCon_") && method.equals("GET")) {
            // The list rows' sample avatars (head_iCon_01..51) share the seed's three pictures.
            return image("avatar" + (toInt(path.replaceAll("\\D", ""), 0) % 3 + 1) + ".png");
        }
        if (path.startsWith("/man-app/")) {
            return oss(method, path.substring(9), body, ex.getRequestHeaders().getFirst("Content-Type"));
        }
        if (path.equals("/sms/sendCode")) {
            return sendSmsCode(query);
        }
        if (path.startsWith("/api/live/") && method.equals("GET")) {
            return Reply.json(200, absolute(LiveFeed.handle(path, query, store), base));
        }
        Store.User me = store.userByToken(ex.getRequestHeaders().getFirst("token"));
        if (path.startsWith("/youkong/")) {
            JsonElement data = BookStoreApi.handle(path, query, store, me);
            return Reply.json(200, envelope(200, "ok", absolute(data, base)));
        }
        AppApi.Handler api = AppApi.ROUTES.get(path);
        if (api == null || !method.equals("POST")) {
            throw Refusal.unknown();
        }
        String plain = aes(new String(body, StandardCharsets.UTF_8).trim(), Cipher.DECRYPT_MODE);
        JsonObject req;
        try {
            req = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "请求无法解析");
        }
        Object data = api.handle(req, store, me);
        String payload = data == null ? null
                : data instanceof String ? (String) data : absolute((JsonElement) data, base).toString();
        return Reply.json(200, envelope(200, "ok", payload == null ? null : new JsonPrimitive(aes(payload, Cipher.ENCRYPT_MODE))));
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** AES/ECB/PKCS5Padding with the app's key; the cipher text travels as standard Base64. */
    static String aes(String text, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(400, "请求无法解密");
        }
    }

    /** Copies the tree, turning this server's own paths into absolute URLs with the given base. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e == null) {
            return null;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x, base));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), absolute(x.getValue(), base));
            }
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            for (String p : LOCAL_PATHS) {
                if (s.startsWith(p)) {
                    return new JsonPrimitive(base + s.substring(1));
                }
            }
        }
        return e;
    }

    private static Reply image(String name) {
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) {
            throw Refusal.unknown();
        }
        Path file = Paths.get(IMG_DIR, name);
        try {
            return new Reply(200, "image/png", Files.readAllBytes(file));
        } catch (IOException e) {
            throw Refusal.unknown();
        }
    }

    /** OSS objects of bucket "man-app", addressed path style as the SDK does for an IP endpoint. */
    private static Reply oss(String method, String key, byte[] body, String type) {
        // A PUT stores the body under any key without checking a signature or Authorization
        // header, unlike OSS, which refuses unsigned writes to a private bucket.
        if (method.equals("PUT")) {
            store.objects.put(key, body);
            store.objectTypes.put(key, type != null ? type : "application/octet-stream");
            Reply r = new Reply(200, "application/xml", new byte[0]);
            r.headers.put("ETag", "\"" + md5(body) + "\"");
            r.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT));
            return r;
        }
        byte[] data = store.objects.get(key);
        // Every method other than PUT and GET, HEAD and DELETE included, gets 404 NoSuchKey here
        // even when the object exists, whereas OSS answers HEAD with the object's headers and
        // DELETE by removing it.
        if (!method.equals("GET") || data == null) {
            return new Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
        Reply r = new Reply(200, store.objectTypes.get(key), data);
        r.headers.put("ETag", "\"" + md5(data) + "\"");
        return r;
    }

    private static Reply sendSmsCode(Map<String, String> query) {
        String phone = query.get("phone");
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.json(200, envelope(603, "请输入正确的手机号", null));
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        store.smsCodes.put(phone.trim(), code);
        String zone = query.get("zone");
        System.out.println("[sms] +" + (zone != null ? zone : "86") + " " + phone.trim() + ": 验证码 " + code);
        return Reply.json(200, envelope(200, "ok", null));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                throw new Refusal(400, "参数错误");
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses an int from a string, or returns the default when it is absent or not a number. */
    static int toInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static <T> List<T> page(List<T> list, int from, int size) {
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }
}
