/*
 * Shows LiveBean rows in item_live_hot cells. BaseRecyclerAdapter inflates the layout and calls
 * getHolder, and BaseViewHolder's constructor binds the three view fields. onBindViewHolder then
 * fills those fields from mData. It also sets a click that starts LiveActivity with the row's bean
 * under the extra "bean".
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.LiveBean;
import com.briberel.video.ui.LiveActivity;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Recommended live rooms: cover, name and viewer text. Tapping a room opens LiveActivity with it.
 */
public class HotAdapter extends BaseRecyclerAdapter<LiveBean, HotAdapter.MyHolder> {

    public HotAdapter(Context context, List<LiveBean> data) {
        super(context, data);
    }

    @Override
    public HotAdapter.MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(HotAdapter.MyHolder holder, int position) {
        LiveBean bean = mData.get(position);
        ImageLoaderUtil.getInstance().loadRoundImage(mContext, bean.getImg(),
                holder.image, 4, R.drawable.default_room);
        holder.name.setText(bean.getName());
        holder.number.setText(bean.getP_num());
        // Each bind sets a new listener that captures this row's bean, so a recycled holder opens
        // the room it shows now rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveActivity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder to read it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_live_hot;
    }

    public class MyHolder extends BaseViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.number)
        TextView number;

        public MyHolder(View view) {
            super(view);
        }
    }
}
