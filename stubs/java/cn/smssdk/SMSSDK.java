/*
 * Sends the code request to the app's own server on a new thread and reports one
 * EVENT_GET_VERIFICATION_CODE result to every registered handler. The tempCode argument is ignored
 * here, unlike SMSSDK, which uses it to choose the SMS template.
 */
package cn.smssdk;

import com.briberel.video.network.RetrofitUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for Mob SMSSDK (not served). The app's server issues the code:
 * POST sms/sendCode?zone=&phone= answers {"code":200} or {"code":..., "message":...}. The result
 * reaches the registered handlers on a worker thread, an error as a Throwable whose message is
 * {"status":..., "detail":...}, as the SDK reports it.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String tempCode, final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = RESULT_COMPLETE;
                Object data = true;
                Request request = new Request.Builder()
                        .url(HttpUrl.get(RetrofitUtil.serverUrl() + "sms/sendCode").newBuilder()
                                .addQueryParameter("zone", country).addQueryParameter("phone", phone).build())
                        .post(RequestBody.create(null, new byte[0])).build();
                try (Response response = RetrofitUtil.getInstance().getClient().newCall(request).execute()) {
                    JSONObject reply = new JSONObject(response.body().string());
                    if (reply.getInt("code") != 200) {
                        result = RESULT_ERROR;
                        data = error(reply.getInt("code"), reply.optString("message"));
                    }
                } catch (Exception e) {
                    result = RESULT_ERROR;
                    data = error(0, String.valueOf(e.getMessage()));
                }
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, result, data);
                }
            }
        }).start();
    }

    private static Throwable error(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (Exception e) {
            return new Throwable(detail);
        }
    }
}
