/*
 * Calls JavaScript functions in a page from native code; each method hands a fixed javascript: URL
 * to H5Utils.invokeJs for the given WebView.
 */
package com.briberel.video.webview.inreractive;

import android.webkit.WebView;

import com.briberel.video.webview.H5Utils;

public class AndroidInvokeH5 {

    public static final String CLOSE_TITLE = "javascript:closeTitle()";


    public static void refreshPage(WebView webview) {
        H5Utils.invokeJs(webview, "javascript:onRefreshPage()");
    }

    /**
     * 分享成功回调H5方法
     */
    public static void shareListener(WebView webView) {
        H5Utils.invokeJs(webView, "javascript:shareSuccess()");
    }

    /**
     * 调用H5-分享BTN
     */
    public static void callShareBtn(WebView webView) {
        H5Utils.invokeJs(webView, "javascript:callshareAndroidIos()");
    }


}
