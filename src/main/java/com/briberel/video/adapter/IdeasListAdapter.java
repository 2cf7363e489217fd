/*
 * Lists comments, one row per CommentListBean, showing the commenter's circular avatar and name,
 * the creation time and the comment text. The holder's views come from Butter Knife bindings keyed
 * by id. The row count is zero when the data list is null.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CommentListBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class IdeasListAdapter extends BaseRecyclerAdapter<CommentListBean, IdeasListAdapter.myHolder> {
    public IdeasListAdapter(Context context, List<CommentListBean> data) {
        super(context, data);
    }

    @Override
    public myHolder getHolder(View view, int viewType) {
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        // The position comes from getItemCount, so it is always inside the list.
        CommentListBean comment = mData.get(position);
        holder.content.setText(comment.getContent());
        holder.createdAt.setText(comment.getCreateTime());
        holder.nickName.setText(comment.getFromUserName());

        // The avatar is loaded as a circle from the commenter's image URL into the row's head
        // view.
        ImageLoaderUtil.getInstance().loadCircleImage(mContext, comment.getFromUserImg(), holder.ivHead);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_list_ideas;
    }

    /**
     * The fields are package-private so the generated binding class in the same package can set
     * and clear them.
     */
    static class myHolder extends BaseViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.created_at)
        TextView createdAt;
        @BindView(R.id.content)
        TextView content;

        myHolder(View convertView) {
            super(convertView);
        }
    }

}
