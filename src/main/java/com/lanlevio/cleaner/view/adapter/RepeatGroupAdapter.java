/*
 * Displays file groups as sections, built on GroupedRecyclerViewAdapter. Each section has a
 * header, a capped list of thumbnail children and, for long groups, an expand footer. Expansion
 * and selection are stored on the FileGroup and FileEntry objects themselves, so every toggle
 * changes the model and then redraws the whole list. Selection arrives three ways:
 * SortOptionViewModel.checked sets every group, a header check sets a group and its files, and a
 * child check sets one file and recomputes its group. Group and child toggles also post to the
 * view model's expanded value.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.FileOpenUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class RepeatGroupAdapter extends GroupedRecyclerViewAdapter {

    public static final int MAX_VISIBLE_CHILDREN = 4; // 默认显示子项数量
    private List<FileGroup> groups;
    private SortOptionViewModel viewModel;
    private Activity activity;

    public RepeatGroupAdapter(final FragmentActivity activity, List<FileGroup> data) {
        super(activity);
        this.activity = activity;
        // The caller's list object is kept, so removals made here also show in it, and the group
        // positions passed by the base adapter index straight into it.
        this.groups = data;
        // The view model is scoped to the activity, so other code on that activity that posts to
        // checked reaches this adapter's observer.
        viewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        viewModel.checked.observe(activity, aBoolean -> {
            setAllChecked(aBoolean);
        });
    }
    private void collapseGroup(int position) {
        groups.get(position).setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int position) {
        return groups.get(position).isExpanded();
    }

    /**
     * Each group is first emptied of removed files, and then any group left with no files is
     * dropped, so no header is drawn over an empty section.
     */
    private void removeDeletedItems() {
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<FileEntry> files = iterator.next().getFiles();
            Iterator<FileEntry> itemIterator = files.iterator();
            while (itemIterator.hasNext()) {
                if (itemIterator.next().isRemoved()) {
                    itemIterator.remove();
                }
            }

            if(files.isEmpty()){
                iterator.remove();//单组全部删除后，组无存在的必要
            }
        }
        notifyDataSetChanged();
    }

    private void expandGroup(int position) {
        groups.get(position).setExpanded(true);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // A footer exists only when the files exceed the cap. A group of 5 or more files gets one;
        // a group of exactly 4 does not.
        return groups.get(groupPosition).getFiles().size() > MAX_VISIBLE_CHILDREN;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        int fileCount = group.getFiles().size();
        // Example: 7 files give 4 children when collapsed and 7 when expanded. 3 files give 3
        // either way, and 4 files show 4 whether expanded or not.
        return (fileCount >= MAX_VISIBLE_CHILDREN && !group.isExpanded()) ?
                MAX_VISIBLE_CHILDREN : fileCount;
    }

    private void postAllChecked(boolean checked) {
        viewModel.expanded.postValue(checked);
    }

    @Override
    public int getGroupCount() {
        // A null list reports no groups. The other callbacks index groups directly and rely on
        // this count being right.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public boolean hasHeader(int i) {
        return true;
    }

    @Override
    public void onBindHeaderViewHolder(final com.donkingliang.groupedadapter.holder.BaseViewHolder holder, final int groupPosition) {
        final FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Tapping the header toggles expansion exactly as the footer does, so groups
                // without a footer can still flip their expanded flag.
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        final ImageView checkView = (ImageView) holder.get(R.id.iv_group_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean newIsChecked = !group.isSelected();
                // The icon changes at once, while setGroupChecked updates the model and notifies
                // observers afterwards.
                checkView.setImageResource(newIsChecked ?
                        R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupChecked(newIsChecked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        checkView.setImageResource(group.isSelected() ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // The size label is shown only when some of the group's files are selected. INVISIBLE
        // keeps the header's layout stable, and the text is rewritten only when there is a size to
        // show.
        long size = group.getSelectedSize();
        TextView sizeView = (TextView) holder.get(R.id.tv_group_size);
        boolean empty = group.getSelectedSize() > 0;
        sizeView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(size));
        }

        // The header's arrow is always hidden; only the footer rotates an arrow to show the
        // expansion state.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(final com.donkingliang.groupedadapter.holder.BaseViewHolder holder, final int groupPosition) {
        final FileGroup group = groups.get(groupPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ((TextView) holder.get(R.id.tv_expend)).setText(group.isExpanded() ?
                R.string.collapse_more :
                R.string.expend_more);
        // The arrow is turned to 270 degrees when expanded and 90 when collapsed.
        holder.get(R.id.iv_group_arrow).setRotation(group.isExpanded() ? 270f : 90f);
    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // childPosition indexes the full file list directly. This works because a collapsed group
        // shows its first four files.
        final FileEntry file = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));
        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        Glide.with(imageView.getContext())
                .load(file.getPath())
                .into(imageView);
        final ImageView checkView = (ImageView) holder.get(R.id.iv_check);
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                boolean newIsChecked = !file.isSelected();
                checkView.setImageResource(newIsChecked ?
                        R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildChecked(newIsChecked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        checkView.setImageResource(file.isSelected() ?
                R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        // Tapping the row body opens the file. The check mark has its own listener, so tapping it
        // only toggles selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                FileOpenUtils.openFile(activity, file.getPath(), ".to.fileprovider");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    private void setAllChecked(boolean checked) {
        // Only the group flags change here, not the files' flags; the redraw then shows the new
        // header checks.
        for (FileGroup group : groups) {
            group.setSelected(checked);
        }

        notifyDataSetChanged();
    }


    private void setGroupChecked(boolean checked, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setSelected(checked);

        for (int i = 1; i < group.getFiles().size(); i++) {
            FileEntry file = group.getFiles().get(i);
            file.setSelected(checked);
        }

        for__2(groupPosition);
        // The group's new state is posted to the view model's expanded value after the model has
        // been updated.
        postAllChecked(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        FileEntry file = group.getFiles().get(childPosition);
        file.setSelected(checked);

        // The group's flag is recomputed after every child toggle from the files the loop visits,
        // instead of being flipped on its own.
        boolean groupAllSelected = true;
        int fileSize = group.getFiles().size();

        for (int i = 1; i < fileSize; i++) {
            if (!group.getFiles().get(i).isSelected()) {
                groupAllSelected = false;
                break;
            }
        }

        group.setSelected(groupAllSelected);
        for__2(groupPosition);
        postAllChecked(checked);//设置底部选中状态
    }


}
