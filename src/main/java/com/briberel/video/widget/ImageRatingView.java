/*
 * Builds one star outline in the constructor and paints it five times side by side on each draw:
 * grey in full, then gold clipped from the left to that star's share of the rating. setRating
 * stores the score and redraws, and onMeasure asks for five stars and four gaps in width and one
 * star in height.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.common.baselib.device.ScreenUtils;

/**
 * Five stars for a score out of 10: each star is two points, filled by the share of them reached.
 */
public class ImageRatingView extends View {
    private static final int STARS = 5;
    /**
     * Star size and the gap between stars, both in pixels.
     */
    private final int size = ScreenUtils.dp2px(14);
    private final int gap = ScreenUtils.dp2px(3);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint full = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public ImageRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        empty.setColor(0xFFDDDDDD);
        full.setColor(0xFFFFB400);
        // Ten points 36 degrees apart, starting straight up, alternate between the outer radius
        // (half the size) and the inner one (a fifth of it), making a five-pointed star in a
        // size-by-size box.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2f : size / 5f;
            float x = size / 2f + (float) (r * Math.cos(a));
            float y = size / 2f + (float) (r * Math.sin(a));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(STARS * size + (STARS - 1) * gap, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            // A rating of 7 is 3.5 stars: stars 0 to 2 get a share of 1, star 3 gets 0.5 and star
            // 4 clamps to 0. Ratings outside 0 to 10 fill no stars or all of them.
            float share = Math.max(0, Math.min(1, rating / 2 - i));
            // save and restore undo the shift and the clip, so each star starts again from the
            // view's left edge.
            canvas.save();
            canvas.translate(i * (size + gap), 0);
            canvas.drawPath(star, empty);
            canvas.clipRect(0, 0, size * share, size);
            canvas.drawPath(star, full);
            canvas.restore();
        }
    }
}
