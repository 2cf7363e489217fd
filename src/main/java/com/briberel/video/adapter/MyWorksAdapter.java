/*
 * Shows the user's works as a recycler list of ArtListBean entries, each with a rounded cover and
 * its hot count. A tap opens MoreVideoActivity with the whole list and the tapped index, so that
 * screen can start at that item.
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
import com.briberel.video.bean.ArtListBean;
import com.briberel.video.ui.MoreVideoActivity;
import com.briberel.video.utils.ImageLoaderUtil;

import java.io.Serializable;
import java.util.List;

public class MyWorksAdapter extends BaseRecyclerAdapter<ArtListBean, MyWorksAdapter.myHolder> {

    public MyWorksAdapter(Context context, List<ArtListBean> data) {
        super(context, data);
    }

    @Override
    public myHolder getHolder(View view, int viewType) {
        return new MyWorksAdapter.myHolder(view);
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        ArtListBean bean = mData.get(position);

        ImageLoaderUtil.getInstance().loadRoundImage(mContext,
                bean.getImg(), holder.image, 4);
        // Appending "" turns the count into text, so a hot count of 12 shows as "12". Passing the
        // int directly would make setText read it as a string resource id.
        holder.number.setText(bean.getHotCount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreVideoActivity.class);
                // The cast needs the data list to be Serializable, as ArrayList is; another List
                // type throws ClassCastException on tap.
                intent.putExtra("list", (Serializable) mData);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_works;
    }

    /**
     * MyWorksAdapter$myHolder_ViewBinding assigns these fields from the same ids.
     */
    static class myHolder extends BaseViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.number)
        TextView number;

        myHolder(View view) {
            super(view);
        }
    }
}
