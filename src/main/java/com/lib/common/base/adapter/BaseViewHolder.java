package com.lib.common.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holder of BaseListAdapter rows; RecyclerViewHolder extends it.
 */
public class BaseViewHolder extends ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
