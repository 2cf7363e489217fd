package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV player SDK: cache settings, kept but unused by the stand-in.
 */
public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int count) {
        maxCacheItems = count;
    }
}
