/*
 * Loads a ranked list of CollBookBean from CartoonRetrofitUtil and passes it to IRankingView.
 * Every response or error that arrives while the view is attached ends with onLoadFinished, and
 * data reaches onLoadData only when the result succeeds and carries a non-null list.
 */
package com.briberel.video.presenter;

import android.content.Context;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.briberel.video.base.presenter.BasePresenter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.network.cartoon.CartoonRetrofitUtil;
import com.briberel.video.ui.iview.IRankingView;

import java.util.List;

public class RankingPresenter extends BasePresenter<IRankingView> {

    private Context mContext;

    public RankingPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * configId (the ranking) and dateType (the period) go straight into the rank request.
     */
    public void ranking(int configId, int dateType) {
        // The ProgressSubscriber is given the stored context.
        CartoonRetrofitUtil.getInstance().getRankBooks(configId, dateType, new ProgressSubscriber<>(new SubscriberOnNextListener<ResultBean<List<CollBookBean>>>() {
            @Override
            public void onNext(ResultBean<List<CollBookBean>> result) {
                if (!isViewAttached()) {
                    return;
                }
                // Called before the result is examined, so loading ends on success and on failure
                // alike.
                getView().onLoadFinished();
                if (result.isSuccess()) {
                    // A successful result with null data is reported through its message, as a
                    // failed result is.
                    if(result.data != null) {
                        getView().onLoadData(result.data);
                    }else{
                        getView().showToastMsg(result.message);
                    }
                } else {
                    getView().showToastMsg(result.message);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Skips the view entirely once it is detached.
                if (!isViewAttached()) {
                    return;
                }
                // Here the message comes before onLoadFinished, the reverse of the onNext order.
                getView().showToastMsg(msg);
                getView().onLoadFinished();
            }
        }, mContext));
    }

    @Override
    public void createModel() {
    }
}
