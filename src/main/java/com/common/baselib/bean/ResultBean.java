package com.common.baselib.bean;

/**
 * Envelope of every server reply: {code, message, data}. Code 200 means success.
 */
public class ResultBean<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
