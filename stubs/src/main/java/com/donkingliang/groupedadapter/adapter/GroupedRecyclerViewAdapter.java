/*
 * Stand-in for com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter of donkingliang's
 * GroupedRecyclerViewAdapter (served by JitPack only): a RecyclerView adapter over groups, each
 * laid out as an optional header, its children and an optional footer. Subclasses give the counts,
 * layouts and binds per group; this class maps flat adapter positions to groups and children.
 * Only the members the callers use; notifyGroupChanged and notifyDataChanged are also offered
 * under the obfuscated names some callers use: for__2(int) and final__5().
 * Unlike the library, which caches the group structure until the next notify, positions are
 * worked out from the subclass's counts on every call.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0, n = getGroupCount(); i < n; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        return newViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    /**
     * Builds the holder for an inflated item view.
     */
    protected BaseViewHolder newViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int type = judgeType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else if (type == TYPE_CHILD) {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    /**
     * TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for a flat position, or -1 past the last item.
     */
    public int judgeType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return -1;
        }
        int offset = position - getPositionForGroup(groupPosition);
        if (offset == 0 && hasHeader(groupPosition)) {
            return TYPE_HEADER;
        }
        if (offset == countGroupItem(groupPosition) - 1 && hasFooter(groupPosition)) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    /**
     * The group a flat position falls in, or -1 past the last item.
     */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int i = 0, n = getGroupCount(); i < n; i++) {
            start += countGroupItem(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child index within its group of a flat position that holds a child.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        return position - getPositionForGroup(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
    }

    /**
     * The flat position of a group's first item (its header, or else its first child).
     */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += countGroupItem(i);
        }
        return position;
    }

    /**
     * The number of flat items a group takes: header, children and footer.
     */
    public int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * Rebinds everything, for changes in group or child counts.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds every item of one group, for changes that keep its item count.
     */
    public void notifyGroupChanged(int groupPosition) {
        int itemCount = countGroupItem(groupPosition);
        if (itemCount > 0) {
            notifyItemRangeChanged(getPositionForGroup(groupPosition), itemCount);
        }
    }

    public void final__5() {
        notifyDataChanged();
    }

    public void for__2(int groupPosition) {
        notifyGroupChanged(groupPosition);
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);
}
