package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent LiteAV VOD player (not served; no video is decoded or drawn, so the view
 * and render settings are ignored). It keeps the player's state and sends the SDK's events on the
 * main thread: prepared (or begin, with auto play) after startVodPlay, begin and first frame on
 * resume, and play end once a clip of CLIP_SECONDS has run from the current position.
 */
public class TXVodPlayer {
    public static final int CLIP_SECONDS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        playing = false;
        position = CLIP_SECONDS;
        event(TXLiveConstants.PLAY_EVT_PLAY_END);
    };
    private ITXVodPlayListener listener;
    private String url;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean mute;
    private int position;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public String getUrl() {
        return url;
    }

    public int startVodPlay(String url) {
        stopPlay(false);
        this.url = url;
        if (autoPlay) {
            resume();
        } else {
            handler.post(() -> event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED));
        }
        return 0;
    }

    public void resume() {
        if (url == null || playing) {
            return;
        }
        playing = true;
        if (position == CLIP_SECONDS) {
            // Resumed at the end (the app's loop): the clip plays again.
            position = 0;
        }
        handler.post(() -> {
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
        });
        handler.postDelayed(end, (CLIP_SECONDS - position) * 1000L);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(end);
    }

    public void seek(int seconds) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(seconds, CLIP_SECONDS));
        if (wasPlaying) {
            resume();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int stopPlay(boolean clearLastFrame) {
        pause();
        handler.removeCallbacksAndMessages(null);
        url = null;
        position = 0;
        return 0;
    }

    private void event(int code) {
        if (listener != null) {
            listener.onPlayEvent(this, code, new Bundle());
        }
    }
}
