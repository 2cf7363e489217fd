package com.briberel.video.bean;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The player of one feed page and the page's position.
 */
public class PlayerInfo {
    public TXVodPlayer vodPlayer;
    public String playURL;
    public int pos;
    public TXCloudVideoView playerView;
    public boolean isBegin;
}
