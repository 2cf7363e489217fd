package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV player SDK: cache settings, which the stand-in (it caches
 * nothing) ignores.
 */
public class TXVodPlayConfig {
    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int count) {
    }
}
