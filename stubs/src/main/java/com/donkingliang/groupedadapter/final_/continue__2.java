/*
 * Stand-in for the obfuscated name com.donkingliang.groupedadapter.final_.continue__2, which is
 * donkingliang's holder.BaseViewHolder in the build some callers were written against. It is the
 * same holder: every member (and its obfuscated alias) comes from BaseViewHolder.
 */
package com.donkingliang.groupedadapter.final_;

import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class continue__2 extends BaseViewHolder {

    public continue__2(View itemView) {
        super(itemView);
    }
}
