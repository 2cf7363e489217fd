/*
 * Builds and holds one Retrofit client for the live-stream endpoints and runs their calls. The
 * constructor assembles an OkHttp client with a disk cache, timeouts and shared interceptors,
 * points Retrofit at the common server URL and creates the LiveApiService proxy once. Each public
 * method takes an RxJava 1 Subscriber, starts the request on the IO scheduler and delivers results
 * on the Android main thread.
 */
package com.briberel.video.network.live;

import com.common.baselib.log.LogUtils;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.AccountManager;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.network.XInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRetrofitUtil {

    private static final int maxStale = 10080;
    private static LiveRetrofitUtil mInstance;
    private int maxAge = 6;
    private Retrofit mRetrofit;
    private LiveApiService mApiService;

    private LiveRetrofitUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();


        // If the cache directory cannot be used, the exception is logged and cache stays null,
        // which OkHttp accepts as running without a response cache; the size is 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        Cache cache = null;
        try {
            cache = new Cache(CommonUtils.getApp().getCacheDir(), 10 * 1024 * 1024);
        } catch (Exception e) {
            LogUtils.e("Could not create http cache", e);
        }

        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                //使用日志库log拦截器信息
                LogUtils.d("OkHttpMessage:" + message);
            }
        });
        httpLoggingInterceptor.setLevel(logLevel);
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees each request first, then the offline-cache handler configured with
        // maxStale, then the common headers.
        builder.cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new XInterceptor.CommonLog())
                .addInterceptor(new XInterceptor.CommonNoNetCache(maxStale))
                .addInterceptor(new XInterceptor.CommonHeader())
                .retryOnConnectionFailure(true);

        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(RetrofitUtil.serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mApiService = mRetrofit.create(LiveApiService.class);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static LiveRetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (LiveRetrofitUtil.class) {
                mInstance = new LiveRetrofitUtil();
            }
        }
        return mInstance;
    }

    public void card_recommend(Subscriber<ResponseBody> subscriber) {
        Observable<ResponseBody> t = mApiService.card_recommend();
        t.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void near_flow_old(Subscriber<ResponseBody> subscriber) {
        // Sends a fixed uid with the stored coordinates; appending an empty string turns whatever
        // AccountManager returns into its text form for the query.
        Observable<ResponseBody> t = mApiService.near_flow_old("613128153", AccountManager.getLongitude() + "", AccountManager.getLatitude() + "");
        t.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
