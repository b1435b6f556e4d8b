package com.lib.common.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holder of BaseRecyclerAdapter rows. It is a BaseViewHolder, so those adapters may bind rows
 * through either convert method.
 */
public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
