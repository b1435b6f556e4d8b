/*
 * Binds file entries to rows that show a type icon, a name, a formatted size and a check mark, and
 * lets a subclass react when a row's check mark is toggled. Tapping a row opens the file through
 * FileOpenUtils. Tapping the check mark flips the entry's selection, redraws the list and then
 * calls onItemCheckChanged. The check listener is attached once per holder and finds its entry
 * through the view tag that convert sets, so convert must run before a click can act on an entry.
 * Subclasses call removeDeletedItems after a deletion to drop entries flagged as removed.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileOpenUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaFileTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public abstract class CleanDetailAdapter2 extends BaseRecyclerAdapter<FileEntry> {
    public CleanDetailAdapter2(final FragmentActivity activity, List<FileEntry> items) {
        super(activity, R.layout.item_clean_detail, items);
        setOnItemClickListener((position, file) -> FileOpenUtils.openFile(activity, file.getPath(),
                ".to.fileprovider"));
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder) {
        ImageView checkStatusIView = (ImageView) viewHolder.getView(R.id.iv_check_status);
        checkStatusIView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The listener serves whatever entry this holder shows later, so the entry is read
                // from the tag at click time rather than captured when the holder is created.
                FileEntry wcf = (FileEntry) ((ImageView) view).getTag();
                boolean newChecked = !wcf.isSelected();
                wcf.setSelected(newChecked);
                // Every row is redrawn, so convert picks the new check icon from the entry. The
                // subclass is told only after the data already holds the new state.
                notifyDataSetChanged();
                onItemCheckChanged(newChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final FileEntry fileEntry, int position) {
        ImageView fileTypeIView = (ImageView) viewHolder.getView(R.id.iv_icon);
        TextView nameTView = (TextView) viewHolder.getView(R.id.tv_name);
        TextView sizeTView = (TextView) viewHolder.getView(R.id.tv_size);
        ImageView checkStatusIView = (ImageView) viewHolder.getView(R.id.iv_check_status);
        // Tagging the view with the bound entry lets the single listener from onViewHolderCreated
        // act on the right item after the holder is recycled.
        checkStatusIView.setTag(fileEntry);
        fileTypeIView.setImageResource(getFileTypeIcon(fileEntry.getPath()));
        nameTView.setText(fileEntry.getFileName());
        sizeTView.setText(FileUtils.formatFileSize(fileEntry.getSize()));
        setCheckIcon(checkStatusIView, fileEntry.isSelected());
    }

    // Called after an item's check state has been toggled
    public abstract void onItemCheckChanged(boolean checked);

    private void setCheckIcon(ImageView view, boolean selected) {
        view.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * The checks run in order: image, then video, then audio. A path that matches several types
     * gets the first match, and a path that matches none gets the unknown icon.
     */
    private int getFileTypeIcon(String path) {
        if (MediaFileTypes.isImage(path)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (MediaFileTypes.isVideo(path)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (MediaFileTypes.isAudio(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        } else {
            return R.drawable.ic_wechat_filetype_unknow;
        }
    }
    protected void removeDeletedItems(){
        // Entries are removed through the iterator so the list can shrink while it is walked. One
        // notify after the loop redraws the list once, however many entries were dropped.
        Iterator<FileEntry> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileEntry entry = iterator.next();
            if(entry.isRemoved()){
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
