/*
 * Click contract for list adapters: the listener gets the tapped view, its item and its position.
 */
package com.briberel.video.base.adapter;

import android.view.View;

public interface IBaseRecyclerAdapter<T> {

    void setOnItemClickListener(OnItemClickListener<T> listener);

    interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }
}
