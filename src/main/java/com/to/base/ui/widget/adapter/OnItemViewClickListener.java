/*
 * Callback that receives the tapped row view along with its position and item.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface OnItemViewClickListener<T> {
    void onItemViewClick(View view, int position, T item);
}
