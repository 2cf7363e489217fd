/*
 * Zooms and pans a RecyclerView by transforming the canvas, with the state held in mScale, mTransX
 * and mTransY. Each touch goes to the scale detector, then the gesture detector, and reaches
 * normal list scrolling only while no pinch is in progress. Pinch, double tap and drag all end in
 * zoom or pan, which clamp the state and invalidate, and dispatchDraw applies it to the children's
 * drawing.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The comic's page list: pinch or double tap zooms (up to 3x) and dragging pans the zoomed pages;
 * a single tap reports which ninth of the view it hit, 1 to 9 row by row from the top left.
 */
public class ZoomableRecyclerView extends RecyclerView {
    private static final float MAX_SCALE = 3f;
    private TouchListener mTouchListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    /**
     * Translations are view pixels kept between size × (1 − scale) and 0, so the scaled pages
     * always cover the view; at scale 1 both bounds are 0.
     */
    private float mTransX;
    private float mTransY;

    public ZoomableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTouchListener != null) {
                    // The cell uses untransformed view coordinates, so it ignores the zoom, and
                    // min(2, …) puts an edge tap in the last cell. On a 900×1800 view a tap at
                    // (450, 1700) gives col 1, row 2 and type 2×3 + 1 + 1 = 8.
                    int col = Math.min(2, (int) (e.getX() * 3 / getWidth()));
                    int row = Math.min(2, (int) (e.getY() * 3 / getHeight()));
                    mTouchListener.onTouch(row * 3 + col + 1);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed drags are left to list scrolling; the distance is the previous position
                // minus the current one, so subtracting it moves content with the finger.
                if (mScale > 1f) {
                    pan(mTransX - distanceX, mTransY - distanceY);
                }
                return false;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * The point under the focus stays where it is.
     */
    private void zoom(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Scaling the focus offset keeps the content point under the focus in place: from scale 1
        // to 2 with trans 0 and focus x 300, trans becomes 300 − 300×2 = −300, and content x 300
        // is drawn at 300×2 − 300 = 300. Pan's clamp can still shift it near an edge.
        float factor = scale / mScale;
        mScale = scale;
        pan(focusX - (focusX - mTransX) * factor, focusY - (focusY - mTransY) * factor);
    }

    private void pan(float x, float y) {
        mTransX = Math.max(getWidth() * (1 - mScale), Math.min(0, x));
        mTransY = Math.max(getHeight() * (1 - mScale), Math.min(0, y));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        mScaleDetector.onTouchEvent(e);
        mGestureDetector.onTouchEvent(e);
        // Consuming the event during a pinch stops the list from scrolling at the same time.
        return mScaleDetector.isInProgress() || super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translating before scaling maps a child point p to p × scale + trans, the mapping that
        // zoom and pan compute with.
        canvas.translate(mTransX, mTransY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public interface TouchListener {
        void onTouch(int type);
    }
}
