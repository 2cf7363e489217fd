/*
 * Writes to the Android log under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.common.baselib.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "briberel";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(Throwable t) {
        // The throwable's toString is the message, and its stack trace follows.
        Log.e(TAG, String.valueOf(t), t);
    }
}
