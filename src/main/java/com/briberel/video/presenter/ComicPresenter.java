/*
 * Presenter for the comic reader, making three independent requests through CartoonRetrofitUtil.
 * sysConfig fetches one config entry and caches its value in SharedPreUtils under the same key it
 * asked for. loadCategory builds the chapter list the same way as CatalogPresenter.loadCategory.
 * loadChapterContent turns a chapter's list of image URLs into a ComicBean whose pages each carry
 * their position, the page count and the chapter index. The chapter and content requests use a
 * ProgressSubscriber bound to the stored context; the config request uses a CallBackSubscriber.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.ComicBean;
import com.briberel.video.bean.SysConfigBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.IComicView;
import com.briberel.video.utils.SharedPreUtils;
import com.briberel.video.utils.StringUtils;
import com.briberel.video.utils.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class ComicPresenter extends BasePresenter<IComicView> {

    private Context context;

    public ComicPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void createModel() {

    }

    //获取系统配置
    public void sysConfig(){
        // The same string serves as the key sent to the server and the SharedPreUtils key, so
        // anyone reading the cached value must use that key. A null data payload leaves any
        // previously stored value in place, and errors are ignored.
        CartoonRetrofitUtil.getInstance().sysConfig("manhua_qingxidu", new CallBackSubscriber<ResultBean<SysConfigBean>>(new SubscriberOnNextListener<ResultBean<SysConfigBean>>() {
            @Override
            public void onNext(ResultBean<SysConfigBean> ret) {
                // Returns before caching when the view has detached, so the value is saved only
                // while a view is attached.
                if(!isViewAttached()) return;
                if(ret.data !=null){
                    SharedPreUtils.getInstance().putString("manhua_qingxidu",ret.data.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    /**
     * 书籍目录
     */
    public void loadCategory(final String bookId) {
        CartoonRetrofitUtil.getInstance().bookChapter(bookId, "0",
                new ProgressSubscriber<ResultBean<List<BookChapterBean>>>(new SubscriberOnNextListener<ResultBean<List<BookChapterBean>>>() {
                    @Override
                    public void onNext(ResultBean<List<BookChapterBean>> ret) {
                        if(!isViewAttached()) return ;
                        // Null data ends the callback silently, and no category is shown.
                        if(ret.data == null) return;
                        // Replaces any book id sent by the server with the requested one before
                        // the beans are copied into TxtChapter objects.
                        for (BookChapterBean bean : ret.data) {
                            bean.setBookId(bookId);
                        }
                        final List<TxtChapter> chapters = new ArrayList<>(ret.data.size());
                        for (BookChapterBean bean : ret.data) {
                            TxtChapter chapter = new TxtChapter();
                            chapter.setBookId(bean.getBookId());
                            chapter.setId(bean.getId());
                            // Titles go through StringUtils.convertCC with the application
                            // context; id and link are copied unchanged.
                            chapter.setTitle(StringUtils.convertCC(bean.getTitle(), CommonUtils.getApp()));
                            chapter.setLink(bean.getLink());
                            chapters.add(chapter);
                        }
                        getView().showCategory(chapters);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        ToastUtil.showToastShort(context, msg);
                    }
                }, context));

    }

    /**
     * 章节内容
     */
    public void loadChapterContent(final String bookId,
                                   final Integer chapterId, final Integer index,final String chapterTitle,boolean isLoad) {
        // Only bookId and chapterId go into the request. index and chapterTitle are not sent; they
        // are copied into the result bean.
        CartoonRetrofitUtil.getInstance().bookContent(bookId, chapterId,
                new ProgressSubscriber<ResultBean<List<String>>>(new SubscriberOnNextListener<ResultBean<List<String>>>() {
                    @Override
                    public void onNext(ResultBean<List<String>> ret) {
                        if(!isViewAttached()) return;
                        List<String> data = ret.data;
                        // Null data produces a fixed retry message through the view's toast, and
                        // showContent is not called.
                        if (data == null) {
                            getView().showToastMsg("获取漫画失败，请重新获取");
                        } else {
                            ComicBean comicBean = new ComicBean();
                            comicBean.setChapterId(chapterId);
                            comicBean.setIndex(index);
                            comicBean.setChapterTitle(chapterTitle);
                            List<ComicBean.Bean> list = new ArrayList<>();
                            // i counts pages from 0 as the loop walks the URLs in response order.
                            // For three URLs the beans get indexes 0, 1 and 2, each with listCount
                            // 3 and chapterIndex equal to the index argument.
                            int i =0;
                            for (String url:ret.data) {
                                ComicBean.Bean bean = new ComicBean.Bean();
                                bean.setImgUrl(url);
                                bean.setIndex(i);
                                // The size is the same on every iteration, so every page bean
                                // carries the chapter's total page count.
                                bean.setListCount(ret.data.size());
                                bean.setChapterIndex(index);
                                list.add(bean);
                                i++;
                            }
                            comicBean.setList(list);
                            getView().showContent(comicBean);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        // Errors show the message with the stored context, and showContent is not
                        // called.
                        ToastUtil.showToastShort(context,msg);
                    }
                },context));
    }

}
