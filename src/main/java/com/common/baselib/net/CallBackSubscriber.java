/*
 * Adapts an Rx Subscriber to SubscriberOnNextListener. onCompleted does nothing, and with a null
 * listener results are dropped and errors are only logged.
 */
package com.common.baselib.net;

import com.common.baselib.log.LogUtils;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands each result to the listener and turns a failure into onError(code, msg).
 */
public class CallBackSubscriber<T> extends Subscriber<T> {
    private final SubscriberOnNextListener<T> listener;

    public CallBackSubscriber(SubscriberOnNextListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
        // HTTP errors give the status code and the exception message, IO errors keep -1 and the
        // fixed text, and any other error gives -2 with its own message.
        int code = -1;
        String msg = "网络连接失败，请稍后重试";
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            msg = e.getMessage();
        } else if (!(e instanceof IOException)) {
            code = -2;
            msg = e.getMessage();
        }
        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
