/*
 * Lists users on a follow or fans screen, showing each user's circular avatar, nickname and number
 * of followed users. The holder's views are filled in by Butter Knife bindings that match its
 * annotated fields by id. The row count follows the data list and is zero when that list is null.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.baselib.utils.CommonUtils;
import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.UserInfoBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class FollowAndFansAdapter extends BaseRecyclerAdapter<UserInfoBean, FollowAndFansAdapter.myHolder> {

    /**
     * Passed in by the screen to mark whether the list shows followed users or fans.
     */
    private boolean isFollow;

    public FollowAndFansAdapter(Context context, List<UserInfoBean> data, boolean isFollow) {
        super(context, data);
        this.isFollow = isFollow;
    }

    @Override
    public myHolder getHolder(View view, int viewType) {
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        UserInfoBean user = mData.get(position);

        // The avatar is loaded through the application context from CommonUtils rather than the
        // adapter's context.
        ImageLoaderUtil.getInstance()
                .loadCircleImage(CommonUtils.getApp(), user.getImg(), holder.image);
        holder.nickname.setText(user.getNickName());
        // The count is wrapped in the label text; for example, a count of 5 shows as 关注用户数5个.
        holder.attentionsNum.setText("关注用户数" + user.getAttentionCount() + "个");

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int layoutItemId(int viewType) {

        return R.layout.item_follow;
    }

    /**
     * The fields are package-private because the generated binding class in this package assigns
     * them directly.
     */
    static class myHolder extends BaseViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.attentions_num)
        TextView attentionsNum;
        @BindView(R.id.attentions)
        TextView attentions;
        @BindView(R.id.attentionsed)
        TextView attentionsed;

        myHolder(View convertView) {
            super(convertView);
        }
    }
}
