/*
 * Shows a row of ranking tab titles. The entry whose isSelect() is true gets a visible cursor and
 * the selected text colour. Taps go to the base adapter's item click listener with a null bean and
 * the position. The caller therefore changes the select flags and refreshes the list itself.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.RankingTabTitleBean;

import java.util.List;

public class RankingTabTitleAdapter extends BaseRecyclerAdapter<RankingTabTitleBean, RankingTabTitleAdapter.MyHolder> {
    private Context context;

    public RankingTabTitleAdapter(Context context, List<RankingTabTitleBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        RankingTabTitleBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        // INVISIBLE rather than GONE keeps the cursor's space, so titles don't shift when the
        // selection moves.
        holder.cursor_view.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        if (bean.isSelect()) {
            // Two fixed ARGB colours are used: one for the selected title and one for the rest.
            holder.title.setTextColor(0xFFFF6514);
        } else {
            holder.title.setTextColor(0xFF606060);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The bean argument is always null here, so listeners must use position to
                    // find the tab.
                    mOnItemClickListener.onItemClick(holder.itemView, null, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_ranking_tabtitle;
    }

    public class MyHolder extends BaseViewHolder {
        private View cursor_view;
        private TextView title;

        public MyHolder(View view) {
            super(view);
            bindViews();
        }

        private void bindViews() {
            cursor_view = itemView
                    .findViewById(R.id.cursor_view);
            title = itemView
                    .findViewById(R.id.title);
        }
    }
}
