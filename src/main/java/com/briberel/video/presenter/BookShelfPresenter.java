/*
 * Loads the bookshelf header through CartoonRetrofitUtil with a ProgressSubscriber and passes its
 * image value to IBookShelfView.onHeadImg, dropping replies once the view has detached.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookShelfHeadBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.IBookShelfView;

public class BookShelfPresenter extends BasePresenter<IBookShelfView> {

    private Context mContext;

    public BookShelfPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void createModel() {
    }

    /**
     * 书架头部图片
     */
    public void bookShelfHead() {
        CartoonRetrofitUtil.getInstance().bookShelfHead(new ProgressSubscriber<ResultBean<BookShelfHeadBean>>(new SubscriberOnNextListener<ResultBean<BookShelfHeadBean>>() {
            @Override
            public void onNext(ResultBean<BookShelfHeadBean> result) {
                if(!isViewAttached()) return;
                // Only the presence of data is checked, not isSuccess, so any reply that carries
                // data updates the header and a reply without data changes nothing.
                BookShelfHeadBean data = result.data;
                if (result.data != null) {
                    getView().onHeadImg(data.getBookShelfHead().getImg());
                }
            }
            @Override
            public void onError(int code, String msg) {
                // Errors appear as a toast with the error message.
                if(!isViewAttached()) return;
                getView().showToastMsg(msg);
            }
        }, mContext));
    }
}
