/*
 * A view holder that finds child views by id once and caches them in a sparse array. Its chained
 * setters for text and images go through that cache. create inflates the row layout without
 * attaching it to the parent, which is what RecyclerView expects of onCreateViewHolder.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView, ViewGroup viewGroup) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    public static BaseViewHolder create(Context context, ViewGroup viewGroup, int layoutResId) {
        View inflate = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
        return new BaseViewHolder(context, inflate, viewGroup);
    }

    /**
     * resId is a string resource id, not text, unlike setText below.
     */
    public BaseViewHolder setTextResource(int viewId, int resId) {
        TextView inner = this.getView(viewId);
        inner.setText(resId);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView inner = this.getView(viewId);
        inner.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = this.getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls reuse it.
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the result is assigned. An id that is not found stores null, so the next call searches
     * again.
     */
    public <T extends View> T getView(int viewId) {

        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
