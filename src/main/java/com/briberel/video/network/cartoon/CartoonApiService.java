/*
 * Declares the book and comic HTTP endpoints as a Retrofit interface whose relative paths resolve
 * against the base URL of the Retrofit instance that creates it. Every method is a POST, yet all
 * arguments go out as URL query parameters rather than a request body. Each call returns an RxJava
 * 1 Observable that runs the request when subscribed and emits the decoded ResultBean wrapper,
 * whose payload type is fixed by the method's signature.
 */
package com.briberel.video.network.cartoon;

import com.common.baselib.bean.ResultBean;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.BookShelfHeadBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.HotSearchBean;
import com.briberel.video.bean.SysConfigBean;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface CartoonApiService {

	/**
	 * 章节目录
	 */
	@POST("book/chapter")
	Observable<ResultBean<List<BookChapterBean>>> bookChapter(@Query("bookId") String bookId, @Query("chapterId") String chapterId);

	/**
	 * Has no fixed path: the caller passes the full endpoint in url, which Retrofit uses in place
	 * of a relative path, and id is added as a query parameter, so one method can serve several
	 * endpoints that share the CollBookBean list shape.
	 */
	@POST
	Observable<ResultBean<List<CollBookBean>>> getRequestMoreData(@Url String url,@Query("id") String id);

	/*搜索 热门关键词 */
	@POST("search/hotSearch")
	Observable<ResultBean<List<HotSearchBean>>> hotSearch();

	/*热门关键词  */
	@POST("search/hotSearchKey")
	Observable<ResultBean<List<CollBookBean>>> hotSearchKey(@Query("id") String id);

	/**
	 * Takes only a book id and returns a list of CollBookBean entries tied to that book, in the
	 * same wrapper as the search and ranking lists.
	 */
	@POST("book/getOtherUserRead")
	Observable<ResultBean<List<CollBookBean>>> getOtherUserRead(@Query("bookId") String bookId);

	/**
	 * 搜索
	 */
	@POST("search/search")
	Observable<ResultBean<List<CollBookBean>>> search(@Query("searchKey") String searchKey, @Query("page") int page, @Query("pageSize")int pageSize);

	/**
	 * 书架头部 轮播图
	 */
	@POST("bookShelf/head")
	Observable<ResultBean<BookShelfHeadBean>> bookShelfHead();

	/**
	 * 书架添加
	 */
	@POST("bookShelf/add")
	Observable<ResultBean<String>> bookShelfAdd(@Query("bookId")String bookId);

	/**
	 * 书架删除
	 */
	@POST("bookShelf/delete")
	Observable<ResultBean<String>> bookShelfDelete(@Query("bookIds")String bookIds);

	/**
	 * 书城 内容
	 */
	@POST("bookStore/content")
	Observable<ResultBean<BookCitysBean>> bookStoreContent();

	/**
	 * 书城更多 列表
	 */
	@POST("briberel/book_store_more")
	Observable<ResultBean<List<CollBookBean>>> bookStoreMore(@Query("type") String type);

	/**
	 * 书城分类 内容
	 */
	@POST("classify/getChannelInfo")
	Observable<ResultBean<BookCitysBean>> getChannelInfo(@Query("id") int id);

	/**
	 * 漫画 内容
	 */
	@POST("classify/getChannelInfo")
	Observable<ResultBean<BookCitysBean>> bookStoreContent(@Query("id") int id);

	/**
	 * 获取排行榜单
	 */
	@POST("rank/getRankBooks")
	Observable<ResultBean<List<CollBookBean>>> getRankBooks(@Query("configId")int configId, @Query("dateType")int dateType);

	/**
	 * 去读 小说
	 */
	@POST("book/getContent")
	Observable<ResultBean<List<String>>> bookContent(@Query("bookId")String bookId, @Query("chapterId")Integer chapterId);

	/**
	 * 书籍详情
	 */
	@POST("book")
	Observable<ResultBean<BookDetailBean>> getBookDetails(@Query("id") String id);

	/**
	 * 书籍添加阅读时长
	 */
	@POST("book/addChapterReadTime")
	Observable<ResultBean<String>> addChapterReadTime(@Query("bookId") String bookId, @Query("chapterId")String chapterId, @Query("readTime")String readTime);

	/**
	 * 系统配置
	 */
	@POST("system/sysConfig")
	Observable<ResultBean<SysConfigBean>> sysConfig(@Query("param") String param);

}
