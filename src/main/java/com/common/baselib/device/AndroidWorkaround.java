package com.common.baselib.device;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a screen's content above a navigation bar that the system shows over it.
 */
public class AndroidWorkaround {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * Resizes the first child of the content view to the visible frame whenever the layout changes.
     */
    public static void assistActivity(View content) {
        View child = ((ViewGroup) content).getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int height = r.bottom;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (height > 0 && params.height != height) {
                params.height = height;
                child.requestLayout();
            }
        });
    }
}
