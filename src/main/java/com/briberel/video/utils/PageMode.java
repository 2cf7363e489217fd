package com.briberel.video.utils;

/**
 * How PageView turns a page: at once, the new page covering the old one sideways, or pages moving
 * up and down.
 */
public enum PageMode {
    NONE, COVER, SCROLL
}
