package com.lib.common.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holder of CommonAdapter rows.
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
