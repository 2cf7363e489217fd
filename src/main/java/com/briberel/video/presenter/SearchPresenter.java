/*
 * Runs the search screen: it keeps a search history in a list mirrored to SharedPreferences, loads
 * hot search terms, and runs keyword or hot-type searches through CartoonRetrofitUtil. initData
 * fills the in-memory list from storage, addHistory and delHistory change both copies, and search
 * records its key before querying. Network replies reach the ISearchView only while it is
 * attached. Searches end with onSearchFinish on success and on error, and a failed or empty result
 * shows the server message as a toast.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.HotSearchBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.ISearchView;
import com.briberel.video.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchPresenter extends BasePresenter<ISearchView> {
    private Context mContext;
    /**
     * Starts empty; addHistory saves only what this list holds, so entries stored earlier survive
     * only if initData loaded them first.
     */
    private List<String> searchHistoryList = new ArrayList<>();

    public SearchPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike the network callbacks, this calls the view without checking isViewAttached, so it
     * expects an attached view. Reversing puts the last stored entry first: stored a, b, c is
     * shown as c, b, a.
     */
    public void initData() {
        searchHistoryList.clear();
        // A stored value that is not a HashSet makes the cast throw before anything is added; the
        // catch leaves the list empty and the view still receives it.
        try {
            HashSet<String> searchHistorySet = (HashSet<String>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.SEARCH_HISTORY_LIST);
            if (searchHistorySet != null && searchHistorySet.size() > 0) {
                searchHistoryList.addAll(searchHistorySet);
            }
            Collections.reverse(searchHistoryList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getView().onSearchHistoryList(searchHistoryList);
    }

    /**
     * The view gets null here rather than an empty list, so onSearchHistoryList must accept null;
     * clearing the list keeps a later addHistory from writing the old keys back.
     */
    public void delHistory() {
        SharedPreferencesUtils.getInstance().removeObject(Constants.SpConstants.SEARCH_HISTORY_LIST);
        getView().onSearchHistoryList(null);
        searchHistoryList.clear();
    }

    public void hotSearch() {
        CartoonRetrofitUtil.getInstance().hotSearch(new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<List<HotSearchBean>>>() {
            @Override
            public void onNext(ResultBean<List<HotSearchBean>> resultBean) {
                // A failed result and a successful one with null data both end in a toast, while
                // onError does nothing, so a network failure leaves the view unchanged.
                if (!isViewAttached()) return;

                if (resultBean.isSuccess()) {
                    if (resultBean.data != null) {
                        getView().onHotSearchs(resultBean.data);
                    } else {
                        getView().showToastMsg(resultBean.message);
                    }
                } else {
                    getView().showToastMsg(resultBean.message);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        }, mContext));
    }

    public void getBooksByHotType(String hotType) {
        CartoonRetrofitUtil.getInstance().hotSearchKey(hotType, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
            @Override
            public void onNext(ResultBean<List<CollBookBean>> resultBean) {
                if (!isViewAttached()) return;

                // Called before the result is checked, and again in onError, so the view's
                // searching state ends on every reply.
                getView().onSearchFinish();
                if (resultBean.isSuccess()) {
                    if (resultBean.data != null) {
                        getView().onSearchResult(resultBean.data);
                    } else {
                        getView().showToastMsg(resultBean.message);
                    }
                } else {
                    getView().showToastMsg(resultBean.message);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (!isViewAttached()) return;

                getView().onSearchFinish();
            }
        }, mContext));
    }
    
    public void addHistory(String searchkey) {
        // A repeated key moves to the end, and the saved set keeps the order, so initData shows
        // the newest first. Every call rewrites the whole stored set.
        searchHistoryList.remove(searchkey);
        searchHistoryList.add(searchkey);
        // LinkedHashSet is a subclass of HashSet, which lets the HashSet cast in initData succeed
        // while keeping insertion order.
        HashSet<String> searchHistorySet = new LinkedHashSet<>(searchHistoryList);
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.SEARCH_HISTORY_LIST, searchHistorySet);
    }

    public void search(String searchkey) {
        // The key is saved before the request is sent, so it enters the history even when the
        // search fails.
        addHistory(searchkey);
        CartoonRetrofitUtil.getInstance().search(searchkey, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
            @Override
            public void onNext(ResultBean<List<CollBookBean>> resultBean) {
                if (!isViewAttached()) return;

                getView().onSearchFinish();
                if (resultBean.isSuccess()) {
                    if (resultBean.data != null) {
                        getView().onSearchResult(resultBean.data);
                    } else {
                        getView().showToastMsg(resultBean.message);
                    }
                } else {
                    getView().showToastMsg(resultBean.message);
                }
            }

            // Unlike getBooksByHotType, this error path also shows the error text to the user.
            @Override
            public void onError(int errorCode, String msg) {
                if (!isViewAttached()) return;

                getView().onSearchFinish();
                getView().showToastMsg(msg);
            }
        }, mContext));
    }

    @Override
    public void createModel() {

    }
}
