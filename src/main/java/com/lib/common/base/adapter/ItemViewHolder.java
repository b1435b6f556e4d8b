package com.lib.common.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holder of BaseAdapter rows.
 */
public class ItemViewHolder extends ViewHolder {

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
