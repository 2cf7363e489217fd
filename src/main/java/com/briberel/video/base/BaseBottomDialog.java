/*
 * Base for dialogs docked to the bottom edge. onCreate sets the layout, binds views, pins the
 * window bottom and full width, then calls initData.
 */
package com.briberel.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * A dialog that sits at the bottom of its Activity, full width.
 */
public abstract class BaseBottomDialog extends Dialog {
    private final Activity activity;

    public BaseBottomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseBottomDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    protected abstract int layoutId();

    protected abstract void initData();

    public Activity getActivityContext() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId());
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Applied after the content is set: full screen width, height only as tall as the layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Called last, so subclasses find bound views and the final window size.
        initData();
    }
}
