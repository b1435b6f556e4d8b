package com.lib.common.base.listener;

import android.view.View;

/**
 * Row click callback of the list adapters. The adapters call the three-argument form, which by
 * default drops the view and calls onItemClick(position, item).
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);

    default void onItemClick(View view, int position, T item) {
        onItemClick(position, item);
    }
}
