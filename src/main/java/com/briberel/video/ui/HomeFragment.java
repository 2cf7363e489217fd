/*
 * Shows a vertically swiping feed of videos, one per page, and plays the page that settles on
 * screen with a Tencent VOD player. The list arrives from HomePresenter through onList.
 * onPageSelected saves the last viewed id, pauses the previous player, sets which pull gesture is
 * allowed and asks the presenter to start the new video with an encrypted request. The page
 * transformer, for the page at offset 0, takes that page's views, fills in its texts and picks up
 * its player from MyPagerAdapter as the current one. That shared current player, mTXVodPlayer, is
 * paused, resumed or muted by lifecycle, visibility, phone-state and play events.
 */
package com.briberel.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.common.baselib.utils.SharedPreferencesUtils;
import com.briberel.video.MyPagerAdapter;
import com.briberel.video.R;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.PlayerInfo;
import com.briberel.video.dialog.ManCommentDialog;
import com.briberel.video.event.ShowCommentEvent;
import com.briberel.video.presenter.HomePresenter;
import com.briberel.video.ui.iview.IHomeView;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.TelephonyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

/**
 * The fragment is its own listener for phone state, player events and both refresh gestures, so
 * all those callbacks share the fields below.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements IHomeView, TelephonyUtil.OnTelephoneListener,
        ITXVodPlayListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.vertical_view_pager)
    VerticalViewPager mVerticalViewPager;            //滑动播放控件
    @BindView(R.id.player_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.player_cloud_view)
    TXCloudVideoView mTXCloudVideoView;              //视频的View
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Player of the page on screen. It is taken from the adapter in the page transformer, not
     * created here, and stays null until a page has been shown.
     */
    private TXVodPlayer mTXVodPlayer;

    /**
     * The same list instance is handed to the adapter in initData, so onList changes it in place
     * and then notifies the adapter.
     */
    private List<ArtListBean> artList = new ArrayList<>(); // 视频数据源
    private MyPagerAdapter mPagerAdapter;
    /**
     * Kept so onList can call onPageSelected directly after a refresh.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Index into artList of the selected page; the transformer reads the bean at this index.
     */
    private int mCurrentPosition;
    /**
     * Id of the video last filled in by the transformer; the comment dialog is opened for this id.
     */
    private int mCurrentId;

    private int mInitPosition;
    /**
     * Cursor for getArtList. It starts as the last viewed id saved in preferences, and after each
     * non-empty batch it becomes the id of the final item, so load-more continues from there.
     */
    private String artId;
    //评论
    private ManCommentDialog manCommentDialog;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy so ShowCommentEvent reaches onShowComment only while
        // the fragment exists.
        EventBus.getDefault().register(this);
        TelephonyUtil.getInstance().initPhoneListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a page selection reaches the last item.
        smartRefreshLayout.setEnableLoadMore(false);
        mPagerAdapter = new MyPagerAdapter(getActivity(), this);
        mPagerAdapter.setArtList(artList);
        mVerticalViewPager.setAdapter(mPagerAdapter);
        mVerticalViewPager.setCurrentItem(0); // 默认选中第一个
        // Keeps up to two pages on each side of the current one instantiated.
        mVerticalViewPager.setOffscreenPageLimit(2);
        mVerticalViewPager.setOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            // 滑动过程中的回调
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            //翻页完毕后，选中对应的播放器
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                final ArtListBean bean = artList.get(mCurrentPosition);
                if (bean != null) {
                    // The id is saved as a string under d_video_last_id, which initData reads back
                    // as the starting cursor.
                    SharedPreferencesUtils.getInstance().setObject("d_video_last_id", bean.getId() + "");

                }
                LogUtils.d("滑动后，让之前的播放器暂停，mTXVodPlayer = " + String.valueOf(mTXVodPlayer));
                if (mTXVodPlayer != null) {
                    // Rewinding before pausing makes a swiped-away video start from the beginning
                    // when it is resumed.
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                if (artList != null) {
                    // Refresh is allowed only on the first page and load-more only on the last. A
                    // one-item list, where position 0 is also the last index, enables both.
                    if (position == 0) {
                        smartRefreshLayout.setEnableRefresh(true);
                        smartRefreshLayout.setEnableLoadMore(false);
                        if (position == artList.size() - 1) {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                    } else if (position == artList.size() - 1) {
                        smartRefreshLayout.setEnableLoadMore(true);
                        smartRefreshLayout.setEnableRefresh(false);
                    } else {
                        smartRefreshLayout.setEnableRefresh(false);
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                if (presenter != null) {
                    // The request holds the article id, reqEncrypt and resEncrypt set to 1, and
                    // the current time in milliseconds. Its string form is encrypted with
                    // AesSignUtils.des before it reaches beginVideo.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("artId", bean.getId());
                        jsonObject.put("reqEncrypt", 1);
                        jsonObject.put("resEncrypt", 1);
                        jsonObject.put("timestamp", System.currentTimeMillis());
                        String urlData = jsonObject.toString();
                        LogUtils.i("加密之前数据：" + urlData);
                        String encryData = AesSignUtils.des(urlData, Cipher.ENCRYPT_MODE);
                        presenter.beginVideo(encryData);
                    } catch (JSONException e) {
                        // The exception is only printed, so no request is sent for that page.
                        e.printStackTrace();
                    }
                }


            }

            //滑动状态改变的回调
            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });

        // The transformer runs for every page on each scroll step. Only a page exactly at offset 0
        // is handled, which can happen more than once for the same page.
        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 只处理当前完全显示的页面
                if (position == 0) {
                    LogUtils.d("mVerticalViewPager, transformPage position = " + position + " mCurrentPosition" + mCurrentPosition);

                    ViewGroup containerLayout = (ViewGroup) page;
                    // The fields first bound from the fragment layout are replaced by the views
                    // inside this page, so later pause and resume calls act on the visible page's
                    // video view.
                    mIvCover = containerLayout.findViewById(R.id.player_iv_cover);
                    mTXCloudVideoView = containerLayout.findViewById(R.id.player_cloud_view);
                    // A tap on the video toggles pause and resume on both the current player and
                    // its view.
                    mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mTXVodPlayer != null && mTXCloudVideoView != null) {
                                if (mTXVodPlayer.isPlaying()) {
                                    mTXVodPlayer.pause();
                                    mTXCloudVideoView.onPause();
                                } else {
                                    mTXVodPlayer.resume();
                                    mTXCloudVideoView.onResume();
                                }
                            }
                        }
                    });
                    //观看的视频信息
                    final ArtListBean artListBean = artList.get(mCurrentPosition);
                    // onShowComment passes this id to the comment dialog.
                    mCurrentId = artListBean.getId();
                    if (artListBean != null) {
                        TextView title = containerLayout.findViewById(R.id.title);
                        title.setText(artListBean.getName());
                        TextView subTitle = containerLayout.findViewById(R.id.subtitle);
                        subTitle.setText(artListBean.getSimpleInfo());
                        TextView nick = containerLayout.findViewById(R.id.nickname);
                        nick.setText(artListBean.getUserName());
                        TextView likeCount = containerLayout.findViewById(R.id.hotCount);
                        likeCount.setText(artListBean.getHotCount() + "");
                        ImageView anchorAvatar = containerLayout.findViewById(R.id.head_img);
                        ImageLoaderUtil.getInstance().loadCircleImage(CommonUtils.getApp(), artListBean.getUserHeadImg(), anchorAvatar);
                        anchorAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //进入主页
                                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                                // The author id goes to HomePageActivity as a string extra named
                                // id.
                                intent.putExtra("id", artListBean.getAuthorId() + "");
                                startActivity(intent);
                            }
                        });
                    }
                    // 获取相应的播放器，恢复播放
                    PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                    if (null != playerInfo) {
                        playerInfo.vodPlayer.resume();
                        mTXVodPlayer = playerInfo.vodPlayer;
                    }
                }
            }
        });

        // The first list request, made from setUserVisibleHint, uses this saved id as its cursor.
        artId = (String) SharedPreferencesUtils.getInstance().getObject("d_video_last_id");
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getActivity());
    }

    /**
     * Used for looping: it resumes the current player, whichever player reported the end.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {//不可见时候

            // Hiding the fragment pauses both the video view and the player, as onPause does.
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onPause();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.pause();
            }
        } else {//可见的时候
            // Loads only while the list is empty, so becoming visible again does not reload, and
            // only once the views exist (the pager tells a page it is visible before as well).
            if (artList != null && artList.size() == 0 && mPagerAdapter != null) {
                presenter.getArtList(artId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        mPagerAdapter.onDestroy();
        // Runs before mTXVodPlayer is cleared, so the current player is still reached.
        stopPlay(true);
        if (mTXVodPlayer != null) {
            mTXVodPlayer = null;
        }
        // Paired with initPhoneListener in initData.
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    /**
     * clearLastState is passed straight to TXVodPlayer.stopPlay; both callers in this class pass
     * true.
     */
    protected void stopPlay(boolean clearLastState) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastState);
        }
    }


    /*************************      监听播放器事件     ************************/

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            param.getInt(TXLiveConstants.EVT_PARAM1);
            param.getInt(TXLiveConstants.EVT_PARAM2);

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 循环播放
            restartPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // The adapter's record is found by player instance and marked as begun once its first
            // frame arrives; the PLAY_BEGIN branch reads this flag.
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (null != playerInfo) {
                playerInfo.isBegin = true;
            }
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event I FRAME, player = " + player);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Only the current player is resumed when prepared; other pages' players are not
            // resumed here.
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
                // 准备完成后开始播放
                this.mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
            if (null != playerInfo) {
                if (playerInfo.isBegin) {
                    LogUtils.i("onPlayEvent, event begin, cover remove");
                }
            }
        } else if (event < 0) {
            // 播放出错
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
            }
            ToastUtil.showToastShort(CommonUtils.getApp(), "event:" + event);
        }
    }

    @Override
    public void onRinging() {
        // Ringing and an active call mute only the current player, and onIdle unmutes it. A player
        // switched to during a call is not muted.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }

    }

    @Override
    public void onOffhook() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(true);
        }
    }

    @Override
    public void onIdle() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setMute(false);
        }
    }

    /**
     * Tells onList and onComplete whether the pending request is a refresh. It starts true, so the
     * first load is handled as a refresh.
     */
    private boolean isRefresh = true;

    @Override
    public void onList(List<ArtListBean> list) {
        // A null or empty batch leaves the list as it is but still notifies the adapter. On
        // refresh the old items are cleared and playback stops. On load-more the gesture is turned
        // off until a page selection reaches the new end.
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                artList.clear();
                stopPlay(true);
            } else {
                smartRefreshLayout.setEnableLoadMore(false);
            }
            artList.addAll(list);
            // Example: after a batch whose last item has id 57, artId becomes "57", and the next
            // load-more passes "57" to getArtList.
            artId = artList.get(artList.size() - 1).getId() + "";
            LogUtils.i("artId------" + artId);

        }
        mPagerAdapter.notifyDataSetChanged();
        if (isRefresh && list != null && list.size() > 0) {
            // A new first page is settled on without a page change.
            mPageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public void onComplete() {
        // Relies on isRefresh still holding the value set when the request was made, so only one
        // request should be pending at a time.
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void Complete() {
        getActivity().finish();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        if (presenter != null) {
            // Continues from the cursor kept in artId.
            presenter.getArtList(artId);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        if (presenter != null) {
            // null is passed instead of the cursor.
            presenter.getArtList(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowComment(ShowCommentEvent event) {
        // Another screen on top (MoreVideoActivity) answers its own comment taps.
        if (!isResumed()) {
            return;
        }
        // Created once and reused; only the article id changes for each event.
        if (manCommentDialog == null) {
            manCommentDialog = new ManCommentDialog(getActivity());
        }
        manCommentDialog.setArtId(mCurrentId + "");
        manCommentDialog.show();
    }

}
