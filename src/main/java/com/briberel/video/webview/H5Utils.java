package com.briberel.video.webview;

import android.webkit.WebView;

/**
 * Runs a "javascript:..." call in the page, on the web view's thread.
 */
public class H5Utils {

    public static void invokeJs(final WebView webView, final String jsUrl) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsUrl);
            }
        });
    }
}
