/*
 * Draws the page its PageLoader renders and turns pages on touch. onTouchEvent sorts each gesture
 * into a drag, a middle tap or a side tap. turnPage tells the TouchListener the direction, copies
 * the current page into one bitmap, asks the loader to move, and copies the new page into the
 * other. onDraw then slides the two bitmaps by the Scroller's offset and keeps redrawing until the
 * scroll ends. Draws and touches do nothing until getPageLoader has been called, and the bitmaps
 * only exist after onSizeChanged.
 */
package com.briberel.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.briberel.video.bean.CollBookBean;

/**
 * Shows its PageLoader's page. A tap in the middle is for the menu; a tap on the right (lower half
 * in scroll mode) or a swipe to the left (upwards) turns forward, the other side back; the turn is
 * animated as the PageMode says.
 */
public class PageView extends View {
    private static final int TURN_MILLIS = 300;
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Linear scroller whose x value serves as the distance moved in pixels, even in scroll mode
     * where the pages move vertically.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Holds the page before a turn, and mToBitmap the page after it; both are view-sized and stay
     * null until the view has a size.
     */
    private Bitmap mFromBitmap;
    private Bitmap mToBitmap;
    private boolean isForward;
    /**
     * Set once the finger strays beyond the touch slop on either axis, and cleared only at the
     * next down.
     */
    private boolean isMove;
    /**
     * The listener's answer at the down; when it is false, the up of that gesture is ignored.
     */
    private boolean canTouch;
    private float mDownX;
    private float mDownY;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Creates the loader on the first call only; later calls return the same loader and ignore
     * collBook.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap throws on a zero width or height, so the bitmaps are replaced only for a
        // real size.
        if (w > 0 && h > 0) {
            mFromBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mToBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (mPageLoader != null) {
                mPageLoader.prepareDisplay(w, h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageLoader == null) {
            return;
        }
        // With no scroll running, or once it has finished, the loader draws the current page
        // directly.
        if (!mScroller.computeScrollOffset() || mScroller.isFinished()) {
            mPageLoader.draw(canvas);
            return;
        }
        int offset = mScroller.getCurrX();
        if (mPageLoader.getPageMode() == PageMode.SCROLL) {
            // Scroll mode, forward, height 1000, offset 400: the old page is drawn at y = -400 and
            // the new one at 600, so both move up together; backward mirrors this.
            float y = isForward ? -offset : offset;
            canvas.drawBitmap(mFromBitmap, 0, y, null);
            canvas.drawBitmap(mToBitmap, 0, y + (isForward ? getHeight() : -getHeight()), null);
        } else if (isForward) {
            canvas.drawBitmap(mToBitmap, 0, 0, null);
            canvas.drawBitmap(mFromBitmap, -offset, 0, null);
        } else {
            canvas.drawBitmap(mFromBitmap, 0, 0, null);
            canvas.drawBitmap(mToBitmap, offset - getWidth(), 0, null);
        }
        // Asks for the next frame; the loop stops once the scroller is finished and the first
        // branch draws instead.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageLoader == null) {
            return false;
        }
        boolean scroll = mPageLoader.getPageMode() == PageMode.SCROLL;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                isMove = false;
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // The or-assignment keeps the flag set even if the finger comes back near the down
                // point.
                isMove |= Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                if (isMove) {
                    turnPage(scroll ? event.getY() < mDownY : event.getX() < mDownX);
                } else if (Math.abs(mDownX * 3 / getWidth() - 1.5f) < 0.5f && Math.abs(mDownY * 3 / getHeight() - 1.5f) < 0.5f) {
                    if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                } else {
                    turnPage(scroll ? mDownY > getHeight() / 2f : mDownX > getWidth() / 2f);
                }
                break;
        }
        return true;
    }

    private void turnPage(boolean forward) {
        if (mTouchListener != null) {
            if (forward) {
                mTouchListener.nextPage();
            } else {
                mTouchListener.prePage();
            }
        }
        // No animation in NONE mode or before the view has a size; the new page then simply
        // appears at the next draw.
        boolean animate = mPageLoader.getPageMode() != PageMode.NONE && mFromBitmap != null;
        if (animate) {
            // The old page must be copied before next or prev changes what the loader draws.
            mPageLoader.draw(new Canvas(mFromBitmap));
        }
        // When the loader cannot move, the listener gets cancel and no animation starts.
        if (!(forward ? mPageLoader.next() : mPageLoader.prev())) {
            if (mTouchListener != null) {
                mTouchListener.cancel();
            }
            return;
        }
        if (animate) {
            mPageLoader.draw(new Canvas(mToBitmap));
            isForward = forward;
            // The scroll covers the full height or width, so the new page ends exactly in place
            // after TURN_MILLIS.
            mScroller.startScroll(0, 0, mPageLoader.getPageMode() == PageMode.SCROLL ? getHeight() : getWidth(), 0, TURN_MILLIS);
        }
        invalidate();
    }

    public interface TouchListener {
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
