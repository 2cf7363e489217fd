/*
 * Sets itself up for script-driven pages and serves the IH5InvokeAndroid calls. login opens
 * QuickLogonActivity, backTrack goes back in the web history or closes the host Activity once
 * there is none, and toShare hands the page title and URL to the system share chooser.
 */
package com.briberel.video.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.webview.inreractive.IH5InvokeAndroid;

/**
 * The app's web view: pages run their scripts and open their links inside it, and it answers the
 * page's requests to log in, go back and share.
 */
public class X5WebView extends WebView implements IH5InvokeAndroid {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes links load in this view instead of in a browser app.
        setWebViewClient(new WebViewClient());
    }

    @Override
    public void login() {
        getContext().startActivity(new Intent(getContext(), QuickLogonActivity.class));
    }

    @Override
    public void backTrack() {
        // When the history is empty and the context is not an Activity, nothing happens.
        if (canGoBack()) {
            goBack();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void toShare(String jsonParam) {
        // The shared text is the current title and URL joined by a space.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getTitle() + " " + getUrl());
        getContext().startActivity(Intent.createChooser(intent, null));
    }
}
