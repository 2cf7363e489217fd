/*
 * Shows a web page in an X5WebView under a toolbar title, both read from the Intent extras that
 * open() writes. initData prepares a cookie for the url before loading it, the back key walks the
 * page history before closing, and onDestroy tears the web view down.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.log.LogUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.webview.X5WebView;

public class WebActivity extends BaseActivity {

  private String mUrl;
  @BindView(R.id.webview)
  X5WebView mWebView;
  @BindView(R.id.toolbar_title)
  TextView title;

  /**
   * Same as the four-argument open with isImmerse set to false.
   */
  public static void open(Context context, String url, String name) {
    open(context, url, false, name);
  }

  public static void open(Context context, String url, boolean isImmerse, String name) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("isImmerse", isImmerse);
    intent.putExtra("title", name);
    context.startActivity(intent);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_web;
  }

  @Override protected MvpBasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    mUrl = getIntent().getStringExtra("url");

    String name = getIntent().getStringExtra("title");
    title.setText(name);

    LogUtils.i("url-----" + mUrl);

    // Cookies are accepted and a token cookie is set for the url, then written out
    // (CookieSyncManager before Lollipop, flush() after) before loadUrl so the first request can
    // carry it.
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    cookieManager.setCookie(mUrl, "token=" + "");

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.getInstance().sync();
    } else {
      CookieManager.getInstance().flush();
    }
    mWebView.loadUrl(mUrl);
  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // The view is hidden and destroyed before super.onDestroy so it stops drawing and frees its
      // resources while the activity is still intact.
      mWebView.setVisibility(View.GONE);
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back steps through the page history first and closes the screen only when there is nothing
    // left to go back to.
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      finish();
    }
  }

  @OnClick(R.id.toolbar_back)
  public void onViewClicked() {
    finish();
  }
}
