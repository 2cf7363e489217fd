/*
 * Shows another user's profile page. The Intent's "id" extra is passed to the presenter, which
 * reports back through onUserInfo to fill the header and through onList to fill a three-column
 * grid of works. The grid adapter holds the same mData list that the activity fills, so onList
 * updates that list in place and then only notifies the adapter. The follow and back buttons share
 * one click handler, onViewClicked.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.adapter.MyWorksAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.presenter.HomePagePresenter;
import com.briberel.video.ui.iview.IHomePageView;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity<HomePagePresenter> implements IHomePageView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private MyWorksAdapter adapter;
    /**
     * Shared with the adapter by reference; it is refilled and never replaced, so the adapter
     * always sees the current items.
     */
    private List<ArtListBean> mData = new ArrayList<>();
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.zanCount)
    TextView zanCount;
    @BindView(R.id.attentionCount)
    TextView attentionCount;
    @BindView(R.id.fansCount)
    TextView fansCount;
    @BindView(R.id.follow)
    TextView follow;

    private String id;

    @Override
    protected int layoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new MyWorksAdapter(getContext(), mData);
        recyclerview.setAdapter(adapter);

        // Null when the extra is missing; it is passed on unchanged to both presenter requests.
        id = getIntent().getStringExtra("id");
        // Both requests start only after the adapter is attached, so onList always has an adapter
        // to notify.
        presenter.otherUserInfo(id);
        presenter.userArtList(id);
    }

    @Override
    protected HomePagePresenter createPresenter() {
        return new HomePagePresenter(getContext());
    }

    @Override
    public void onUserInfo(UserInfoBean bean) {
        // A null result leaves the header views as the layout drew them.
        if (bean == null) return;

        ImageLoaderUtil.getInstance().loadCircleImage(getContext(), bean.getImg(), image);
        nickname.setText(bean.getNickName());
        // Appending "" turns the count into a String, so setText shows it as plain text.
        zanCount.setText(bean.getZanCount() + "");
        attentionCount.setText(bean.getAttentionCount() + "");
        fansCount.setText(bean.getFansCount()+"");
    }

    @Override
    public void onList(List<ArtListBean> list) {
        // The list is cleared before the null check, so a null result empties the grid instead of
        // keeping the old items.
        mData.clear();
        if (list != null) mData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.follow, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.follow:
                // When the user is not logged in, a short toast asks them to log in and the click
                // handling stops here.
                if (!AccountManager.isLogin()){
                    ToastUtil.showToastShort(getContext(),"请先登录~");
                    return;
                }
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
