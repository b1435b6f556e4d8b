/*
 * Shows media files in expandable groups with Glide thumbnails, a play badge for one media type,
 * and check marks for each file and group. Several instances can share one activity, each keyed by
 * tabId. Select-all requests from SortViewModel.dialogState and clean results from
 * ChatCleanerViewModel.cleanResultLiveData are handled only when their index equals that tabId.
 * Selection lives on the shared FileGroup and FileEntry objects, and each toggle posts its flag to
 * SortViewModel.isLoading. A matching clean result prunes removed files and empty groups, then
 * redraws.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.volatile_.continue__2;
import com.lib.common.utils.FileOpenUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class MediaGroupAdapter extends continue__2 {
    /**
     * The caller's list itself is kept, so pruning here also shrinks it for the caller.
     */
    private List<FileGroup> groups;

    private Activity activity;
    private ChatCleanerViewModel groupViewModel;
    private SortViewModel selectionViewModel;
    /**
     * Fixed per instance and read on every child bind and click to choose the badge and the open
     * action.
     */
    private int mediaType;
    /**
     * Key compared with the index carried by each LiveData event, so only events for this tab are
     * handled.
     */
    private int tabId;

    public MediaGroupAdapter(FragmentActivity activity, int mediaType, int tabId, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mediaType = mediaType;
        this.tabId = tabId;
        this.groups = groups;
        // Both view models are activity-scoped, so adapters on every tab observe the same LiveData
        // and rely on the tabId check.
        groupViewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        selectionViewModel = ViewModelProviders.of(activity).get(SortViewModel.class);
        selectionViewModel.dialogState.observe(activity, data -> {
            // For example, with tabId 2 an event with index 1 is ignored, while an event with
            // index 2 applies its value to every group flag.
            if (data.getIndex() == this.tabId) {
                selectAll(data.getValue());
            }
        });
        groupViewModel.cleanResultLiveData.observe(activity, data -> {
            if (this.tabId == data.getIndex()) {
                removeDeletedItems();
            }
        });

    }
    /**
     * Each expand or collapse redraws the whole list.
     */
    private void collapseGroup(int groupIndex) {
        groups.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(final int groupIndex) {
        return groups.get(groupIndex).isExpanded();
    }

    /**
     * Prunes removed files and then any group left empty, using the iterators so the lists can
     * shrink while being walked.
     */
    private void removeDeletedItems() {
        Iterator<FileGroup> groupIterator = groups.iterator();

        while (groupIterator.hasNext()) {
            FileGroup group = groupIterator.next();
            List<FileEntry> fileList = group.getFiles();

            Iterator<FileEntry> fileIterator = fileList.iterator();
            while (fileIterator.hasNext()) {
                FileEntry file = fileIterator.next();
                if (file.isRemoved()) {
                    fileIterator.remove();
                }
            }

            if (fileList.isEmpty()) {
                groupIterator.remove();
            }
        }
        notifyDataSetChanged();
    }
    private void expandGroup(int groupIndex) {
        groups.get(groupIndex).setExpanded(true);
        notifyDataSetChanged();
    }
    /**
     * A collapsed group reports zero children; an expanded one reports its file count.
     */
    @Override
    public int protected__5(int groupIndex) {
        FileGroup group = groups.get(groupIndex);
        return group.isExpanded() ? group.getFiles().size() : 0;
    }

    /**
     * postValue delivers on the main thread later, so quick successive toggles may reach observers
     * as only the last value.
     */
    private void updateSelectAll(boolean selectAll) {
        selectionViewModel.isLoading.postValue(selectAll);
    }


    @Override
    public int void__7() {
        return groups.size();
    }

    /**
     * Binds a group header: title, expand toggle, group check mark, selected-size label and arrow.
     */
    @Override
    public void void__8(com.donkingliang.groupedadapter.final_.continue__2 holder, final int groupIndex) {
        final FileGroup group = groups.get(groupIndex);
        holder.continue__7(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isGroupExpanded(groupIndex)) {
                    collapseGroup(groupIndex);
                } else {
                    expandGroup(groupIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final ImageView checkView = holder.continue__6(R.id.iv_group_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Inverts the group's current flag and redraws the mark before applying it to the
                // group and all its files.
                boolean selected = !group.isSelected();
                checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(selected, groupIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        checkView.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select
                : R.drawable.ic_fast_items_unselect);

        long allSelected = group.getSelectedSize();
        // With nothing selected the label is INVISIBLE, which keeps its space, and its text is not
        // updated.
        holder.continue__6(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (allSelected > 0) {
            holder.continue__7(R.id.tv_group_size, FileUtils.formatFileSize(allSelected));
        }

        // The arrow is turned to 90 degrees when expanded and 270 when collapsed.
        if (group.isExpanded()) {
            holder.continue__6(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.continue__6(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void continue__16(com.donkingliang.groupedadapter.final_.continue__2 holder, int groupPosition) {

    }

    /**
     * Binds one media row: size, thumbnail, badge, check mark, and an open action on row tap.
     */
    @Override
    public void continue__17(com.donkingliang.groupedadapter.final_.continue__2 holder, final int groupIndex, final int childIndex) {
        final FileEntry file = groups.get(groupIndex).getFiles().get(childIndex);
        holder.continue__7(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));

        ImageView iconView = holder.continue__6(R.id.iv_img);
        // Glide loads asynchronously and replaces any earlier request on this view, so a recycled
        // row does not keep loading the previous file.
        Glide.with(iconView.getContext()).load(file.getPath()).into(iconView);
        // media type 5 is video: show the play badge
        if (mediaType == 5) {
            holder.continue__6(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.continue__6(R.id.iv_play).setVisibility(View.GONE);
        }
        final ImageView checkView = holder.continue__6(R.id.iv_check);
        // The listener is replaced on every bind, so it captures the file and indices now shown.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean selected = !file.isSelected();
                checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(selected, groupIndex, childIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The mark is set from the current flag after the listener is attached, so a recycled row
        // shows this file's state.
        checkView.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // media type 4 is image: open the built-in photo viewer
                if (mediaType == 4) {
                    PhotoViewActivity.start(activity, file.getPath());
                } else {
                    FileOpenUtils.openFile(activity, file.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int this__5(final int footerType) {
        return 0;
    }

    @Override
    public int native__3(final int groupType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int finally__7(final int childType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public boolean import__3(final int groupPosition) {
        return true;
    }

    @Override
    public boolean double__3(final int groupPosition) {
        return false;
    }
    /**
     * Applies one flag to the group and every file in it, calls for__2 with the group index, then
     * posts the flag.
     */
    private void setGroupChecked(boolean isChecked,int groupIndex) {
        FileGroup group = groups.get(groupIndex);
        group.setSelected(isChecked);
        for (FileEntry file : group.getFiles()) {
            file.setSelected(isChecked);
        }
        this.for__2(groupIndex);
        updateSelectAll(isChecked);
    }

    /**
     * The group flag becomes true only when every file is selected: with 4 files and 3 selected it
     * stays false. The posted value is the file's new flag.
     */
    private void setChildChecked(boolean isChecked, int groupIndex, int childIndex) {
        FileGroup group = groups.get(groupIndex);
        group.getFiles().get(childIndex).setSelected(isChecked);
        boolean allSelected = true;
        for (FileEntry file : group.getFiles()) {
            if (!file.isSelected()) {
                allSelected = false;
                break;
            }
        }
        group.setSelected(allSelected);
        this.for__2(groupIndex);
        updateSelectAll(isChecked);
    }

    /**
     * Changes only the group flags, not the file flags, and posts nothing to isLoading; it is
     * called only from the dialogState observer.
     */
    private void selectAll(boolean check) {
        for (FileGroup group : groups) {
            group.setSelected(check);
        }
        notifyDataSetChanged();
    }
}
