/*
 * Shows APK files in expandable groups. Each child row reads the archive's own label and icon
 * through the package manager and shows a check mark. The group list passed in is mutated in
 * place. Header clicks flip a group's expanded flag. Check clicks either push a group's selection
 * down to its files or roll a file's selection up to its group, and each such change posts the new
 * flag to SortOptionViewModel.expanded. Whenever MediaScanViewModel.selectedSize emits, files
 * flagged removed are pruned, emptied groups are dropped, and the whole list is redrawn.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.donkingliang.groupedadapter.volatile_.continue__2;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class ApkGroupAdapter extends continue__2 {
    /**
     * The caller's list itself is kept, so the pruning and flag changes made here are visible to
     * whoever else holds it.
     */
    private List<FileGroup> groups;

    /**
     * Activity-scoped view model whose expanded LiveData receives every selection toggle made in
     * this adapter.
     */
    private SortOptionViewModel cleanViewModel;

    public ApkGroupAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.groups = groups;
        // Both view models are obtained from the activity's ViewModelProvider, so any other
        // component using the same activity gets the same instances.
        MediaScanViewModel mediaScanViewModel = new ViewModelProvider(activity).get(MediaScanViewModel.class);
        cleanViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The emitted value is not read; any emission while the activity is at least started runs
        // the prune.
        mediaScanViewModel.selectedSize.observe(activity, aLong -> {
            removeDeletedItems();
        });
    }
    /**
     * Each expand or collapse redraws the whole list, not just the touched group.
     */
    private void collapseGroup(int groupIndex) {
        groups.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(final int groupIndex) {
        return groups.get(groupIndex).isExpanded();
    }

    /**
     * Removal goes through the iterators so the lists can shrink while being walked. For example,
     * a group holding [A removed, B] keeps only B, while a group whose single file is removed
     * disappears.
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

            // Emptiness is checked after pruning, so a group that was already empty is removed
            // too.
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
     * A collapsed group reports zero children and shows as a header only; an expanded one reports
     * its file count.
     */
    @Override
    public int protected__5(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        return group.isExpanded() ? group.getFiles().size() : 0;
    }

    /**
     * postValue delivers on the main thread later, so several quick toggles may reach observers as
     * only the last value.
     */
    private void updateSelectAll(boolean selectAll) {
        cleanViewModel.expanded.postValue(selectAll);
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
        FileGroup group = groups.get(groupIndex);
        holder.continue__7(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the group's current state at click time, so repeated clicks alternate
                // correctly even without a rebind.
                if (isGroupExpanded(groupIndex)) {
                    collapseGroup(groupIndex);
                } else {
                    expandGroup(groupIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView checkIcon = holder.continue__6(R.id.iv_group_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The icon is redrawn right away from the inverted flag rather than waiting for
                // the rebind.
                boolean isSelected = !group.isSelected();
                setGroupChecked(isSelected,groupIndex);
                updateCheckIcon(checkIcon, isSelected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        updateCheckIcon(checkIcon, group.isSelected());


        // With nothing selected the label is INVISIBLE, which keeps its space, and its text is
        // left unchanged; e.g. 0 selected bytes hides it, while a positive total shows the
        // formatted size.
        long allSelected = group.getSelectedSize();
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

    private void updateCheckIcon(ImageView view, boolean selected) {
        view.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Binds one APK row: size, name and icon read from the archive file, and the selection check
     * mark.
     */
    @Override
    public void continue__17(com.donkingliang.groupedadapter.final_.continue__2 holder, final int groupIndex, final int childIndex) {
        final FileEntry file = groups.get(groupIndex).getFiles().get(childIndex);
        holder.continue__7(R.id.tv_size, FileUtils.formatFileSize(file.getSize()));

        String filePath = file.getPath();
        PackageManager pm = final__4.getPackageManager();
        // getPackageArchiveInfo parses the file at filePath and returns null when it cannot,
        // leaving the name and icon null so the fallbacks below apply.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        Drawable icon = null;
        String appName = null;
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Pointing both source paths at the archive makes loadLabel and loadIcon read
            // resources from the uninstalled file.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            appName = (String) appInfo.loadLabel(pm);
            icon = appInfo.loadIcon(pm);
        }
        // A fixed label is shown when no name could be read.
        holder.continue__7(R.id.tv_name, appName == null ? "残留安装包" : appName);
        if (icon != null) {
            holder.continue__9(R.id.iv_icon, icon);
        } else {
            holder.volatile__4(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        final ImageView statusView = holder.continue__6(R.id.iv_check_status);
        statusView.setImageResource(file.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Inverts the file's current flag, redraws the mark, then updates the model and
                // the group.
                boolean isSelected = !file.isSelected();
                statusView.setImageResource(isSelected ? R.drawable.ic_fast_items_select
                        : R.drawable.ic_fast_items_unselect);
                setChildChecked(isSelected, groupIndex, childIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int this__5(final int footerType) {
        return 0;
    }
    /**
     * Sets only the group flags, leaving each file's own flag unchanged, then redraws everything.
     */
    public void selectAll(boolean check) {
        for (FileGroup group : groups) {
            group.setSelected(check);
        }
        notifyDataSetChanged();
    }

    @Override
    public int native__3(final int groupType) {
        return R.layout.item_group_apk;
    }

    @Override
    public int finally__7(final int childType) {
        return R.layout.item_clean_apk;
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
     * Sets the single file, then recomputes the group flag as true only when every file is
     * selected: with 3 files and 2 selected the group is false, and selecting the third makes it
     * true. The posted flag is the file's own flag, not the group's.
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
}
