/*
 * A recycler adapter for message rows that inflates item_message for each row but binds no data
 * into it.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.FollowAndFansBean;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<FollowAndFansBean, MessageAdapter.myHolder> {

    public MessageAdapter(Context context, List<FollowAndFansBean> data) {
        super(context, data);
    }

    @Override
    public MessageAdapter.myHolder getHolder(View view, int viewType) {
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.myHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 whatever list was given. The list therefore shows ten rows as
        // laid out in item_message, and onBindViewHolder reads nothing from the data list.
        return 10;
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_message;
    }

    static class myHolder extends BaseViewHolder {
        myHolder(View view) {
            super(view);
        }
    }
}
