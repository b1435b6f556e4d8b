package com.lib.common.base.adapter;

import android.view.View;

/**
 * Row click listener that may implement either form: onItemClick(position, item), or
 * onItemClick(view, position, item) when it needs the clicked row view. The adapters call the
 * three-argument form, which forwards to the two-argument one unless it is overridden.
 */
public interface OnItemClickListener<T> extends com.lib.common.base.listener.OnItemClickListener<T> {

    /**
     * Reached only through the default three-argument form, so a listener that overrides that
     * form never needs this one.
     */
    @Override
    default void onItemClick(int position, T item) {
    }
}
