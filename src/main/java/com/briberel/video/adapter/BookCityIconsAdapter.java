/*
 * A recycler adapter for the icon category row. Each item shows a circular image and a name taken
 * from an IconConfs entry, in the item_book_city_icon layout. A tap hands the item view, the entry
 * and its position to the base class's mOnItemClickListener.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

/**
 * icon分类
 */
public class BookCityIconsAdapter extends BaseRecyclerAdapter<BookCitysBean.IconConfs, BookCityIconsAdapter.MyHolder> {

    public BookCityIconsAdapter(Context context, List<BookCitysBean.IconConfs> data) {
        super(context, data);
    }

    @Override
    public MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        BookCitysBean.IconConfs item = mData.get(position);
        // The click listener is replaced on every bind, and it captures the position as it was at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, item, position);
                }
            }
        });

        ImageLoaderUtil.getInstance().loadCircleImage(mContext, item.getImg(), holder.image);
        holder.tv_content.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero items.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_book_city_icon;
    }


    /**
     * Looks up the text and image views once per holder, so binds reuse them.
     */
    public class MyHolder extends BaseViewHolder {

        private TextView tv_content;
        private ImageView image;
        public MyHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            image = itemView.findViewById(R.id.image);
        }
    }
}
