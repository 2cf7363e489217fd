package com.briberel.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.utils.AesSignUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * For job tests: the replacement server in this JVM, fresh from its seed; a logged-in session; waiting
 * for replies that arrive on the main looper.
 */
public final class TestServer {

    public static void start() {
        StubServer.startOnce();
        StubServer.reset();
        try {
            routes().putAll(REFUSED);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        REFUSED.clear();
    }

    /** The handlers that refuse() replaced, put back by the next start(). */
    private static final Map<String, Object> REFUSED = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static Map<String, Object> routes() throws Exception {
        return (Map<String, Object>) field(Class.forName("stubserver.AppApi"), "ROUTES");
    }

    /**
     * Until the next start(), the app's API refuses the path (code 500, 服务器繁忙) with this HTTP
     * status: 200 gives a failure reply, another status a failed request.
     */
    public static void refuse(String path, int status) throws Exception {
        Constructor<?> refusal = Class.forName("stubserver.StubServer$Refusal").getDeclaredConstructor(int.class, String.class, int.class);
        refusal.setAccessible(true);
        RuntimeException refused = (RuntimeException) refusal.newInstance(500, "服务器繁忙", status);
        Class<?> handler = Class.forName("stubserver.AppApi$Handler");
        REFUSED.putIfAbsent(path, routes().get(path));
        routes().put(path, Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (proxy, method, args) -> {
            throw refused;
        }));
    }

    /** The value of a private field of the owner, or a static one of the class given as owner. */
    public static Object field(Object owner, String name) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For a test class's @Rule: the server fresh from its seed before each test, and quiet after it.
     */
    public static class Session extends ExternalResource {
        @Override
        protected void before() {
            start();
        }

        @Override
        protected void after() {
            try {
                settle();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Logs in by SMS code as the app's API does it and keeps the session in AccountManager.
     */
    public static UserInfoBean login(String phone) throws Exception {
        RetrofitUtil.getInstance().getClient().newCall(new Request.Builder()
                .url(RetrofitUtil.serverUrl() + "sms/sendCode?zone=86&phone=" + phone)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        JSONObject body = new JSONObject().put("type", 0).put("phone", phone)
                .put("code", StubServer.lastSmsCode(phone));
        String token = new JSONObject(post("login/loginBySms", body)).getString("token");
        AccountManager.setToken(token);
        UserInfoBean user = new Gson().fromJson(post("user/getUserInfo", new JSONObject()), UserInfoBean.class);
        AccountManager.setLoginBean(user);
        return user;
    }

    /**
     * Posts an encrypted request to the app's API and returns the decrypted data.
     */
    public static String post(String path, JSONObject json) throws Exception {
        json.put("reqEncrypt", 1).put("resEncrypt", 1).put("timestamp", System.currentTimeMillis());
        try (okhttp3.Response response = RetrofitUtil.getInstance().getClient().newCall(new Request.Builder()
                .url(RetrofitUtil.serverUrl() + path)
                .post(RequestBody.create(MediaType.parse("text/plain"), AesSignUtils.des(json.toString(), Cipher.ENCRYPT_MODE)))
                .build()).execute()) {
            JSONObject result = new JSONObject(response.body().string());
            if (result.getInt("code") != 200) {
                throw new IllegalStateException(path + ": " + result);
            }
            return AesSignUtils.des(result.optString("data"), Cipher.DECRYPT_MODE);
        }
    }

    /**
     * Runs the main looper until the server has had no request for half a second (at most five
     * seconds), so that no reply to this test's screens lands in the next test.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() - StubServer.lastRequestMillis() < 500 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
