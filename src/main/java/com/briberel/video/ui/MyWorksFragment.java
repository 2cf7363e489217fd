/*
 * Shows the user's works in a three-column grid, fetched through MyWorksPresenter each time the
 * fragment resumes and delivered back through onList. mData is the same list handed to
 * MyWorksAdapter, so onList and clearData change it in place and then notify the adapter.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.adapter.MyWorksAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.presenter.MyWorksPresenter;
import com.briberel.video.ui.iview.IMyWorksView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品列表
 */
public class MyWorksFragment extends BaseFragment<MyWorksPresenter> implements IMyWorksView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private MyWorksAdapter adapter;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private List<ArtListBean> mData = new ArrayList<>();

    public static MyWorksFragment newInstance() {
        return new MyWorksFragment();
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        adapter = new MyWorksAdapter(getActivity(), mData);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while logged in; when logged out nothing is fetched and the
        // current list stays as it is.
        if (AccountManager.isLogin()) {
            presenter.myArtList();
        }
    }

    @Override
    protected MyWorksPresenter createPresenter() {
        return new MyWorksPresenter(getContext());
    }

    public void clearData(){
        mData.clear();
        // The null checks let this run before initData has created the adapter or while the views
        // are not bound.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (null != llEmpty){
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onList(List<ArtListBean> data) {
        mData.clear();
        // A null result leaves the list empty and the empty view in its previous state; an empty
        // list shows the empty view.
        if (data != null) {
            if (data.size() > 0) {
                mData.addAll(data);
                llEmpty.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_works;
    }
}
