/*
 * Plays a vertical, swipeable list of videos that arrives in the Intent extras "list" and
 * "position". Pages come from MyPagerAdapter, which also answers findPlayerInfo lookups by
 * position or by player. When a page settles at offset 0, the page transformer makes it current:
 * it re-points the cover and video fields at that page's views, fills in its text, sends an
 * encrypted beginVideo request, and resumes the page's player, storing it in mTXVodPlayer.
 * Selecting a new page rewinds and pauses the player stored before. Player events hide the cover
 * and loop playback, phone-state callbacks mute and unmute, and a ShowCommentEvent opens the
 * comment dialog for the current item.
 */
package com.briberel.video.ui;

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
import com.briberel.video.MyPagerAdapter;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.bean.PlayerInfo;
import com.briberel.video.dialog.ManCommentDialog;
import com.briberel.video.event.ShowCommentEvent;
import com.briberel.video.presenter.HomePresenter;
import com.briberel.video.ui.iview.IHomeView;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.TelephonyUtil;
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
 * Receives player events as an ITXVodPlayListener and phone-state changes as a TelephonyUtil
 * listener; it also passes itself to the adapter.
 */
public class MoreVideoActivity extends BaseActivity<HomePresenter> implements IHomeView,
        TelephonyUtil.OnTelephoneListener, ITXVodPlayListener {

    private MyPagerAdapter mPagerAdapter;
    /**
     * The empty list is replaced in initData by the Intent extra; every lookup by mCurrentPosition
     * indexes into it.
     */
    private List<ArtListBean> artList = new ArrayList<>();
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager mVerticalViewPager;
    // 记录当前的视频正在播放的位置
    private int mCurrentPosition;
    @BindView(R.id.player_iv_cover)
    ImageView mIvCover;
    @BindView(R.id.player_cloud_view)
    TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;
    private int mInitPosition;
    /**
     * Created on the first comment request and then reused, with its item id updated on each show.
     */
    private ManCommentDialog manCommentDialog;

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // An unchecked cast: the "list" extra must be a Serializable list of ArtListBean. A
        // missing "position" extra means the first page.
        artList = (List<ArtListBean>) getIntent().getSerializableExtra("list");
        mInitPosition = getIntent().getIntExtra("position", 0);
        // setCurrentItem below selects the start page before the page listener is set.
        mCurrentPosition = mInitPosition;
        // Paired with uninitPhoneListener in onDestroy.
        TelephonyUtil.getInstance().initPhoneListener(this);
        // Requires the @Subscribe method onShowComment; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mPagerAdapter = new MyPagerAdapter(getContext(), this);
        mPagerAdapter.setArtList(artList);

        mVerticalViewPager.setAdapter(mPagerAdapter);
        mVerticalViewPager.setCurrentItem(mInitPosition);
        // Keeps up to two pages on each side of the current one alive, so their players survive
        // small swipes.
        mVerticalViewPager.setOffscreenPageLimit(2);

        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.d("mVerticalViewPager, onPageScrolled position = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("mVerticalViewPager, onPageSelected position = " + position);

                // Updated here so that the transformer, which reads mCurrentPosition, picks the
                // newly selected item.
                mCurrentPosition = position;

                LogUtils.d("滑动后，让之前的播放器暂停，mTXVodPlayer = " + String.valueOf(mTXVodPlayer));
                // 每次切换视频，上一个播放的视频应当暂停，从头开始播放
                if (mTXVodPlayer != null) {
                    // mTXVodPlayer is reassigned only in transformPage, so at this point it still
                    // holds the player of the page being left. That player is rewound first and
                    // then paused.
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                LogUtils.d("mVerticalViewPager, transformPage position = " + position + " mCurrentPosition" + mCurrentPosition);
                // 只处理完全显示在屏幕中的页面
                if (position != 0.0F) {
                    return;
                }
                ViewGroup container = (ViewGroup) view;
                // 准备好将要显示的View，刷新信息
                mIvCover = container.findViewById(R.id.player_iv_cover);
                mTXCloudVideoView = container.findViewById(R.id.player_cloud_view);
                // A new listener is set each time the page lands at 0. It pauses or resumes
                // whichever player mTXVodPlayer holds when the tap happens.
                mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTXVodPlayer == null || mTXCloudVideoView == null) {
                            return;
                        }
                        if (mTXVodPlayer.isPlaying()) {
                            mTXVodPlayer.pause();
                            mTXCloudVideoView.onPause();
                        } else {
                            mTXVodPlayer.resume();
                            mTXCloudVideoView.onResume();
                        }
                    }
                });
                // The item comes from mCurrentPosition, not from the view, so the text shown
                // relies on that index matching this page.
                final ArtListBean item = artList.get(mCurrentPosition);
                // Hot count is joined to "" so that setText gets a string instead of an int, which
                // TextView would treat as a resource id.
                if (item != null) {
                    ((TextView) container.findViewById(R.id.title)).setText(item.getName());
                    // 视频简介
                    ((TextView) container.findViewById(R.id.subtitle)).setText(item.getSimpleInfo());
                    // 昵称显示
                    ((TextView) container.findViewById(R.id.nickname)).setText(item.getUserName());
                    // 视频热度
                    ((TextView) container.findViewById(R.id.hotCount)).setText("" + item.getHotCount());
                    // 头像显示
                    ImageView head_img = container.findViewById(R.id.head_img);
                    ImageLoaderUtil.getInstance().loadCircleImage(CommonUtils.getApp(), item.getUserHeadImg(), head_img);
                    // Tapping the avatar closes this screen.
                    head_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });


                    // Sent every time this page lands at offset 0, so the same item can be
                    // reported more than once.
                    if (presenter != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("artId", item.getId());
                            json.put("reqEncrypt", 1);
                            json.put("resEncrypt", 1);
                            json.put("timestamp", System.currentTimeMillis());
                            String post = json.toString();
                            LogUtils.i("加密之前数据：" + post);
                            String encrypted = AesSignUtils.des(post, Cipher.ENCRYPT_MODE);//返回加密后的字符串
                            // des runs inside the try, so a JSONException skips the request
                            // entirely.
                            presenter.beginVideo(encrypted);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // 在播放这个时候同时更新现在播放器的状态
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                //如果播放器存在，那么就开始播放，并将播放器信息保存在activity中，以便暂停恢复操作
                if (playerInfo != null) {
                    playerInfo.vodPlayer.resume();
                    mTXVodPlayer = playerInfo.vodPlayer;
                }
            }
        });

    }

    /**
     * Runs on the main thread and uses the id of the item at mCurrentPosition, turned into a
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowComment(ShowCommentEvent event) {
        if (manCommentDialog == null) {
            manCommentDialog = new ManCommentDialog(this);
        }
        manCommentDialog.setArtId(artList.get(mCurrentPosition).getId() + "");
        manCommentDialog.show();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(getContext());
    }


    /**
     * Called when playback ends, so the current video plays again.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * Both IHomeView callbacks have empty bodies on this screen.
     */
    @Override
    public void onList(List<ArtListBean> bean) {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onResume() {
        // Playback is not resumed here; it restarts only through the page transformer or a tap on
        // the video.
        super.onResume();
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
        // The cloud view is destroyed first, then the adapter, then the stored player is stopped
        // and cleared; last, the phone listener is removed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        mPagerAdapter.onDestroy();
        stopPlay(true);
        mTXVodPlayer = null;
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            param.getInt(TXLiveConstants.EVT_PARAM1);
            param.getInt(TXLiveConstants.EVT_PARAM2);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 播放结束后重新播放
            restartPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // 收到首帧，设置为播放过
            PlayerInfo info = mPagerAdapter.findPlayerInfo(player);
            // isBegin is recorded for any player that has received its first frame, current or
            // not, and PLAY_BEGIN below checks it.
            if (info != null) {
                info.isBegin = true;
            }
            // mIvCover points at the current page's cover, so only the current player's first
            // frame hides it.
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event I FRAME, player = " + player);
                mIvCover.setVisibility(View.GONE);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // 视频准备播放完毕，开始播放视频
            if (mTXVodPlayer == player) {
                // Players on other pages are not resumed by this event.
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
                mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // 关闭封面ImageView
            PlayerInfo info = mPagerAdapter.findPlayerInfo(player);
            // Hides the current page's cover for any player that has already had a first frame,
            // without checking that the player is current.
            if (info != null && info.isBegin) {
                mIvCover.setVisibility(View.GONE);
                LogUtils.i("onPlayEvent, event begin, cover remove");
            }
        } else if (event < 0) {
            // 播放出错
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
            }
            // Any negative event counts as an error, and the toast shows the raw event number.
            ToastUtil.showToastShort(CommonUtils.getApp(), "event:" + event);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    public void onRinging() {
        // Only the stored current player is muted; an incoming call and an answered call both mute
        // it, and onIdle unmutes it.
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
}
