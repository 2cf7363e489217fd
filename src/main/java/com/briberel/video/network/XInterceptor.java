/*
 * Holds three OkHttp interceptors that clients add to their builders. Each one either passes the
 * request on unchanged or rebuilds it with one change before calling chain.proceed. The only
 * shared state any of them reads is the current token, fetched on every request.
 */
package com.briberel.video.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.briberel.video.AccountManager;
import com.common.baselib.log.LogUtils;
import com.common.baselib.utils.CommonUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptors that every client of the app adds.
 */
public class XInterceptor {

    /**
     * Logs each request and the code it got.
     */
    public static class CommonLog implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Logs only after proceed returns. When the call fails with an IOException, the
            // exception propagates and nothing is logged.
            Response response = chain.proceed(request);
            LogUtils.i(request.method() + " " + request.url() + " -> " + response.code());
            return response;
        }
    }

    /**
     * Without a network, answers from the cache, up to maxStale minutes old.
     */
    public static class CommonNoNetCache implements Interceptor {
        /**
         * Measured in minutes. For example, 60 accepts a cached response that went stale up to an
         * hour ago.
         */
        private final int maxStale;

        public CommonNoNetCache(int maxStale) {
            this.maxStale = maxStale;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            ConnectivityManager cm = (ConnectivityManager) CommonUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager counts the same as no connection, so the request falls
            // back to the cache.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                // With only-if-cached, OkHttp never touches the network. When no cached copy is
                // fresh enough, or the client has no Cache, it answers with a 504 response instead
                // of throwing. While online, the request passes through untouched.
                request = request.newBuilder()
                        .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(maxStale, TimeUnit.MINUTES).build())
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Sends the logged-in user's token, read for each request.
     */
    public static class CommonHeader implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read on every request, so logging in or out applies to the next call without
            // rebuilding the client.
            String token = AccountManager.getToken();
            Request request = chain.request();
            if (!TextUtils.isEmpty(token)) {
                // header replaces any token header the request already had instead of adding a
                // second one. An empty or null token sends the request without the header.
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }
    }
}
