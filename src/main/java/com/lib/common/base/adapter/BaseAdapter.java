package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;

import com.lib.common.base.RecyclerAdapters;

import java.util.List;

/**
 * Single-layout list adapter whose rows are ItemViewHolders.
 */
public abstract class BaseAdapter<T> extends RecyclerAdapters.BaseAdapter<T> {

    public BaseAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void bindHolder(ViewHolder holder, T item) {
        convert((ItemViewHolder) holder, item);
    }

    public abstract void convert(ItemViewHolder holder, T item);
}
