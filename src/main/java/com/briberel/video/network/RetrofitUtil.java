/*
 * Builds one OkHttpClient and one Retrofit ApiService, lazily and once. Each public method wraps
 * the caller's JSON string in a plain-text body, calls the matching service endpoint and passes
 * the Observable through call. call runs the request on the IO scheduler, checks the reply code
 * there and delivers the result on the main thread. The client is also handed to
 * CartoonRetrofitUtil and RemoteHelper, so all three share its timeouts, interceptors and
 * connection pool.
 */
package com.briberel.video.network;

import com.briberel.video.R;
import com.briberel.video.event.ReLoginEvent;
import com.common.baselib.bean.ResultBean;
import com.common.baselib.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client of the app's own API. Each call posts the encrypted JSON that the caller built as the
 * body; a reply with code 401 (no valid login) also posts ReLoginEvent.
 */
public class RetrofitUtil {
    /**
     * Reply code meaning the login is missing or expired. call compares ResultBean.code against
     * it.
     */
    public static final int CODE_RELOGIN = 401;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RetrofitUtil mInstance;
    private final OkHttpClient mClient;
    private final ApiService mApiService;

    /**
     * Connecting may take up to 10 seconds, and reading or writing up to 20 each. CommonLog is
     * added before CommonHeader, so it wraps it: the request it logs is the one before the token
     * header is added, and the code it logs is the final response's.
     */
    private RetrofitUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new XInterceptor.CommonLog())
                .addInterceptor(new XInterceptor.CommonHeader())
                .build();
        // The base URL is read once here. A changed server_url takes effect only in a new process.
        // Retrofit rejects a base URL that does not end with a slash.
        mApiService = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so two threads calling it at the same time cannot build two clients.
     */
    public static synchronized RetrofitUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitUtil();
        }
        return mInstance;
    }

    /**
     * The address of the app's server, from the app's settings (res/values/config.xml).
     */
    public static String serverUrl() {
        // Needs CommonUtils to already hold the Application, because it reads a string resource
        // through it.
        return CommonUtils.getApp().getString(R.string.server_url);
    }

    /**
     * Shared so that the other Retrofit instances send the same token header and reuse the same
     * connections.
     */
    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * A null json is sent as an empty body rather than failing. The media type is plain text
     * because the body is an encrypted string, not raw JSON.
     */
    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), json == null ? "" : json);
    }

    /**
     * doOnNext runs on the IO thread before observeOn, so ReLoginEvent is posted before the
     * subscriber sees the reply. The subscriber still receives the 401 result itself. Network and
     * parse errors skip doOnNext and reach the subscriber's onError on the main thread. The
     * returned Subscription lets the caller cancel the request.
     */
    private static Subscription call(Observable<ResultBean<String>> observable, Subscriber<ResultBean<String>> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .doOnNext(result -> {
                    if (result != null && result.code == CODE_RELOGIN) {
                        EventBus.getDefault().post(new ReLoginEvent());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Each endpoint method from here down has the same shape: body(json), then the ApiService
     * method of the same name, then call. A new endpoint should follow it so that it gets the
     * relogin check.
     */
    public Subscription logsOff(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.logsOff(body(json)), subscriber);
    }

    public Subscription getUserInfo(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.getUserInfo(body(json)), subscriber);
    }

    public Subscription otherUserInfo(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.otherUserInfo(body(json)), subscriber);
    }

    public Subscription attention(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.attention(body(json)), subscriber);
    }

    public Subscription getUserFans(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.getUserFans(body(json)), subscriber);
    }

    public Subscription getUserAttentions(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.getUserAttentions(body(json)), subscriber);
    }

    public Subscription loginBySms(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.loginBySms(body(json)), subscriber);
    }

    public Subscription loginByWechat(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.loginByWechat(body(json)), subscriber);
    }

    public Subscription loginByMiaoYan(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.loginByMiaoYan(body(json)), subscriber);
    }

    public Subscription getArtList(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.getArtList(body(json)), subscriber);
    }

    public Subscription addArt(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.addArt(body(json)), subscriber);
    }

    public Subscription userArtList(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.userArtList(body(json)), subscriber);
    }

    public Subscription myArtList(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.myArtList(body(json)), subscriber);
    }

    public Subscription zanArt(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.zanArt(body(json)), subscriber);
    }

    public Subscription sts(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.sts(body(json)), subscriber);
    }

    public Subscription beginVideo(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.beginVideo(body(json)), subscriber);
    }

    public Subscription getCommentList(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.getCommentList(body(json)), subscriber);
    }

    public Subscription addComment(String json, Subscriber<ResultBean<String>> subscriber) {
        return call(mApiService.addComment(body(json)), subscriber);
    }
}
