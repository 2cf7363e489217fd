/*
 * Callbacks a WebView implements so H5Interactive can forward page requests to it.
 */
package com.briberel.video.webview.inreractive;

public interface IH5InvokeAndroid {
    void login();

    void backTrack();

    void toShare(String jsonParam);
}
