/*
 * Plays one stream with the Tencent VOD player, using the LiveBean passed in the "bean" extra, and
 * shows a blurred copy of the bean's image behind the video. The player is set up with autoplay
 * off and started with startVodPlay. When the player reports it is prepared, onPlayEvent calls
 * resume, and an end event closes the screen. Phone-state callbacks mute the player while a call
 * rings or is active and unmute it when the phone is idle. This screen creates no presenter.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.common.baselib.log.LogUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.common.baselib.ui.ToastUtil;
import com.common.baselib.utils.CommonUtils;
import com.briberel.video.R;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.LiveBean;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.TelephonyUtil;
import com.briberel.video.utils.statusbar.StatusBarUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class LiveActivity extends BaseActivity implements TelephonyUtil.OnTelephoneListener, ITXVodPlayListener {

    private LiveBean liveBean;

    private TXVodPlayer mTXVodPlayer;
    @BindView(R.id.player_cloud_view)
    TXCloudVideoView videoView;
    @BindView(R.id.image)
    ImageView imageView;

    @Override
    protected int layoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        TelephonyUtil.getInstance().initPhoneListener(this);

        // The extra must be present; if the bean is missing, the next line fails.
        liveBean = (LiveBean) getIntent().getSerializableExtra("bean");
        ImageLoaderUtil.getInstance().loadBlurryImage(this, liveBean.getImg(), imageView, 25, 1);
        // The player is built on the application context rather than on the activity.
        mTXVodPlayer = new TXVodPlayer(CommonUtils.getApp());
        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mTXVodPlayer.setVodListener(this);
        TXVodPlayConfig config = new TXVodPlayConfig();
        File sdcardDir = CommonUtils.getApp().getExternalFilesDir(null);
        // Without external storage, no cache folder is set and the player keeps its default.
        if (sdcardDir != null) {
            config.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
        }
        // 最多存储5个文件
        config.setMaxCacheItems(5);
        mTXVodPlayer.setConfig(config);
        // With autoplay off, startVodPlay only prepares the stream; playback starts at the resume
        // call in the PLAY_EVT_VOD_PLAY_PREPARED branch.
        mTXVodPlayer.setAutoPlay(false);
        mTXVodPlayer.setPlayerView(videoView);
        mTXVodPlayer.startVodPlay(liveBean.getStream_addr());
    }

    @Override
    public void onRinging() {
        // The null check covers a phone event that arrives before initData has created the player.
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

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            param.getInt(TXLiveConstants.EVT_PARAM1);
            param.getInt(TXLiveConstants.EVT_PARAM2);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            ToastUtil.showToastShort(this, "播放结束");
            finish();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {

        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Only the player this activity owns is resumed.
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
                mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

        } else if (event < 0) {
            if (mTXVodPlayer == player) {
                LogUtils.i("onPlayEvent, event prepared, player = " + player);
            }
            ToastUtil.showToastShort(CommonUtils.getApp(), "event:" + event);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /**
     * Stops playback and releases the video view when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Released before super.onDestroy() unbinds the view.
        videoView.onDestroy();
        super.onDestroy();
        // The phone listener is removed so that no callbacks reach this finished activity.
        TelephonyUtil.getInstance().uninitPhoneListener();
        mTXVodPlayer.stopPlay(true);
    }
}
