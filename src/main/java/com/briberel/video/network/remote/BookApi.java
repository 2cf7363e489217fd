/*
 * Declares RxJava 2 Single endpoints for a book's chapter list and a chapter's content. The
 * leading slash on each path makes Retrofit resolve it from the host root, dropping any path in
 * the base URL.
 */
package com.briberel.video.network.remote;

import com.briberel.video.bean.BookChapterPackage;
import com.briberel.video.bean.ChapterInfoBean;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookApi {

    /**
     * 获取包含目录信息的BookChapterPackage对象
     *
     * @param bookId bookId
     */
    @GET("/youkong/book/chapter")
    Single<BookChapterPackage> getBookChapterPackage(@Query("bookId") String bookId, @Query("chapterId") String chapterId);

    /**
     * 获取包含章节内容的ChapterInfoBean对象
     *
     * @param bookId bookId
     */
    @GET("/youkong/book/getContent")
    Single<ChapterInfoBean> getChapterInfoPackage(@Query("bookId") String bookId, @Query("chapterId") String chapterId);
}
