/*
 * Supplies the tag views for a word list. onlyAddAll replaces the held items and refreshes the
 * views. getView builds one styled TextView per item from getKey. A tap hands the view and its
 * position to the registered OnTagItemClick, if there is one.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.bean.HotSearchBean;
import com.common.baselib.device.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagGroup: one word each (a hot or an earlier search key); a tap reports its
 * position.
 */
public class TagAdapter<T extends HotSearchBean> extends BaseAdapter {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnTagItemClick onTagItemClick;

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setOnTagItemClick(OnTagItemClick onTagItemClick) {
        this.onTagItemClick = onTagItemClick;
    }

    /**
     * Shows exactly these tags; the list is copied, so the caller may change its own later.
     */
    public void onlyAddAll(List<T> list) {
        // Clear then add leaves exactly the new items; the list must not be null, since addAll
        // would throw after the old items are already gone.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id no longer names the same word once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh TextView on every call and ignores convertView, so no reused view carries
        // old text or an old listener.
        TextView tag = new TextView(context);
        int h = ScreenUtils.dp2px(12);
        int v = ScreenUtils.dp2px(5);
        // 12dp left and right, 5dp top and bottom, converted to pixels for the screen density;
        // setTextSize(13) is in sp, and the colour is an opaque grey.
        tag.setPadding(h, v, h, v);
        tag.setTextSize(13);
        tag.setTextColor(0xFF606060);
        tag.setBackgroundResource(R.drawable.shape_search_tag);
        tag.setText(data.get(position).getKey());
        // The lambda captures position when the view is built; onlyAddAll notifies the adapter, so
        // views are rebuilt with current positions.
        tag.setOnClickListener(view -> {
            if (onTagItemClick != null) {
                onTagItemClick.onItemClick(view, position);
            }
        });
        return tag;
    }

    public interface OnTagItemClick {
        void onItemClick(View view, int position);
    }
}
