/*
 * Sets the decor view's system UI flags: both methods keep the layout stable and drawn under the
 * status bar, and only hideStableStatusBar adds the flag that hides it.
 */
package com.briberel.video.utils;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the status bar over a full-screen layout.
 */
public class SystemBarUtils {
    /**
     * Kept in both calls so the content does not shift when the bar appears or goes.
     */
    private static final int STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void hideStableStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showUnStableStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(STABLE);
    }
}
