/*
 * Creates three 20 dp image views in a horizontal row at construction and hands that same list to
 * each caller of setAvatarListListener, which puts the pictures into them.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briberel.video.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small overlapping avatars; its listener fills the image views.
 */
public class SDAvatarListLayout extends LinearLayout {
    private static final int AVATARS = 3;
    private final List<ImageView> imageViews = new ArrayList<>();

    public SDAvatarListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = Util.dp2px(context, 20);
        for (int i = 0; i < AVATARS; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            // A negative left margin of a third of the size makes each avatar after the first
            // overlap the one before; later children are drawn on top.
            params.leftMargin = i == 0 ? 0 : -size / 3;
            addView(imageView, params);
            imageViews.add(imageView);
        }
    }

    public void setAvatarListListener(ShowAvatarListener listener) {
        // The listener is called at once and not kept; every call passes the same views.
        listener.showImageView(imageViews);
    }

    public interface ShowAvatarListener {
        void showImageView(List<ImageView> imageViewList);
    }
}
