/*
 * Stand-in for com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager (the
 * library's own spelling of the package) of donkingliang's GroupedRecyclerViewAdapter: a grid
 * in which each group's header and footer take a whole row and its children one span each.
 */
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {

    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every child takes exactly one span here, whereas the library asks
                // getChildSpanSize, which subclasses can override.
                return mAdapter.judgeType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : getSpanCount();
            }
        });
    }
}
