/*
 * Routes page requests for login, going back and sharing to the WebView itself, logging each call
 * before casting the view to IH5InvokeAndroid and calling the matching method.
 */
package com.briberel.video.webview.inreractive;

import android.webkit.WebView;

import com.common.baselib.log.LogUtils;

public class H5Interactive {

    private static final String TAG = "H5Interactive";

    public static void login(WebView webView) {
        LogUtils.i( "H5Interactive--login1--");
        ((IH5InvokeAndroid) webView).login();

    }

    public static void login(WebView webView, String jsonParam) {
        LogUtils.i( "H5Interactive--login2--");
        ((IH5InvokeAndroid) webView).login();
    }


    public static void backTrack(WebView webView) {
        LogUtils.i( "H5Interactive--backTrack2--");
        ((IH5InvokeAndroid) webView).backTrack();
    }

    public static void toShare(WebView webView, String jsonParam) {
        LogUtils.i( "H5Interactive--toShare--" + jsonParam);
        ((IH5InvokeAndroid) webView).toShare(jsonParam);
    }



}
