/*
 * Shows a ranking of books as a recycler list. Each row shows the cover, the title and one line of
 * details. A tap goes to the base adapter's item click listener with the row's CollBookBean and
 * position. Views come from item_ranking and are looked up once per holder.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class RankingAdapter extends BaseRecyclerAdapter<CollBookBean, RankingAdapter.MyHolder> {
    private Context context;

    public RankingAdapter(Context context, List<CollBookBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public RankingAdapter.MyHolder getHolder(View view, int viewType) {
        return new RankingAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingAdapter.MyHolder holder, int position) {
        CollBookBean bean = mData.get(position);
        holder.name.setText(bean.getTitle());
        // The status picks one of two fixed labels: 完本 when getCompleted() is true, 连载 otherwise.
        String completed = bean.getCompleted() ? "完本" : "连载";
        // The parts are joined with " · ". For example, author A, a completed book, type T and
        // length 120 give "A · 完本 · T · 120".
        holder.details.setText(bean.getAuthor() + " · " + completed + " · " + bean.getSecondTypeName()
                + " · " + bean.getLength());

        ImageLoaderUtil.getInstance().loadRoundImage(mContext, bean.getCover(), holder.image, 3);
        // mOnItemClickListener is read when the row is tapped, so it may be set after binding.
        holder.itemView.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(holder.itemView, bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_ranking;
    }

    public class MyHolder extends BaseViewHolder {
        private ImageView image;
        private TextView name;
        private TextView details;

        public MyHolder(View view) {
            super(view);
            bindViews();
        }

        private void bindViews() {
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
            image = itemView.findViewById(R.id.image);
        }
    }
}
