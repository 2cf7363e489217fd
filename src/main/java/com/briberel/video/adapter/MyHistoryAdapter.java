/*
 * Shows the user's reading history as a recycler list of CollBookBean entries. Each row shows the
 * cover, the title, the time last read and how far reading got. A tap goes to the base adapter's
 * item click listener with the row's bean and position. Rows use the item_history layout, whose
 * views MyHolder looks up once when it is created.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.utils.ImageLoaderUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class MyHistoryAdapter extends BaseRecyclerAdapter<CollBookBean, MyHistoryAdapter.MyHolder> {
    private Context context;
    private CompositeDisposable mDisposable;

    public MyHistoryAdapter(Context context, List<CollBookBean> data) {
        super(context, data);
        this.context = context;
    }

    private void addDisposable(Disposable disposable) {
        // The CompositeDisposable is created on first use, so an adapter that never adds a
        // subscription never holds one.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        CollBookBean bean = mData.get(position);
        // The listener checks mOnItemClickListener at tap time, so a listener set after binding
        // still gets the click. The position passed is the one from bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.itemView, bean, position);
            }
        });

        holder.book_name.setText(bean.getTitle());
        ImageLoaderUtil.getInstance().loadRoundImage(mContext, bean.getCover(), holder.user_photo, 3);

        holder.book_time.setText(bean.getLastRead());
        // An empty or null last chapter shows 未阅读; otherwise the chapter name follows a fixed
        // prefix.
        if (TextUtils.isEmpty(bean.getLastChapter())) {
            holder.book_record.setText("未阅读");
        } else {
            holder.book_record.setText("上次阅读到：" + bean.getLastChapter());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_history;
    }

    class MyHolder extends BaseViewHolder {
        private ImageView user_photo;
        private TextView book_time;
        private TextView book_record;
        private TextView book_name;

        public MyHolder(View view) {
            super(view);
            bindViews();
        }

        /**
         * Each findViewById runs once per holder, not on every bind.
         */
        private void bindViews() {
            user_photo = itemView
                    .findViewById(R.id.user_photo);
            book_time = itemView
                    .findViewById(R.id.book_time);
            book_record = itemView
                    .findViewById(R.id.book_record);
            book_name = itemView
                    .findViewById(R.id.book_name);
        }
    }
}
