/*
 * Shows a paged feed of video items in a ListView with pull-to-refresh and load-more, and starts
 * the player of the first row that is fully on screen once scrolling stops. initData reads the
 * type argument, pads the list below the status bar for type 1, wires the adapter and listeners
 * and requests the first page with cursor "0". isRefresh, set by onRefresh and onLoadMore, decides
 * whether onList replaces or appends and whether onComplete ends the refresh or the load-more.
 * Players are released on pause, when the fragment is hidden, or when no row is fully visible.
 */
package com.briberel.video.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.briberel.video.R;
import com.briberel.video.adapter.CaricatureVideoAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.presenter.CaricatureVideoListPresenter;
import com.briberel.video.ui.iview.ICaricatureVideoListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class CaricatureVideoListFragment extends BaseFragment<CaricatureVideoListPresenter> implements ICaricatureVideoListView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private ArrayList<ArtListBean> datas = new ArrayList<>();
    /**
     * Starts true so the first load from initData replaces the data and onComplete ends a refresh.
     */
    private boolean isRefresh = true;
    private CaricatureVideoAdapter adapter;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int type;

    /**
     * The type travels in the arguments bundle and is read back in initData.
     */
    public static CaricatureVideoListFragment newInstance(int type) {
        CaricatureVideoListFragment fragment = new CaricatureVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_caricature_video_list;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            type = bundle.getInt("type");
        }
        if (type == 1) {
            // Looks up the platform's status bar height so that, for type 1, the first row starts
            // below the status bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = getResources().getDimensionPixelSize(resourceId);
            listView.setPadding(0, top, 0, 0);
        }


        adapter = new CaricatureVideoAdapter(getContext(), R.layout.v_caricature_video, datas, new CaricatureVideoAdapter.CallBack() {
            @Override
            public void onAttention(int status, String targetId, int position) {
                if (presenter != null) {
                    // The row position goes with the request and comes back in onAttentionSuccess,
                    // which updates that item.
                    presenter.attention(status, targetId, position);
                }
            }


        });
        listView.setAdapter(adapter);
        initListener();

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        presenter.getArtList("0", type);

    }

    @Override
    protected CaricatureVideoListPresenter createPresenter() {
        return new CaricatureVideoListPresenter(getActivity());
    }


    /**
     * The player of the row last checked by autoPlayVideo.
     */
    private JCVideoPlayerStandard currPlayer;
    private int visibleCount;
    private AbsListView.OnScrollListener onScrollListener;

    private void initListener() {
        onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto-play is checked only once scrolling stops, not while the list moves.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //当停止滚动时
                    autoPlayVideo(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // visibleCount follows every scroll event, so autoPlayVideo also sees the rows of
                // a list that has not left its first row.
                visibleCount = visibleItemCount;
            }
        };
        listView.setOnScrollListener(onScrollListener);
    }

    /**
     * 判断是否完整的显示了视频，如果是则自动播放。
     */
    private void autoPlayVideo(AbsListView view) {

        // getChildAt counts visible child views from 0, not adapter positions, so the loop covers
        // the rows on screen.
        for (int i = 0; i < visibleCount; i++) {

            //嵌套三层，保证Nullpoint
            if (view == null || view.getChildAt(i) == null || view.getChildAt(i).findViewById(R.id.player_list_video) == null) {
                continue;
            }
            currPlayer = view.getChildAt(i).findViewById(R.id.player_list_video);
            //当前可见条目完全显示
            Rect rect = new Rect();
            currPlayer.getLocalVisibleRect(rect);
            int videoheight = currPlayer.getHeight();
            // The player counts as fully shown only when its visible rectangle spans its whole
            // height, e.g. a 600-pixel player needs top 0 and bottom 600; a player cut off at the
            // top has top above 0.
            if (rect.top == 0 && rect.bottom == videoheight) {
                // 7: error
                if (currPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || currPlayer.currentState == 7) {
                    // Other states are left alone, so a player already running is not clicked
                    // again.
                    currPlayer.startButton.performClick();
                }
                // Stops at the first fully visible player, so at most one is started and the
                // release below is skipped.
                return;
            }
        }
        //释放所有
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //do nothing
        } else {
            // Leaving view releases playback; becoming visible starts nothing until the next
            // scroll stops.
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onList(List<ArtListBean> list) {
        // A refresh replaces the items and a load-more appends them; a null list adds nothing but
        // the list is still redrawn.
        if (isRefresh) {
            datas.clear();
        }
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        presenter.getArtList("0", type);
    }

    @Override
    public void onAttentionSuccess(int position, int attention) {
        // The position indexes datas as it was when the attention request was made.
        datas.get(position).setAttention(attention);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The cursor for the next page is the id of the last item currently loaded ("0", the first
        // page, while none is).
        presenter.getArtList(datas.isEmpty() ? "0" : datas.get(datas.size() - 1).getId() + "", type);
    }
}
