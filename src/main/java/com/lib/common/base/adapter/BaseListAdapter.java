package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;

import com.lib.common.base.RecyclerAdapters;

import java.util.List;

/**
 * Single-layout list adapter whose rows are BaseViewHolders.
 */
public abstract class BaseListAdapter<T> extends RecyclerAdapters.BaseAdapter<T> {

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        BaseViewHolder holder = new BaseViewHolder(itemView);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    protected void bindHolder(ViewHolder holder, T item) {
        convert((BaseViewHolder) holder, item);
    }

    /**
     * Hook called once per new holder, before it is bound, e.g. to set listeners on its views.
     */
    public void onViewHolderCreated(BaseViewHolder holder) {
    }

    public abstract void convert(BaseViewHolder holder, T item);
}
