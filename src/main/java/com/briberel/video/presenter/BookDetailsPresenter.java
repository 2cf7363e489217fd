/*
 * Fetches a book's detail record and a list of related books for IBookDetailsView through
 * CartoonRetrofitUtil. Both requests use a CallBackSubscriber without a context, and each reply is
 * dropped if the view has already detached. A successful reply with data reaches the view; a
 * failed one, or a success without data, shows the server message instead.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookDetailBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.IBookDetailsView;

import java.util.List;

public class BookDetailsPresenter extends BasePresenter<IBookDetailsView> {

    private Context mContext;

    public BookDetailsPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void createModel() {
    }

    /**
    * 获取书籍详情
    */
    public void book(String bookId) {
        // bookId goes straight to the details request; there is no loading callback here, so the
        // view only hears back through onBookData or a toast.
        CartoonRetrofitUtil.getInstance().getBookDetails( bookId,
                new CallBackSubscriber<ResultBean<BookDetailBean>>(new SubscriberOnNextListener<ResultBean<BookDetailBean>>() {
                    @Override
                    public void onNext(ResultBean<BookDetailBean> bean) {
                        if(!isViewAttached()) return;
                        if(bean.isSuccess()){
                            if(bean.data != null){
                                // Unpacks the detail bean into four arguments: the book, its
                                // chapter field and the two flags isInShoucang and isInBookStore.
                                getView().onBookData(bean.data.getBook(),bean.data.getChapter(),bean.data.isInShoucang(),bean.data.isInBookStore());
                            }else {
                                getView().showToastMsg(bean.message);
                            }
                        }else {
                            getView().showToastMsg(bean.message);
                        }
                    }
                    @Override
                    public void onError(int code, String msg) {
                        // Errors only show a toast.
                        if(!isViewAttached()) return;
                        getView().showToastMsg(msg);
                    }
                }));
    }

    /**
    * 其他读者在读的推荐
    */
    public void otherTuijian(String bookId) {
        // Requests the books tied to bookId and passes a non-null list to onOtherTuijianList.
        CartoonRetrofitUtil.getInstance().getOtherUserRead( bookId,
                new CallBackSubscriber<ResultBean<List<CollBookBean>>>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
                    @Override
                    public void onNext(ResultBean<List<CollBookBean>> bean) {
                        if(!isViewAttached()) return;
                        if(bean.isSuccess()){
                            if(bean.data != null){
                                getView().onOtherTuijianList(bean.data);
                            }else {
                                getView().showToastMsg(bean.message);
                            }
                        }else {
                            getView().showToastMsg(bean.message);
                        }
                    }
                    // Errors from this request make no call on the view, so the screen keeps
                    // whatever it showed before.
                    @Override
                    public void onError(int code, String msg) {
                    }
                }));
    }
}
