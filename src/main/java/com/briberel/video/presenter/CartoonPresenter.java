/*
 * Presenter that fetches book-store page data through CartoonRetrofitUtil and hands it to an
 * ICartoonView. Three public entry points send different requests: one channel request with a
 * fixed argument, one store request with no argument and one store request with a type. All three
 * share the same callbacks. A non-null payload is split by reData into banner, search-key, icon
 * and featured-list callbacks, a null payload triggers onReLoad, and onComplete follows in both
 * cases. Errors call onComplete, then onReLoad, then a toast with the message.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.CallBackSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.ICartoonView;

public class CartoonPresenter extends BasePresenter<ICartoonView> {

    private Context context;

    public CartoonPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void createModel() {

    }

    /**
     * 获取书城数据
     */
    public void getChannelInfo() {
        // The value 6 is passed to the channel request as it is. Each handler returns early when
        // isViewAttached() is false, so a response that arrives after the view detaches changes
        // nothing.
        CartoonRetrofitUtil.getInstance().getChannelInfo(6,new CallBackSubscriber<ResultBean<BookCitysBean>>(
                new SubscriberOnNextListener<ResultBean<BookCitysBean>>() {
                    @Override
                    public void onNext(ResultBean<BookCitysBean> ret) {
                        // This guard has to come before any getView() call, so a response for a
                        // view that has since detached is dropped.
                        if (!isViewAttached()) return;
                        BookCitysBean data = ret.data;
                        if (data != null) {
                            reData(data);
                        } else {
                            // A response that succeeds but carries no data is shown the same way
                            // as a failure: the view is asked to offer a reload.
                            getView().onReLoad();
                        }
                        // Runs after both branches, so the view's loading state ends whether or
                        // not data arrived.
                        getView().onComplete();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        // The error order is: end the loading state, show the reload option, then
                        // show the msg passed to the error callback.
                        getView().onComplete();
                        getView().onReLoad();
                        getView().showToastMsg(msg);
                    }
                }));
    }

    /**
     * 获取书城数据
     */
    public void bookStoreContent() {
        // Handled the same way as getChannelInfo; only the request differs. It takes no arguments,
        // and the subscriber's type is inferred from the listener.
        CartoonRetrofitUtil.getInstance().bookStoreContent(new CallBackSubscriber<>(
                new SubscriberOnNextListener<ResultBean<BookCitysBean>>() {
                    @Override
                    public void onNext(ResultBean<BookCitysBean> ret) {
                        if (!isViewAttached()) return;
                        BookCitysBean data = ret.data;
                        if (data != null) {
                            reData(data);
                        } else {
                            getView().onReLoad();
                        }
                        getView().onComplete();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        getView().onComplete();
                        getView().onReLoad();
                        getView().showToastMsg(msg);
                    }
                }));
    }

    /**
     * 按类型获取书城数据
     */
    public void bookStoreContent(int type) {
        // Same as the no-argument overload, except that type is forwarded unchanged to the
        // request. The response is rendered the same way.
        CartoonRetrofitUtil.getInstance().bookStoreContent(type, new CallBackSubscriber<>(
                new SubscriberOnNextListener<ResultBean<BookCitysBean>>() {
                    @Override
                    public void onNext(ResultBean<BookCitysBean> ret) {
                        if (!isViewAttached()) return;
                        BookCitysBean data = ret.data;
                        if (data != null) {
                            reData(data);
                        } else {
                            getView().onReLoad();
                        }
                        getView().onComplete();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isViewAttached()) return;
                        getView().onComplete();
                        getView().onReLoad();
                        getView().showToastMsg(msg);
                    }
                }));
    }

    //加载漫画书城数据
    private void reData(BookCitysBean data) {
        // Callers reach this only after their isViewAttached check has passed. onSuccess goes
        // first, then the four sections are handed over in a fixed order, each getter's value
        // passed as is, null included.
        getView().onSuccess();
        getView().onBanners(data.getBanners());
        getView().onSearchKey(data.getSearchKey());
        getView().onIconConfs(data.getIconConfs());
        getView().onBookFeaturedResults(data.getBookFeaturedResults());
    }

}
