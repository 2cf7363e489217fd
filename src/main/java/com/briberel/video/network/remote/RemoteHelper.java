/*
 * A lazy singleton that holds one Retrofit instance for RxJava 2 services. It uses RetrofitUtil's
 * client and serverUrl, so these requests share the token header, logging and connections with the
 * RxJava 1 clients. Callers create their own service interfaces from getRetrofit.
 */
package com.briberel.video.network.remote;

import com.briberel.video.network.RetrofitUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the RxJava 2 book API (BookApi), on the app's server and client.
 */
public class RemoteHelper {
    private static RemoteHelper sInstance;
    private final Retrofit mRetrofit;

    /**
     * The base URL has no "youkong/" suffix, unlike CartoonRetrofitUtil. The RxJava2 adapter makes
     * service methods return io.reactivex types such as Single instead of rx.Observable.
     */
    private RemoteHelper() {
        mRetrofit = new Retrofit.Builder()
                .client(RetrofitUtil.getInstance().getClient())
                .baseUrl(RetrofitUtil.serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one Retrofit.
     */
    public static synchronized RemoteHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteHelper();
        }
        return sInstance;
    }

    /**
     * Retrofit.create can be called on this as often as needed. Each call returns a new service
     * proxy over the same client.
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
