/*
 * Shows one live-stream list inside a pager. Position 1 gets a two-column grid with HotAdapter;
 * any other value gets a three-column grid with LiveNearAdapter. The same value also picks which
 * presenter request runs. Data is requested on pull-to-refresh, and also when the page becomes
 * visible while its list is empty. onData refills the shared list, and onComplete ends the refresh
 * animation. Load-more is turned off, so each request replaces the whole list.
 */
package com.briberel.video.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.adapter.HotAdapter;
import com.briberel.video.adapter.LiveNearAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.bean.LiveBean;
import com.briberel.video.presenter.HotPresenter;
import com.briberel.video.ui.iview.IHotView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseFragment<HotPresenter> implements IHotView, OnRefreshListener {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private List<LiveBean> mData = new ArrayList<>();
    /**
     * Stays 0 when no arguments were set, which selects the non-1 branch everywhere.
     */
    private int position;

    /**
     * The position is stored in the arguments Bundle so that initData can read it back.
     */
    public static HotFragment newInstance(int position) {
        HotFragment fragment = new HotFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        int spanCount;
        // For example, newInstance(1) gives 2 columns and newInstance(2) gives 3.
        if (position == 1) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false));

        if (position == 1) {
            // Both adapters get the same mData list, so onData only has to change that list and
            // notify the adapter.
            adapter = new HotAdapter(getActivity(), mData);
        } else {
            adapter = new LiveNearAdapter(getActivity(), mData);
        }
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected HotPresenter createPresenter() {
        return new HotPresenter(getActivity());
    }

    @Override
    public void onData(List<LiveBean> list) {
        // The list is cleared before the null check, so a failed load empties the grid and shows a
        // short retry toast.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        } else {
            ToastUtil.showToastShort(getActivity(), "获取数据失败，稍后重试~");
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (position == 1) {
            presenter.card_recommend();
        } else {
            presenter.near_flow_old();
        }
    }

    @Override
    public void onComplete() {
        // Called by the presenter when a request ends; it stops the pull-to-refresh spinner.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // Data loads only when nothing is shown yet, so returning to a page that already has
            // items does not reload it. The presenter check covers hints that arrive before the
            // presenter exists.
            if (mData != null && mData.size() == 0 && presenter != null) {
                if (position == 1) {
                    presenter.card_recommend();
                } else {
                    presenter.near_flow_old();
                }
            }

        }
    }
}
