/*
 * Loads a book's chapter list and turns it into TxtChapter objects for an ICatalogView.
 * loadCategory calls CartoonRetrofitUtil.bookChapter with a fixed "0" second argument, through a
 * ProgressSubscriber tied to the stored context. On success each BookChapterBean is stamped with
 * the requested book id and copied into a TxtChapter, with its title run through
 * StringUtils.convertCC. The whole list then goes to showCategory in server order, and failures
 * only show a short toast.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.ICatalogView;
import com.briberel.video.utils.StringUtils;
import com.briberel.video.utils.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class CatalogPresenter extends BasePresenter<ICatalogView>{

    private Context mContext;
    public CatalogPresenter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void createModel() {

    }

    /**
     * 书籍目录
     * @param bookId
     */
    public void loadCategory(final String bookId) {
        CartoonRetrofitUtil.getInstance().bookChapter(bookId, "0",
                new ProgressSubscriber<ResultBean<List<BookChapterBean>>>(new SubscriberOnNextListener<ResultBean<List<BookChapterBean>>>() {
                    @Override
                    public void onNext(ResultBean<List<BookChapterBean>> ret) {
                        if (!isViewAttached()) return;
                        // A null list ends the callback without telling the view, so showCategory
                        // is not called.
                        if(ret.data == null) return;
                        // Stamps every bean with the requested bookId before copying, so each
                        // TxtChapter's book id comes from the method argument, not from the
                        // server.
                        for (BookChapterBean bean : ret.data) {
                            bean.setBookId(bookId);
                        }
                        // Sized to the response so the list never grows during the copy. An empty
                        // response yields an empty list that is still passed to showCategory.
                        final List<TxtChapter> chapters = new ArrayList<>(ret.data.size());
                        for (BookChapterBean bean : ret.data) {
                            TxtChapter chapter = new TxtChapter();
                            chapter.setBookId(bean.getBookId());
                            chapter.setId(bean.getId());
                            // convertCC is given the application context from
                            // CommonUtils.getApp(), not mContext.
                            chapter.setTitle(StringUtils.convertCC(bean.getTitle(),CommonUtils.getApp()));
                            chapter.setLink(bean.getLink());
                            chapters.add(chapter);
                        }
                        getView().showCategory(chapters);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        // The toast uses the stored mContext, not the view.
                        ToastUtil.showToastShort(mContext,msg);
                    }
                },mContext));

    }

}
