/*
 * Shows nearby live rooms in a recycler list. Each row shows the room's cover with rounded
 * corners, a level badge and a distance text. Tapping a row opens LiveActivity with that row's
 * LiveBean as the "bean" extra. Rows use the item_live_near layout, and
 * LiveNearAdapter$MyHolder_ViewBinding fills MyHolder's fields from the same ids.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.LiveBean;
import com.briberel.video.ui.LiveActivity;
import com.briberel.video.utils.CornerUtils;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class LiveNearAdapter extends BaseRecyclerAdapter<LiveBean, LiveNearAdapter.MyHolder> {

    public LiveNearAdapter(Context context, List<LiveBean> data) {
        super(context, data);
    }

    @Override
    public LiveNearAdapter.MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(LiveNearAdapter.MyHolder holder, int position) {
        LiveBean bean = mData.get(position);
        ImageLoaderUtil.getInstance().loadRoundImage(mContext, bean.getImg(),
                holder.image, 4, R.drawable.default_room);
        // The rounded background is rebuilt on every bind, from the d4 radius and the main_color
        // colour.
        holder.level.setBackground(CornerUtils.corner(R.dimen.d4, ContextCompat.getColor(mContext, R.color.main_color)));
        // A level of 5 shows as "LV 5".
        holder.level.setText("LV " + bean.getLevel());
        holder.distance.setText(bean.getDistance());
        // The listener is set anew on every bind, so a recycled row opens the bean it shows now,
        // not the one it showed before.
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
        // A null list gives an empty list view rather than an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_live_near;
    }

    /**
     * The fields stay package-private so the binding class in the same package can assign them.
     */
    public class MyHolder extends BaseViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.level)
        TextView level;
        @BindView(R.id.distance)
        TextView distance;

        public MyHolder(View view) {
            super(view);
        }

    }

}
