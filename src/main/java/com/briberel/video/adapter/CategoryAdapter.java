/*
 * Lists TxtChapter titles, highlights the chapter at currentSelected and reports taps by position
 * through CallBack. setChapter moves the highlight and redraws every row. When
 * setShowSelect(false) has been called, later binds set only the title and leave colour and
 * selected state alone.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.utils.TxtChapter;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<TxtChapter, CategoryAdapter.CategoryHolder> {
    /**
     * Index of the highlighted row; it starts at 0, so the first chapter is highlighted until
     * setChapter is called.
     */
    private int currentSelected = 0;

    private CallBack callBack;
    private boolean isShowSelect = true;
    private Context context;

    public CategoryAdapter(Context context, List<TxtChapter> data) {
        super(context, data);
        this.context = context;

    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    public CategoryHolder getHolder(View view, int viewType) {
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        TxtChapter bean = mData.get(position);

        //设置成选中的样式
        if (isShowSelect) {
            // For example, after setChapter(3), row 3 is drawn in light_red and marked selected,
            // and every other bound row gets the default colour and is unselected.
            if (position == currentSelected) {
                holder.mTvChapter.setTextColor(ContextCompat.getColor(context,R.color.light_red));
                holder.mTvChapter.setSelected(true);
            } else {
                holder.mTvChapter.setTextColor(ContextCompat.getColor(context,R.color.nb_text_default));
                holder.mTvChapter.setSelected(false);
            }
        }
        // 加载数据
        holder.mTvChapter.setText(bean.getTitle());

        // The position is captured at bind time. Taps do nothing until setOnCallBack supplies a
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * A full refresh is needed because both the old and new highlighted rows must be rebound.
     * There is no range check, so an index outside the list highlights no row.
     */
    public void setChapter(int chapter) {
        this.currentSelected = chapter;
        notifyDataSetChanged();
    }




    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public class CategoryHolder extends BaseViewHolder<TxtChapter> {
        private TextView mTvChapter;

        public CategoryHolder(View convertView) {
            super(convertView);
            // The title view is looked up once when the holder is created and reused on every
            // bind.
            mTvChapter = convertView.findViewById(R.id.category_tv_chapter);

        }
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_category;
    }

    public interface CallBack {
        void onItemClick(int position);
    }

}
