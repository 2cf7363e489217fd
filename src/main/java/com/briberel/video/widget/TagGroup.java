/*
 * Builds tag views from a TagAdapter and places them in wrapped rows. setAdapter moves the
 * observer from any earlier adapter to the new one and fills at once, and each later data change
 * runs fill again, which drops every child and asks the adapter for new views with a null
 * convertView, so no view is reused. onMeasure and onLayout repeat the same wrap rule and spacing,
 * so a change to one must be made in the other or the measured height will not match the placed
 * rows.
 */
package com.briberel.video.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briberel.video.adapter.TagAdapter;
import com.common.baselib.device.ScreenUtils;

/**
 * Lays its adapter's tags out left to right, wrapping to a new row when one is full, and rebuilds
 * them whenever the adapter's data changes.
 */
public class TagGroup extends ViewGroup {
    /**
     * Gap in pixels between tags in a row and between rows: 10 on a density-1 screen, 30 at
     * density 3.
     */
    private final int spacing = ScreenUtils.dp2px(10);
    private TagAdapter<?> adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must be non-null.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int free = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a tag wider than the row alone on its row instead of wrapping
            // before it. With free 300 and tags 120 wide, x is 130 after the first tag and 260
            // after the second, and the third (260 + 120 > 300) opens a new row.
            if (x > 0 && x + child.getMeasuredWidth() > free) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // An empty group measures to its vertical padding only, and no spacing follows the last
        // row.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
