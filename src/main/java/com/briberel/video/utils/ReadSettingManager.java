/*
 * Reads and writes the reader's settings through SharedPreUtils under fixed keys, so each getter
 * sees what its setter last stored, and unset values fall back to defaults. Page mode and style
 * are stored as enum ordinals, so reordering PageMode or PageStyle would change what the stored
 * numbers mean.
 */
package com.briberel.video.utils;

/**
 * The novel reader's settings, kept for every book: night mode, text size (sp), page mode, page
 * style and full screen.
 */
public class ReadSettingManager {
    public static final int DEFAULT_TEXT_SIZE = 18;
    private static final String TEXT_SIZE = "read_text_size";
    private static final String PAGE_MODE = "read_page_mode";
    private static final String PAGE_STYLE = "read_page_style";
    private static final String FULL_SCREEN = "read_full_screen";
    /**
     * The one shared instance; it holds no state, and every call goes to the store.
     */
    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        // Night mode uses a key from Constants rather than one of this class's own keys.
        return SharedPreUtils.getInstance().getBoolean(Constants.SpConstants.IS_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        SharedPreUtils.getInstance().putBoolean(Constants.SpConstants.IS_NIGHT_MODE, nightMode);
    }

    public int getTextSize() {
        return SharedPreUtils.getInstance().getInt(TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        SharedPreUtils.getInstance().putInt(TEXT_SIZE, textSize);
    }

    public boolean isDefaultTextSize() {
        // True both when nothing is stored and when 18 was stored.
        return getTextSize() == DEFAULT_TEXT_SIZE;
    }

    /**
     * The novel reader never sets the brightness, so it follows the system's.
     */
    public boolean isBrightnessAuto() {
        return true;
    }

    public PageMode getPageMode() {
        // The stored number indexes values() directly, so it must be an ordinal written by
        // setPageMode; COVER is the default.
        return PageMode.values()[SharedPreUtils.getInstance().getInt(PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        SharedPreUtils.getInstance().putInt(PAGE_MODE, mode.ordinal());
    }

    public PageStyle getPageStyle() {
        return PageStyle.values()[SharedPreUtils.getInstance().getInt(PAGE_STYLE, PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle style) {
        SharedPreUtils.getInstance().putInt(PAGE_STYLE, style.ordinal());
    }

    public boolean isFullScreen() {
        return SharedPreUtils.getInstance().getBoolean(FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        SharedPreUtils.getInstance().putBoolean(FULL_SCREEN, fullScreen);
    }
}
