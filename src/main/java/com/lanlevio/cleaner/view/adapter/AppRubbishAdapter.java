/*
 * Lists junk-cleaning results as expandable groups. Each RubbishSummary is a header row, and its
 * RubbishGroup entries are child rows shown only while the summary's isFinished flag is true;
 * tapping the header toggles that flag. Header and child checkboxes write their selection back
 * into the model objects and keep the summary's allSelected in step with its children. Afterwards
 * they call for__2 for that group. The adapter keeps the caller's list itself, so the rows and the
 * caller see the same objects.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The same list object the caller passed in, not a copy.
     */
    private List<RubbishSummary> groups;

    public AppRubbishAdapter(Context context, List<RubbishSummary> data) {
        super(context);
        this.groups = data;
    }

    /**
     * Reads isFinished, the same flag that decides whether the group's children are shown.
     */
    private boolean isGroupChecked(int groupPosition) {
        return groups.get(groupPosition).isFinished();
    }

    // true when position is the last flat row of a group (its header when collapsed)
    public boolean isGroupHeader(int position) {
        // Example: group A is expanded with two children and group B is collapsed, giving flat
        // rows 0 to 3. pos reaches 3 after A, so row 2 matches. It reaches 4 after B, so row 3
        // matches, while rows 0 and 1 return false.
        int pos = 0;
        for (int i = 0; i < groups.size(); i++) {
            RubbishSummary folder = groups.get(i);
            pos++;
            if (folder.isFinished()) {
                // The inner loop only adds the child count to pos.
                for (int j = 0; j < folder.getGroups().size(); j++) {
                    pos++;
                }
            }
            if (position == pos - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RubbishSummary folder = groups.get(groupPosition);
        // A collapsed group reports zero children, so none of its child rows are laid out.
        if (folder.isFinished()) {
            return folder.getGroups().size();
        }
        return 0;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int position) {
        // A position past the end of the list binds nothing.
        if (groups.size() <= position) {
            return;
        }

        final RubbishSummary folder = groups.get(position);
        holder.continue__7(R.id.tv_rubbish_name, groups.get(position).getName());
        // The listener captures folder and position at bind time. Tapping the row toggles
        // isFinished, which expands or collapses the group, and then final__5 is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                folder.setFinished(!folder.isFinished());
                final__5();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CheckBox box = holder.continue__6(R.id.checkbox);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The box has already toggled itself by the time onClick runs, so its new state is
                // applied to the whole group.
                setGroupChecked(box.isChecked(), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This is set after the listeners are attached. setChecked does not fire an
        // OnClickListener, so restoring the state does not rewrite the selection.
        box.setChecked(folder.isAllSelected());
        // 设置文件夹文件总大小
        holder.continue__7(R.id.tv_rubbish_size, FileUtils.formatFileSize(folder.getSelectedSize()));
        // INVISIBLE keeps the size view's space, so the row does not shift when nothing in the
        // group is selected.
        holder.continue__6(R.id.tv_rubbish_size).setVisibility(folder.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);

        // The arrow turns 90 degrees while the group is expanded.
        holder.continue__6(R.id.iv_more).setRotation(folder.isFinished() ? 90 : 0);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        if (groups.size() <= groupPosition) {
            return;
        }
        // Both indexes are checked, so an out-of-range child binds nothing instead of throwing.
        if (groups.get(groupPosition).getGroups().size() <= childPosition) {
            return;
        }
        final RubbishGroup group = groups.get(groupPosition).getGroups().get(childPosition);
        final CheckBox checkBox = holder.continue__6(R.id.checkbox);
        holder.continue__7(R.id.tv_app_name, group.getTitle());
        holder.continue__9(R.id.iv_app_icon, group.getIcon());
        holder.continue__7(R.id.tv_rubbish_size, FileUtils.formatFileSize(group.getTotalSize()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // performClick toggles the box and runs its listener, so tapping the row and
                // tapping the box go through one path.
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(group.isSelected());
    }

    /**
     * Applies one state to the summary and to each of its children, so the header box and every
     * child box agree.
     */
    private void setGroupChecked(boolean isChecked, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        RubbishSummary groupEntity = groups.get(groupPosition);
        groupEntity.setAllSelected(isChecked);
        for(RubbishGroup subGroup : groupEntity.getGroups()){
            subGroup.setSelected(isChecked);
        }
        for__2(groupPosition);
    }

    private void setChildChecked(boolean selected, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        if (childPosition >= groups.get(groupPosition).getGroups().size()) {
            return;
        }
        RubbishSummary groupEntity = groups.get(groupPosition);
        RubbishGroup subGroup = groupEntity.getGroups().get(childPosition);
        subGroup.setSelected(selected);
        // allSelected ends up true only if every child is selected, and an empty child list leaves
        // it true. Example: selected, selected, unselected gives false.
        boolean selectAll = true;
        for(RubbishGroup child : groupEntity.getGroups()){
            if(!child.isSelected()){
                selectAll = false;
                break;
            }
        }
        groupEntity.setAllSelected(selectAll);
        for__2(groupPosition);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Every group has a header and none has a footer, which is why the footer bind is empty and
     * the footer layout id is 0.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }
}
