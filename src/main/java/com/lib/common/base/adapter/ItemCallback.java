package com.lib.common.base.adapter;

/**
 * Told when a row of a CommonAdapter is tapped, with the row's position and element.
 */
public interface ItemCallback {

    void onItemAction(int position, Object item);
}
