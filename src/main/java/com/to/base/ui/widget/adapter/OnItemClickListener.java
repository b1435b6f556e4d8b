/*
 * Callback that receives the position and item of a tapped data row.
 */
package com.to.base.ui.widget.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
