/*
 * Holds a context and the caller's list for RecyclerView adapters. onCreateViewHolder inflates
 * layoutItemId(viewType) and wraps the view with getHolder. Binding, item count and any use of the
 * click listener are left to subclasses.
 */
package com.briberel.video.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of T, one item layout per view type; subclasses bind the rows.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH>
        implements IBaseRecyclerAdapter<T> {
    protected Context mContext;
    protected List<T> mData;
    protected IBaseRecyclerAdapter.OnItemClickListener<T> mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        // The caller's list is kept by reference, not copied; changes to it show once the adapter
        // is notified.
        mData = data;
    }

    public abstract VH getHolder(View view, int viewType);

    public abstract int layoutItemId(int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: parent supplies the layout params, and RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(mContext).inflate(layoutItemId(viewType), parent, false);
        return getHolder(view, viewType);
    }

    @Override
    public void setOnItemClickListener(IBaseRecyclerAdapter.OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public T getItem(int position) {
        return mData.get(position);
    }
}
