/*
 * Shows FileGroup lists as a grouped RecyclerView with a header per group and, while a group is
 * expanded, one child row per FileEntry; there are no footers. Tapping a header flips the group's
 * expanded flag, its check icon selects or clears the group and every file in it, and a child's
 * check icon selects one file and recomputes whether the whole group is selected. Selection
 * changes are posted to the activity-scoped SortOptionViewModel.expanded, its checked value drives
 * a select-all, and any MediaScanViewModel.selectedSize update prunes removed files and emptied
 * groups. The groups list is shared and edited in place.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileOpenUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter extends GroupedRecyclerViewAdapter {
    private List<FileGroup> groups;
    private int displayType;
    private Activity activity;
    private MediaScanViewModel videoViewModel;
    private SortOptionViewModel cleanViewModel;

    /**
     * Both view models come from the activity's provider, so they are the same instances other
     * components of that activity obtain; the observers follow the activity lifecycle and stop
     * when it is destroyed.
     */
    public CleanDetailAdapter(final FragmentActivity activity, int displayType, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.displayType = displayType;
        this.groups = groups;
        videoViewModel = ViewModelProviders.of(activity).get(MediaScanViewModel.class);
        cleanViewModel = ViewModelProviders.of(activity).get(SortOptionViewModel.class);
        cleanViewModel.checked.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                // The Boolean is unboxed into setAllSelected's boolean parameter, so the posted
                // value must be non-null.
                setAllSelected(checked);
            }
        });
        videoViewModel.selectedSize.observe(activity, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                // The size itself is ignored; every update, even one posting the same size again,
                // triggers a full prune pass.
                removeEmptyItems();
            }
        });
    }

    /**
     * Collapses the group by clearing its expanded flag, then redraws the whole list so
     * getChildrenCount reports zero for it.
     */
    private void deselectGroup(final int groupIndex) {
        FileGroup group = groups.get(groupIndex);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    /**
     * Returns the expanded flag, which the header click uses to choose between collapsing and
     * expanding.
     */
    private boolean isGroupSelected(final int groupIndex) {
        return groups.get(groupIndex).isExpanded();
    }

    /**
     * Explicit iterators let entries be removed mid-loop without a
     * ConcurrentModificationException; removed files go first, then any group left with no files,
     * including one that was already empty. Example: a group with 3 of 3 files removed disappears,
     * while one with 1 of 3 removed stays with 2.
     */
    private void removeEmptyItems() {
        for (Iterator<FileGroup> it = groups.iterator(); it.hasNext(); ) {
            FileGroup group = it.next();
            List<FileEntry> items = group.getFiles();
            for (Iterator<FileEntry> fileIt = items.iterator(); fileIt.hasNext(); ) {
                FileEntry item = fileIt.next();
                if (item.isRemoved()) fileIt.remove();
            }
            if (items.isEmpty()) {
                it.remove();
            }
        }
        // A full refresh is used because group and child positions can all shift after removals.
        notifyDataSetChanged();
    }

    /**
     * Expands the group; getChildrenCount then reports all of its files.
     */
    private void selectGroup(final int groupIndex) {
        FileGroup group = groups.get(groupIndex);
        group.setExpanded(true);
        notifyDataSetChanged();
    }

    /**
     * No footer layout is needed, since hasFooter returns false for every group.
     */
    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    /**
     * A collapsed group reports zero children, which hides its files without removing them from
     * the model.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        if (group.isExpanded()) {
            return group.getFiles().size();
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
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void onBindFooterViewHolder(final BaseViewHolder holder, final int groupPosition) {

    }

    /**
     * Posts the new state of the last changed item; postValue may be called from any thread and
     * delivers on the main thread, and if several values are posted before dispatch only the
     * latest reaches observers.
     */
    private void notifyChecked(boolean checked) {
        cleanViewModel.expanded.postValue(checked);
    }

    /**
     * The listeners capture groupPosition from this bind; the full refreshes after expanding,
     * collapsing and pruning rebind the headers so the captured index matches the list again.
     */
    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupPosition) {
        final FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (isGroupSelected(groupPosition)) {
                    deselectGroup(groupPosition);
                } else {
                    selectGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final ImageView checkIcon = holder.get(R.id.iv_group_check);

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the model's flag, not of the icon, and the icon
                // is set at once so the tap shows before toggleGroup rebinds the group.
                boolean checked = !group.isSelected();
                checkIcon.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                toggleGroup(checked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkIcon.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // The size label becomes INVISIBLE rather than GONE when nothing is selected, so it keeps
        // its space in the header; its text is only set for a positive size because a hidden label
        // needs none.
        long sizeFileTotal = group.getSelectedSize();
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (sizeFileTotal > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(sizeFileTotal));
        }
        if (group.isExpanded()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final FileEntry entry = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(entry.getSize()));
        ImageView ivIcon = holder.get(R.id.iv_img);
        // Glide loads the thumbnail from the file path asynchronously into this row's ImageView.
        Glide.with(ivIcon.getContext()).load(entry.getPath()).into(ivIcon);
        if (displayType == 6) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }

        final ImageView checkIcon = holder.get(R.id.iv_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                boolean checked = !entry.isSelected();
                checkIcon.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildSelected(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        checkIcon.setImageResource(entry.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Display type 8 opens the file in PhotoViewActivity; any other type goes through
                // FileOpenUtils, with the provider authority suffix passed as its third argument.
                if (displayType == 8) {
                    PhotoViewActivity.start(activity, entry.getPath());
                } else {
                    FileOpenUtils.openFile(activity, entry.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Sets only each group's selected flag; the FileEntry flags inside keep their values, and the
     * full refresh redraws the header icons.
     */
    private void setAllSelected(final boolean checked) {
        for (FileGroup group : groups) {
            group.setSelected(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Selecting a group cascades to every file in it so group and file flags agree; only that
     * group is rebound, then the new state is posted.
     */
    private void toggleGroup(boolean checked, final int position) {
        FileGroup group = groups.get(position);
        group.setSelected(checked);
        for (FileEntry item : group.getFiles()) {
            item.setSelected(checked);
        }
        notifyGroupChanged(position);
        notifyChecked(checked);
    }

    /**
     * After one file changes, the group flag is recomputed from all of its files and is true only
     * when every file is selected. Example: with 2 of 3 files selected, selecting the third makes
     * allSelected true, while clearing any one file of a full group clears the group's icon.
     */
    private void setChildSelected(boolean checked, final int groupPosition, final int childPosition) {
        FileGroup group = groups.get(groupPosition);
        group.getFiles().get(childPosition).setSelected(checked);

        boolean allSelected = true;
        for (FileEntry file : group.getFiles()) {
            if (!file.isSelected()) {
                allSelected = false;
                break;
            }
        }
        group.setSelected(allSelected);
        notifyGroupChanged(groupPosition);
        // The posted value is the clicked file's new state, not the group's.
        notifyChecked(checked);
    }
}
