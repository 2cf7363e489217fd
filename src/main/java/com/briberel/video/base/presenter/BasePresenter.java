/*
 * Base presenter that collects RxJava 1 subscriptions and cancels them all when its view detaches.
 */
package com.briberel.video.base.presenter;

import com.briberel.video.base.IBaseView;
import com.common.baselib.mvp.MvpBasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of one screen; the requests it adds are cancelled when its view goes.
 */
public abstract class BasePresenter<V extends IBaseView> extends MvpBasePresenter<V> {
    private CompositeSubscription subscriptions;

    public abstract void createModel();

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // The set is dropped after unsubscribing, because an unsubscribed
            // CompositeSubscription cancels anything added later at once; the next addSubscription
            // then makes a fresh one.
            subscriptions = null;
        }
    }
}
