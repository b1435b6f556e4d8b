package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Paged single-layout adapter whose rows are RecyclerViewHolders. A subclass binds rows by
 * overriding either convert method; setData and addData load pages.
 */
public abstract class BaseRecyclerAdapter<T> extends ItemAdapter<T> {

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void bind(ViewHolder holder, T item) {
        convert((BaseViewHolder) holder, item);
    }

    /**
     * Binds one row. The default hands it to convert(RecyclerViewHolder, T).
     */
    public void convert(BaseViewHolder holder, T item) {
        convert((RecyclerViewHolder) holder, item);
    }

    /**
     * Binds one row, unless the subclass overrides convert(BaseViewHolder, T) instead.
     */
    public void convert(RecyclerViewHolder holder, T item) {
        throw new UnsupportedOperationException(getClass().getName()
                + " must override one of the convert methods");
    }

    public void setData(List<T> data) {
        replaceData(data);
    }

    public void addData(List<T> data) {
        appendData(data);
    }
}
