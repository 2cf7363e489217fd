/*
 * Gets one request's result, or its failure as a code and message.
 */
package com.common.baselib.net;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(int code, String msg);
}
