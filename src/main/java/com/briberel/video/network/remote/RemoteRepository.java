/*
 * Wraps BookApi behind a lazily created singleton that takes its Retrofit instance from
 * RemoteHelper. Chapter lists are unwrapped from their package and reduced to a plain list, while
 * chapter content is returned as the raw response object.
 */
package com.briberel.video.network.remote;

import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.ChapterInfoBean;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class RemoteRepository {
    private static final String TAG = "RemoteRepository";

    private Retrofit mRetrofit;
    private BookApi mBookApi;
    private static RemoteRepository sInstance;

    private RemoteRepository() {
        mRetrofit = RemoteHelper.getInstance().getRetrofit();
        mBookApi = mRetrofit.create(BookApi.class);
    }

    public static RemoteRepository getInstance() {
        if (sInstance == null) {
            synchronized (RemoteHelper.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * 目录
     */
    public Single<List<BookChapterBean>> getBookChapters(String bookId) {
        return mBookApi.getBookChapterPackage(bookId,"0")
                .map(chapterPackage -> {
                    // A code other than 200 or a missing chapter list becomes an empty list, so
                    // subscribers see success with no chapters; transport or parse failures still
                    // arrive as Single errors.
                    if (chapterPackage.getCode() == 200 && chapterPackage.getChapters() != null) {
                        return chapterPackage.getChapters();
                    } else {
                        return new ArrayList<BookChapterBean>(1);
                    }
                });
    }

    /**
     * 具体内容
     */
    public Single<ChapterInfoBean> getChapterInfo(String bookId, String chapterId) {


        return mBookApi.getChapterInfoPackage(bookId, chapterId);
    }
}
