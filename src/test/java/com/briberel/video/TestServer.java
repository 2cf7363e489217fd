package com.briberel.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.utils.AesSignUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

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
                .post(RequestBody.create(MediaType.parse("text/plain"), AesSignUtils.des(json.toString(), 1)))
                .build()).execute()) {
            JSONObject result = new JSONObject(response.body().string());
            if (result.getInt("code") != 200) {
                throw new IllegalStateException(path + ": " + result);
            }
            return AesSignUtils.des(result.optString("data"), 2);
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
