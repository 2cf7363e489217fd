package com.briberel.video.utils;

import com.common.baselib.file.SharedPreferencesUtils;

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
    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    private static int getInt(String key, int defValue) {
        Object value = SharedPreferencesUtils.getInstance().getObject(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    private static void putInt(String key, int value) {
        SharedPreferencesUtils.getInstance().setObject(key, value);
    }

    public boolean isNightMode() {
        return SharedPreUtils.getInstance().getBoolean(Constants.SpConstants.IS_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        SharedPreUtils.getInstance().putBoolean(Constants.SpConstants.IS_NIGHT_MODE, nightMode);
    }

    public int getTextSize() {
        return getInt(TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        putInt(TEXT_SIZE, textSize);
    }

    public boolean isDefaultTextSize() {
        return getTextSize() == DEFAULT_TEXT_SIZE;
    }

    /**
     * The novel reader never sets the brightness, so it follows the system's.
     */
    public boolean isBrightnessAuto() {
        return true;
    }

    public PageMode getPageMode() {
        return PageMode.values()[getInt(PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        putInt(PAGE_MODE, mode.ordinal());
    }

    public PageStyle getPageStyle() {
        return PageStyle.values()[getInt(PAGE_STYLE, 0)];
    }

    public void setPageStyle(PageStyle style) {
        putInt(PAGE_STYLE, style.ordinal());
    }

    public boolean isFullScreen() {
        return SharedPreUtils.getInstance().getBoolean(FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        SharedPreUtils.getInstance().putBoolean(FULL_SCREEN, fullScreen);
    }
}
