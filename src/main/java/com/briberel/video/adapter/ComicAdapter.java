/*
 * Shows comic page images, one per row, loaded with Glide from each bean's image URL with an
 * image-quality query appended. setScroll chooses between the vertical and horizontal row layouts,
 * and setQingxidu sets the quality value placed in that query. A quality of 0, which is also the
 * default, is turned into 100 at bind time.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.baselib.log.LogUtils;
import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.ComicBean;

import java.util.List;

public class ComicAdapter extends BaseRecyclerAdapter<ComicBean.Bean, BaseViewHolder> {

    private boolean isScroll = true;
    /**
     * Quality value for the q_ parameter of the image URL; 0 means not set.
     */
    private int qingxidu;

    public void setQingxidu(int qingxidu) {
        this.qingxidu = qingxidu;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public ComicAdapter(Context context, List<ComicBean.Bean> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType) {

        // Every holder is a MyHolder, which the cast in onBindViewHolder depends on.
        return new MyHolder(view);
    }

    @Override
    public int layoutItemId(int viewType) {
        // Chosen from isScroll at the time a row is inflated; true gives the vertical layout.
        if (isScroll) {
            return R.layout.item_vertical_comic;
        } else {
            return R.layout.item_horizontal_comic;
        }

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ComicBean.Bean bean = getItem(position);
        MyHolder myHolder = (MyHolder) holder;
        // The replacement is written back to the field, so once a bind has happened the quality
        // stays 100 until setQingxidu changes it again.
        if (qingxidu == 0) {
            qingxidu = 100;
        }
        // For example, quality 60 gives the bean's URL followed by
        // ?x-oss-process=image/quality,q_60, and an unset quality gives q_100.
        String imgurl = bean.getImgUrl() + "?x-oss-process=image/quality,q_" + qingxidu;
        LogUtils.i(imgurl);
        // SIZE_ORIGINAL makes Glide load the image at its full pixel size instead of the view's
        // size, and DiskCacheStrategy.ALL caches both the source and the processed image on disk.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(imgurl).apply(options).into(myHolder.img);
    }

    public class MyHolder extends BaseViewHolder {
        private ImageView img;

        private MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }
}
