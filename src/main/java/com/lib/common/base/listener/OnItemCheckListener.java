package com.lib.common.base.listener;

/**
 * Told when the check state of a row is toggled.
 */
public interface OnItemCheckListener<T> {

    void onItemCheck(int position, T item);
}
