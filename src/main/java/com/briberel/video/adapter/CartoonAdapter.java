/*
 * Recycler adapter that inflates an item_cartoon row for each CartoonBean and binds nothing from
 * the bean into it, so every row shows only its layout's own content. The row count follows the
 * data list and is zero when that list is null.
 */
package com.briberel.video.adapter;

import android.content.Context;
import android.view.View;

import com.briberel.video.R;
import com.briberel.video.base.adapter.BaseRecyclerAdapter;
import com.briberel.video.base.adapter.BaseViewHolder;
import com.briberel.video.bean.CartoonBean;

import java.util.List;

public class CartoonAdapter extends BaseRecyclerAdapter<CartoonBean, CartoonAdapter.myHolder> {
    public CartoonAdapter(Context context, List<CartoonBean> data) {
        super(context, data);
    }

    @Override
    public myHolder getHolder(View view, int viewType) {
        return new myHolder(view);
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int layoutItemId(int viewType) {
        return R.layout.item_cartoon;
    }

    /**
     * The holder keeps the row view only and looks up no children.
     */
    static class myHolder extends BaseViewHolder {
        myHolder(View convertView) {
            super(convertView);
        }
    }
}
