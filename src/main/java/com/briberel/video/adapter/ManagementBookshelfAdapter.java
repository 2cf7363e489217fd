/*
 * Lists bookshelf entries on a management screen where each row can be checked. A row shows the
 * book's title, how far it was read and its cover, and its check box mirrors and updates the
 * entry's checkOut flag. Each change of a box is written into the bean first. It is then passed to
 * the CallBack set through setOnCallBack, if any, so the caller can track the selection while the
 * beans keep it across recycling.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.ManagementBookshelfBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class ManagementBookshelfAdapter extends BaseRecyclerAdapter<ManagementBookshelfBean, ManagementBookshelfAdapter.MyHolder> {
    private CallBack callBack;

    public ManagementBookshelfAdapter(Context context, List<ManagementBookshelfBean> data) {
        super(context, data);
    }

    @Override
    public MyHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final ManagementBookshelfBean bean = mData.get(position);
        // Every entry must carry a book bean; a null one fails here.
        CollBookBean bookBean = bean.getBookBean();
        holder.book_name.setText(bookBean.getTitle());
        // An empty or null last chapter shows the fixed 未阅读 label; otherwise the label names that
        // chapter.
        if (TextUtils.isEmpty(bean.getBookBean().getLastChapter())) {
            holder.book_status.setText("未阅读");
        } else {
            holder.book_status.setText("上次阅读到：" + bean.getBookBean().getLastChapter());
        }
        // The old listener is removed before the box is set. Otherwise, restoring the state of a
        // recycled row would fire the previous listener and write this row's state into the bean
        // the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (bean.isCheckOut()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        ImageLoaderUtil.getInstance().loadRoundImage(mContext, bookBean.getCover(), holder.book_image, 3);

        // The new listener captures this row's bean, so later changes of the box update only that
        // bean.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setCheckOut(isChecked);
                if (callBack != null) {
                    callBack.onCheckOut(bean, isChecked);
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
        return R.layout.item_managment_bookshelf;
    }

    public class MyHolder extends BaseViewHolder {
        private ImageView book_image;
        private TextView book_status;
        private TextView book_name;
        private CheckBox checkBox;

        public MyHolder(View view) {
            super(view);
            bindViews();
        }

        private void bindViews() {
            checkBox = itemView
                    .findViewById(R.id.checkbox);
            book_status = itemView
                    .findViewById(R.id.book_status);
            book_name = itemView
                    .findViewById(R.id.book_name);
            book_image = itemView
                    .findViewById(R.id.book_image);
        }
    }

    /**
     * Passing null stops the notifications, but the beans' checkOut flags are still updated.
     */
    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onCheckOut(ManagementBookshelfBean bean, boolean isCheckOut);
    }
}
