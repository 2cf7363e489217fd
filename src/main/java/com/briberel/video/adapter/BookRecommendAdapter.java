/*
 * Binds a flat list of books to one recommended-book layout, showing each book's title and rounded
 * cover. A tap forwards the view, the bean and its position to the listener held by the base
 * class; the detail screen's adapter uses this to open the tapped book.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class BookRecommendAdapter extends BaseRecyclerAdapter<CollBookBean,
        BookRecommendAdapter.BookRecommendViewHolder> {


    public BookRecommendAdapter(Context context, List<CollBookBean> data) {
        super(context, data);
    }

    @Override
    public BookRecommendViewHolder getHolder(View v, int viewType) {
        return new BookRecommendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookRecommendViewHolder holder, int position) {
        final CollBookBean collBookBean = mData.get(position);
        holder.book_name.setText(collBookBean.getTitle());
        ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),holder.image_book,3);

        // The click captures the bean bound here, so it always reports the book shown at bind time
        // rather than re-reading the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(holder.itemView,collBookBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_book_recommend;
    }

    /**
     * Views of one recommended cell; the image and name ids hold the cover and the title.
     */
    public class BookRecommendViewHolder extends BaseViewHolder {
        private ImageView image_book;
        private TextView book_name, read_percent;

        public BookRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            image_book = itemView.findViewById(R.id.image);
            book_name = itemView.findViewById(R.id.name);
            read_percent = itemView.findViewById(R.id.read_percent);
        }

    }

}
