/*
 * Loads the extra book lists behind the bookstore's "more" screens and hands them to
 * IBookCityMoreView. Both methods call CartoonRetrofitUtil with a ProgressSubscriber built from
 * the presenter's context and handle the reply the same way: end the loading state, then pass a
 * non-null list to onBookMoreList or show the server message.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.IBookCityMoreView;

import java.util.List;

public class BookCityMorePresenter extends BasePresenter<IBookCityMoreView> {

    private Context mContext;

    public BookCityMorePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void createModel() {
    }

    /**
     * 漫画书城更多
     */
    public void bookStoreMore(int type) {
        // type is sent as its decimal string; for example, 3 becomes "3".
        CartoonRetrofitUtil.getInstance().bookStoreMore(type + "", new ProgressSubscriber<ResultBean<List<CollBookBean>>>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
            @Override
            public void onNext(ResultBean<List<CollBookBean>> result) {
                // Replies that arrive after the view has been detached are dropped without
                // touching it.
                if(!isViewAttached()) return;
                // Called before the result is checked, so the loading state ends on every reply,
                // failures included.
                getView().onLoadFinished();
                if(result.isSuccess()){
                    if(result.data != null){
                        getView().onBookMoreList(result.data);
                    }else {
                        getView().showToastMsg(result.message);
                    }
                }else {
                    getView().showToastMsg(result.message);
                }
            }
            @Override
            public void onError(int code, String msg) {
                if(!isViewAttached()) return;
                getView().showToastMsg(msg);
                // On transport or server errors the toast is shown first, then loading is ended as
                // in onNext.
                getView().onLoadFinished();
            }
        }, mContext));
    }

    /**
    * 更多
    */
    public void getRequestMoreData(String url, int id) {
        // url and the id string are forwarded unchanged; the handler is the same as in
        // bookStoreMore, so the view cannot tell which request filled the list.
        CartoonRetrofitUtil.getInstance().getRequestMoreData(url,id + "",  new ProgressSubscriber<ResultBean<List<CollBookBean>>>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
            @Override
            public void onNext(ResultBean<List<CollBookBean>> result) {
                if(!isViewAttached()) return;
                getView().onLoadFinished();
                if(result.isSuccess()){
                    if(result.data != null){
                        getView().onBookMoreList(result.data);
                    }else {
                        getView().showToastMsg(result.message);
                    }
                }else {
                    getView().showToastMsg(result.message);
                }
            }
            @Override
            public void onError(int code, String msg) {
                if(!isViewAttached()) return;
                getView().showToastMsg(msg);
                getView().onLoadFinished();
            }
        }, mContext));
    }
}
