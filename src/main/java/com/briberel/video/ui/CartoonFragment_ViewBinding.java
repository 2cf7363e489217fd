/*
 * Connects CartoonFragment's annotated fields and click methods to the views under a given root,
 * and undoes that in unbind. Each required lookup throws an exception naming the field when the id
 * is missing or the view has another type. The search row calls the no-argument onViewClicked and
 * the reload text calls the one taking the view; both go through debouncing listeners that ignore
 * rapid repeated taps.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;
import com.briberel.video.widget.xbanner.XBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CartoonFragment_ViewBinding implements Unbinder {
    private CartoonFragment target;

    /**
     * These two views are kept only so that unbind can remove their click listeners.
     */
    private View rlSearchView;
    private View tvReloadView;

    public CartoonFragment_ViewBinding(final CartoonFragment target, View source) {
        this.target = target;

        View view;
        target.searchKey = Utils.findRequiredViewAsType(source, R.id.searchKey, "field 'searchKey'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        rlSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.rvIcons = Utils.findRequiredViewAsType(source, R.id.rv_icons, "field 'rvIcons'", RecyclerView.class);
        target.bookContentList = Utils.findRequiredViewAsType(source, R.id.book_content_list, "field 'bookContentList'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onViewClicked'");
        target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
        tvReloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CartoonFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchKey = null;
        target.rlSearch = null;
        target.banner = null;
        target.rvIcons = null;
        target.bookContentList = null;
        target.swipeRefreshLayout = null;
        target.tvReload = null;
        target.smartRefreshLayout = null;

        // Detaching the listeners stops these views from holding on to the fragment after unbind.
        rlSearchView.setOnClickListener(null);
        rlSearchView = null;
        tvReloadView.setOnClickListener(null);
        tvReloadView = null;
    }
}
