/*
 * Shows a list of CollBookBean items in one of several card styles chosen by a page type set
 * through setViewType, not by each row. getHolder and layoutItemId both branch on that page type,
 * so all rows in one adapter share one layout and holder class, and onBindViewHolder fills
 * whichever views that holder class has. Unknown page types fall back to an empty layout and a
 * holder with no views. Row clicks pass the view, the bean and its position to the listener kept
 * by the base class.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.utils.ImageLoaderUtil;

import java.util.List;

public class BookListAdapter
        extends BaseRecyclerAdapter<CollBookBean, BaseViewHolder> {
    /**
     * Page type code shared by all rows; getHolder and layoutItemId use it instead of their
     * viewType argument. It must be set before rows are created, because holders and layouts are
     * chosen from it.
     */
    private int pageType;

    public BookListAdapter(Context context, List<CollBookBean> data) {
        super(context, data);
    }

    public void setViewType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public BaseViewHolder getHolder(View v, int viewType) {
        // 104, 105, 102 and 108 share one holder class although 104 and 105 inflate their own
        // layouts, so that holder's views may be absent; binding therefore checks
        // author_and_type_name and simple_info for null before use.
        if (pageType == 101) {
            return new MyAbovePictureHolder(v);
        } else if (pageType == 104
                || pageType == 105||
                pageType == 102 ||
                pageType==108) {
            return new LeftRightHolder(v);
        } else if (pageType == 103) {
            return new AbovePictureFourHolder(v);
        } else if (pageType == 106 ||
                pageType == 107) {
            // 106 and 107 share the comic holder but inflate different layouts.
            return new ComicHolder(v);
        }
        // Any other page type gets a holder with no views, matching the empty layout chosen in
        // layoutItemId.
        return new Empty(v);
    }

    @Override
    public int layoutItemId(int viewType) {
        if (pageType==101){
            return R.layout.item_above_picture;
        }else if (pageType==102 ||pageType==108){
            return R.layout.item_left_right;
        } else if (pageType==103){
            return R.layout.item_above_picture_four;
        }else if (pageType==104){
            return R.layout.item_left_right_type_two;
        }else if (pageType==105){
            return R.layout.item_book_recommend;
        }else if (pageType==106){
            return R.layout.item_mocic_two;
        }else if (pageType==107){
            return R.layout.item_mocic_three;
        }
        return R.layout.item_book_empty;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final CollBookBean collBookBean = mData.get(position);
        // The listener reads mData again at click time, passing null instead of an item when the
        // list has been emptied since binding.
        holder.itemView.setOnClickListener(v->{
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(holder.itemView,mData.size()>0?mData.get(position):null,position);
            }
        });
        if (holder instanceof MyAbovePictureHolder) {
            ((MyAbovePictureHolder) holder).author.setText(collBookBean.getAuthor());
            ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),((MyAbovePictureHolder) holder).image,3);
            ((MyAbovePictureHolder) holder).simple_info.setText(collBookBean.getShortIntro());
        } else if (holder instanceof LeftRightHolder) {
            if (((LeftRightHolder) holder).author_and_type_name != null) {
                ((LeftRightHolder) holder).author_and_type_name.setText(collBookBean.getAuthor() + " / " + collBookBean.getSecondTypeName());
            }
            ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),((LeftRightHolder) holder).image,3);
            if (((LeftRightHolder) holder).simple_info != null) {
                // Book type 2 shows the update time and a completion label on two lines instead of
                // the short intro; e.g. a completed book reads 更新时间： plus the time, a newline,
                // then 完结.
                if (collBookBean.getBookType() == 2) {
                    ((LeftRightHolder) holder).simple_info.setText("更新时间：" + collBookBean.getUpdated() + "\n" + (collBookBean.getCompleted() ? "完结" : "连载中"));
                } else {
                    ((LeftRightHolder) holder).simple_info.setText(collBookBean.getShortIntro());
                }

            }
            ((LeftRightHolder) holder).name.setText(collBookBean.getTitle());
        }  else if (holder instanceof AbovePictureFourHolder) {
            ((AbovePictureFourHolder) holder).author.setText(collBookBean.getAuthor());
            ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),((AbovePictureFourHolder) holder).image,3);
            ((AbovePictureFourHolder) holder).simple_info.setText(collBookBean.getShortIntro());
        } else if (holder instanceof ComicHolder) {
            ImageLoaderUtil.getInstance().loadRoundImage(mContext,collBookBean.getCover(),((ComicHolder) holder).image,3);
            ((ComicHolder) holder).simple_info.setText(collBookBean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Holder for page type 101: author, cover and short intro.
     */
    public static class MyAbovePictureHolder extends BaseViewHolder {
        private TextView author, simple_info;
        private ImageView image;

        public MyAbovePictureHolder(@NonNull View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.author);
            image = itemView.findViewById(R.id.image);
            simple_info = itemView.findViewById(R.id.simple_info);
        }
    }

    /**
     * Holder for page types 102, 104, 105 and 108; a field stays null when the inflated layout has
     * no view with that id.
     */
    public static class LeftRightHolder extends BaseViewHolder {
        private TextView author_and_type_name, simple_info, name;
        private ImageView image;

        public LeftRightHolder(@NonNull View itemView) {
            super(itemView);
            author_and_type_name = itemView.findViewById(R.id.author_and_type_name);
            image = itemView.findViewById(R.id.image);
            simple_info = itemView.findViewById(R.id.simple_info);
            name = itemView.findViewById(R.id.name);
        }
    }


    /**
     * Holder for page type 103, with the same fields as the 101 holder.
     */
    public static class AbovePictureFourHolder extends BaseViewHolder {
        private TextView author, simple_info;
        private ImageView image;

        public AbovePictureFourHolder(@NonNull View itemView) {
            super(itemView);
            author = itemView.findViewById(R.id.author);
            image = itemView.findViewById(R.id.image);
            simple_info = itemView.findViewById(R.id.simple_info);
        }
    }

    /**
     * Holder for page types 106 and 107: cover image and title text.
     */
    public static class ComicHolder extends BaseViewHolder {
        private TextView simple_info;
        private ImageView image;

        public ComicHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            simple_info = itemView.findViewById(R.id.simple_info);
        }
    }

    private static class Empty extends BaseViewHolder {


        public Empty(@NonNull View itemView) {
            super(itemView);
        }
    }
}
