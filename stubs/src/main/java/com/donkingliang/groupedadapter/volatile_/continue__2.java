/*
 * Stand-in for the obfuscated name com.donkingliang.groupedadapter.volatile_.continue__2, which is
 * donkingliang's adapter.GroupedRecyclerViewAdapter in the build some callers were written against.
 * It is the same adapter: this subclass only maps the obfuscated names onto the library's,
 *   void__7()              = getGroupCount()
 *   protected__5(g)        = getChildrenCount(g)
 *   import__3(g)           = hasHeader(g)
 *   double__3(g)           = hasFooter(g)
 *   native__3(type)        = getHeaderLayout(type)
 *   this__5(type)          = getFooterLayout(type)
 *   finally__7(type)       = getChildLayout(type)
 *   void__8(holder, g)     = onBindHeaderViewHolder(holder, g)
 *   continue__16(holder, g)    = onBindFooterViewHolder(holder, g)
 *   continue__17(holder, g, c) = onBindChildViewHolder(holder, g, c)
 *   final__4               = mContext
 * and hands out its holders as final_.continue__2 (= holder.BaseViewHolder).
 * The two view-type constants: case__2 is TYPE_HEADER (the item type that starts each group, the
 * first item of the list); static__2, the other one the callers name, is taken as TYPE_FOOTER.
 */
package com.donkingliang.groupedadapter.volatile_;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class continue__2 extends GroupedRecyclerViewAdapter {

    public static final int case__2 = TYPE_HEADER;
    public static final int static__2 = TYPE_FOOTER;

    protected Context final__4;

    public continue__2(Context context) {
        super(context);
        final__4 = context;
    }

    @Override
    protected BaseViewHolder newViewHolder(View itemView) {
        return new com.donkingliang.groupedadapter.final_.continue__2(itemView);
    }

    @Override
    public int getGroupCount() {
        return void__7();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return protected__5(groupPosition);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return import__3(groupPosition);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return double__3(groupPosition);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return native__3(viewType);
    }

    @Override
    public int getFooterLayout(int viewType) {
        return this__5(viewType);
    }

    @Override
    public int getChildLayout(int viewType) {
        return finally__7(viewType);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        void__8((com.donkingliang.groupedadapter.final_.continue__2) holder, groupPosition);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        continue__16((com.donkingliang.groupedadapter.final_.continue__2) holder, groupPosition);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        continue__17((com.donkingliang.groupedadapter.final_.continue__2) holder, groupPosition, childPosition);
    }

    public abstract int void__7();

    public abstract int protected__5(int groupPosition);

    public abstract boolean import__3(int groupPosition);

    public abstract boolean double__3(int groupPosition);

    public abstract int native__3(int viewType);

    public abstract int this__5(int viewType);

    public abstract int finally__7(int viewType);

    public abstract void void__8(com.donkingliang.groupedadapter.final_.continue__2 holder, int groupPosition);

    public abstract void continue__16(com.donkingliang.groupedadapter.final_.continue__2 holder, int groupPosition);

    public abstract void continue__17(com.donkingliang.groupedadapter.final_.continue__2 holder, int groupPosition, int childPosition);
}
