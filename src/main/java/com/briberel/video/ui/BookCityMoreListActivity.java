/*
 * Lists a set of books in one vertical list that the user can pull to refresh; tapping an item
 * opens BookDetailsActivity with that book's id. The two toActivity helpers pass the list type and
 * title, and optionally a load URL and id. initData(Bundle) finds the views, reads those extras
 * through initData() and then asks the presenter for data: type -3 uses loadUrl and id, and every
 * other type uses the book-store request. The presenter answers through onBookMoreList, which
 * replaces the whole list, and onLoadFinished, which stops the refresh animation.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briberel.video.R;
import com.briberel.video.adapter.BookListAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.base.adapter.IBaseRecyclerAdapter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.presenter.BookCityMorePresenter;
import com.briberel.video.ui.iview.IBookCityMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BookCityMoreListActivity extends BaseActivity<BookCityMorePresenter> implements View.OnClickListener,
        IBookCityMoreView, OnRefreshListener {

    private SmartRefreshLayout smartRefreshLayout;
    private ImageView toolbar_back;
    private TextView toolbar_title;
    private RecyclerView recyclerView;

    private BookListAdapter mAdapter;
    /**
     * Cleared and refilled in place by onBookMoreList, then redrawn through the adapter.
     */
    private List<CollBookBean> mData = new ArrayList<>();
    private String title = "";
    /**
     * type picks the request; id is used only with type -3.
     */
    private int type, id;

    private String loadUrl = "";

    public static void toActivity(Context context, int type, String title) {
        Intent it = new Intent(context, BookCityMoreListActivity.class);
        it.putExtra("type", type);
        it.putExtra("title", title);
        context.startActivity(it);
    }

    /**
     * This is the only helper that sets loadUrl and id, and they are read only when type is -3.
     */
    public static void toActivity(Context context, int type, String loadUrl, int id, String title) {
        Intent it = new Intent(context, BookCityMoreListActivity.class);
        it.putExtra("type", type);
        it.putExtra("loadUrl", loadUrl);
        it.putExtra("title", title);
        it.putExtra("id", id);
        context.startActivity(it);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_book_city_more;
    }

    @Override
    protected BookCityMorePresenter createPresenter() {
        return new BookCityMorePresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is offered, and each refresh reloads the full list.
        smartRefreshLayout.setEnableLoadMore(false);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new BookListAdapter(this, mData);
        mAdapter.setViewType(102);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener(new IBaseRecyclerAdapter.OnItemClickListener<CollBookBean>() {
            @Override
            public void onItemClick(View view, CollBookBean data, int position) {
                BookDetailsActivity.toBookDetailsActivity(BookCityMoreListActivity.this, data.get_id());
            }
        });

        // Must run after toolbar_title is found, because it sets the title. It must also run
        // before the request below, because it sets type, loadUrl and id.
        initData();
        if (type == -3) {
            presenter.getRequestMoreData(loadUrl, id);
        } else {
            presenter.bookStoreMore(type);
        }
    }

    /**
     * If extras exist but hold no type, type becomes -1; with no extras at all it stays 0. The
     * first toActivity helper sets no loadUrl or id, so they read as null and 0.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type", -1);
            title = getIntent().getExtras().getString("title");
            loadUrl = getIntent().getExtras().getString("loadUrl");
            id = getIntent().getExtras().getInt("id");
        }
        toolbar_title.setText(title);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }


    @Override
    public void onBookMoreList(List<CollBookBean> dataList) {
        // Replaces rather than appends, which matches refresh-only loading; an empty result clears
        // the list.
        mData.clear();
        mData.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Makes the same choice as at startup, so a refresh repeats the original request.
        if (type == -3) {
            presenter.getRequestMoreData(loadUrl, id);
        } else {
            presenter.bookStoreMore(type);
        }
    }
}
