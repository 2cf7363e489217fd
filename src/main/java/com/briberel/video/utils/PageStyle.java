package com.briberel.video.utils;

import android.graphics.Color;

/**
 * The reader's colours, in the order of the background choices of the settings dialog; the last
 * one is the night style.
 */
public enum PageStyle {
    BG_0("#3A3A3A", "#F8F8EC"),
    BG_1("#4A3B2A", "#F5E0BE"),
    BG_2("#2F3A25", "#DBE2C9"),
    BG_3("#25303A", "#CCD9E4"),
    NIGHT("#8C8C8C", "#151515");

    final int fontColor;
    final int bgColor;

    PageStyle(String fontColor, String bgColor) {
        this.fontColor = Color.parseColor(fontColor);
        this.bgColor = Color.parseColor(bgColor);
    }
}
