/*
 * A lazy singleton that builds a Retrofit CartoonApiService on the shared OkHttpClient, with base
 * URL serverUrl plus "youkong/". Each public method passes its arguments straight to the matching
 * service method and hands the resulting Observable to call. call subscribes on IO, delivers on
 * the main thread and returns nothing, so a caller cancels only by unsubscribing its own
 * Subscriber. Unlike RetrofitUtil, replies are typed beans rather than strings, and no 401 check
 * runs, so ReLoginEvent is never posted from here.
 */
package com.briberel.video.network.cartoon;

import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.BookShelfHeadBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.HotSearchBean;
import com.briberel.video.bean.SysConfigBean;
import com.briberel.video.network.RetrofitUtil;
import com.common.baselib.bean.ResultBean;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client of the book API, under youkong/ on the app's server. Replies arrive on the main thread.
 */
public class CartoonRetrofitUtil {
    /**
     * Search has no paging in the app: the first page, large enough for every match.
     */
    private static final int SEARCH_PAGE_SIZE = 50;
    /**
     * Created on the first getInstance call. Creating it also creates RetrofitUtil's instance if
     * that does not exist yet.
     */
    private static CartoonRetrofitUtil mInstance;
    private final CartoonApiService mApiService;

    /**
     * Reuses RetrofitUtil's client, so these requests carry the same token header and are logged
     * the same way. "youkong/" keeps its trailing slash because Retrofit requires one on a base
     * URL.
     */
    private CartoonRetrofitUtil() {
        mApiService = new Retrofit.Builder()
                .client(RetrofitUtil.getInstance().getClient())
                .baseUrl(RetrofitUtil.serverUrl() + "youkong/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CartoonApiService.class);
    }

    /**
     * Synchronized so concurrent first calls build only one service.
     */
    public static synchronized CartoonRetrofitUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CartoonRetrofitUtil();
        }
        return mInstance;
    }

    /**
     * unsubscribeOn(io) makes cancelling the underlying call happen off the main thread. Errors
     * reach the subscriber's onError on the main thread, like results do.
     */
    private static <T> void call(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void bookChapter(String bookId, String chapterId, Subscriber<ResultBean<List<BookChapterBean>>> subscriber) {
        call(mApiService.bookChapter(bookId, chapterId), subscriber);
    }

    public void getRequestMoreData(String url, String id, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.getRequestMoreData(url, id), subscriber);
    }

    public void hotSearch(Subscriber<ResultBean<List<HotSearchBean>>> subscriber) {
        call(mApiService.hotSearch(), subscriber);
    }

    public void hotSearchKey(String id, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.hotSearchKey(id), subscriber);
    }

    public void getOtherUserRead(String bookId, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.getOtherUserRead(bookId), subscriber);
    }

    /**
     * Always asks for page 1 with 50 results, so a search with 70 matches returns only the first
     * 50.
     */
    public void search(String searchKey, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.search(searchKey, 1, SEARCH_PAGE_SIZE), subscriber);
    }

    public void bookShelfHead(Subscriber<ResultBean<BookShelfHeadBean>> subscriber) {
        call(mApiService.bookShelfHead(), subscriber);
    }

    public void bookStoreContent(Subscriber<ResultBean<BookCitysBean>> subscriber) {
        call(mApiService.bookStoreContent(), subscriber);
    }

    public void bookStoreMore(String type, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.bookStoreMore(type), subscriber);
    }

    public void getChannelInfo(int id, Subscriber<ResultBean<BookCitysBean>> subscriber) {
        call(mApiService.getChannelInfo(id), subscriber);
    }

    /**
     * An overload of the no-argument bookStoreContent that passes an id to a separate service
     * method.
     */
    public void bookStoreContent(int id, Subscriber<ResultBean<BookCitysBean>> subscriber) {
        call(mApiService.bookStoreContent(id), subscriber);
    }

    /**
     * Both values go to the service unchanged. Nothing here checks their ranges.
     */
    public void getRankBooks(int configId, int dateType, Subscriber<ResultBean<List<CollBookBean>>> subscriber) {
        call(mApiService.getRankBooks(configId, dateType), subscriber);
    }

    public void bookContent(String bookId, Integer chapterId, Subscriber<ResultBean<List<String>>> subscriber) {
        call(mApiService.bookContent(bookId, chapterId), subscriber);
    }

    public void getBookDetails(String id, Subscriber<ResultBean<BookDetailBean>> subscriber) {
        call(mApiService.getBookDetails(id), subscriber);
    }

    /**
     * All three values are strings, passed as given. The reply carries a String and callers may
     * ignore it.
     */
    public void addChapterReadTime(String bookId, String chapterId, String readTime, Subscriber<ResultBean<String>> subscriber) {
        call(mApiService.addChapterReadTime(bookId, chapterId, readTime), subscriber);
    }

    public void sysConfig(String param, Subscriber<ResultBean<SysConfigBean>> subscriber) {
        call(mApiService.sysConfig(param), subscriber);
    }
}
