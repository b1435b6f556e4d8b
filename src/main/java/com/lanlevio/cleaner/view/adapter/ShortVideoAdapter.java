/*
 * Shows RubbishCategory groups as a grouped RecyclerView: a header per category with icon, type,
 * selected size and a checkbox, and, while it is expanded, one row per RubbishItem with thumbnail,
 * size, play button and checkbox. Header taps flip expansion, and checkbox taps change selection
 * for a whole category or a single item. After each checkbox change the adapter sums the selected
 * size and reports it, with an all-selected flag, to the Callback2 listener, which also receives
 * play requests. setAllSelected, hasContent and getTotalSize let the owner drive and query the
 * same shared list.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.junk.RubbishCategory;
import com.lanlevio.cleaner.model.junk.RubbishItem;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShortVideoAdapter extends GroupedRecyclerViewAdapter {
    private List<RubbishCategory> groups;
    /**
     * Optional; while it is null, selection updates and play taps are dropped.
     */
    private Callback2 listener;

    public ShortVideoAdapter(Context context, List<RubbishCategory> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RubbishCategory group = groups.get(groupPosition);
        if (group.isExpanded()) {
            return group.getItems().size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_video;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int position) {
        // A position at or past the end of the list leaves the holder unchanged instead of
        // throwing, which covers a list that shrank before the adapter was refreshed.
        if (position >= groups.size()) return;
        final RubbishCategory category = groups.get(position);
        holder.setText(R.id.tv_title, category.getType());
        if (category.getIcon() != null) {
            holder.setImageDrawable(R.id.iv_icon, category.getIcon());
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ImageView iv_more = holder.get(R.id.iv_more);
        iv_more.setRotation(category.isExpanded() ? 90 : 0);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(category.getSelectedSize()));
        final CheckBox checkBox = holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The CheckBox flips itself before onClick runs, so isChecked already holds the
                // new state passed on.
                toggleGroup(checkBox.isChecked(), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The state is restored from the model after the listener is attached; setChecked does not
        // fire the click listener, so rebinding does not re-run toggleGroup.
        checkBox.setChecked(category.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                category.setExpanded(!category.isExpanded());
                // A full refresh is needed because expansion changes this group's child count and
                // every later position.
                ShortVideoAdapter.this.notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public void onBindFooterViewHolder(final BaseViewHolder holder, final int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getItems().size()) {
            return;
        }

        final RubbishItem item = groups.get(groupPosition).getItems().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.size));
        final ImageView ivIcon = holder.get(R.id.iv_img);
        Glide.with(ivIcon.getContext()).load(item.path).into(ivIcon);
        holder.get(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                openVideo(item.path);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CheckBox checkBox = holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                setChildSelected(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Tapping the thumbnail goes through checkBox.performClick, which flips the box and runs
        // its listener, so both paths select the item the same way.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(item.selected);
    }

    /**
     * Cascades the category's state to every item, rebinds that group and recomputes the totals
     * for the listener.
     */
    private void toggleGroup(boolean checked, final int position) {
        if (position >= groups.size()) return;
        RubbishCategory category = groups.get(position);
        category.setSelected(checked);
        for (RubbishItem item : category.getItems()) {
            item.selected = checked;
        }
        notifyGroupChanged(position);
        notifySelectionChanged();
    }

    /**
     * A selected category adds its getTotalSize in one step without looking at its items;
     * otherwise each selected item's size is added and any unselected item clears selectAll.
     * Example: a selected category of 300 plus an unselected one with items of 50 (selected) and
     * 20 (not) gives totalSize 350 and allSelected false. An unselected category with no items
     * leaves selectAll true.
     */
    private void notifySelectionChanged() {
        long totalSize = 0;
        boolean selectAll = true;
        for (RubbishCategory category : groups) {
            if (category.isSelected()) {
                totalSize += category.getTotalSize();
                continue;
            } else {
                for (RubbishItem item : category.getItems()) {
                    if (item.selected) {
                        totalSize += item.size;
                    } else {
                        selectAll = false;
                    }
                }
            }
        }
        if (listener != null) listener.onSelectionChanged(selectAll, totalSize);
    }

    /**
     * Sets every category and item flag directly and refreshes the list, but does not call the
     * listener.
     */
    public void setAllSelected(boolean checked) {
        for (RubbishCategory category : groups) {
            category.setSelected(checked);
            for (RubbishItem item : category.getItems()) {
                item.selected = checked;
            }
        }
        notifyDataChanged();
    }

    /**
     * The guard is repeated because the positions were captured at bind time and may be past the
     * end when the click arrives.
     */
    private void setChildSelected(boolean checked, final int groupPosition, final int childPosition) {
        if (groupPosition >= groups.size() || childPosition >= groups.get(groupPosition).getItems().size()) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);
        category.getItems().get(childPosition).selected = checked;

        // The category becomes selected only when every item is, so unchecking one item of a fully
        // selected category clears the header box on rebind.
        boolean allSelected = true;
        for (RubbishItem item : category.getItems()) {
            if (!item.selected) {
                allSelected = false;
                break;
            }
        }
        category.setSelected(allSelected);
        notifyGroupChanged(groupPosition);
        notifySelectionChanged();
    }

    private void openVideo(String path) {
        if (listener != null) listener.onPlay(path);
    }

    /**
     * Returns true as soon as any category reports a positive selected size, and false for an
     * empty list.
     */
    public boolean hasContent() {
        for (RubbishCategory category : groups) {
            if (category.getSelectedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums every category's total regardless of selection, unlike the figure passed to
     * onSelectionChanged.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (RubbishCategory category : groups) {
            totalSize += category.getTotalSize();
        }
        return totalSize;
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to receive the selected total, with whether every item is selected,
     * after each checkbox change, and the path of a video whose play button was tapped.
     */
    public interface Callback2 {

        void onSelectionChanged(boolean allSelected, long totalSize);

        void onPlay(String path);
    }
}
