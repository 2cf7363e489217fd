/*
 * Converts dp to pixels and reads system bar heights from the platform's own resources, needing no
 * app context.
 */
package com.common.baselib.device;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.625 is 26.25 + 0.5, truncated to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
