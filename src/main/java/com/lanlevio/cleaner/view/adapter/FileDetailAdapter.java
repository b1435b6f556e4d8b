/*
 * Lists single files with a type icon, name, size and check mark. Tapping a row opens the file
 * through FileOpenUtils with a provider authority suffix; tapping the check mark toggles that
 * file's selection. Selection lives on the FileEntry objects, and each toggle is posted to
 * SortOptionViewModel.expanded. Two activity-scoped LiveData drive refreshes:
 * SortOptionViewModel.checked causes a plain redraw, and MediaScanViewModel.selectedSize causes
 * removed entries to be pruned from the inherited data list.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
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

public class FileDetailAdapter extends BaseRecyclerAdapter<FileEntry> {

    private MediaScanViewModel scanViewModel;
    private SortOptionViewModel cleanViewModel;

    public FileDetailAdapter(final FragmentActivity activity, List<FileEntry> data) {
        super(activity, R.layout.item_clean_detail, data);

        scanViewModel = new ViewModelProvider(activity).get(MediaScanViewModel.class);
        cleanViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        // The Boolean is not read; rows simply redraw from each FileEntry's own flag.
        cleanViewModel.checked.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean check) {
                notifyDataSetChanged();
            }
        });
        scanViewModel.selectedSize.observe(activity, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                removeDeletedItems();
            }
        });

        // The position is unused; only the tapped entry's path is passed on.
        setOnItemClickListener((position, file) -> FileOpenUtils.openFile(activity, file.getPath(),
                ".to.fileprovider"));
    }

    /**
     * The listener is attached once per holder, not once per bind. It finds its entry through the
     * view tag set in convert, so every bind must refresh that tag.
     */
    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        ImageView statusView = (ImageView) holder.getView(R.id.iv_check_status);
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag holds the entry currently bound to this recycled holder, not the one it
                // was created for.
                FileEntry file = (FileEntry) v.getTag();
                boolean isSelected = !file.isSelected();
                file.setSelected(isSelected);
                // A full redraw repaints the toggled icon together with every other row.
                notifyDataSetChanged();
                cleanViewModel.expanded.postValue(isSelected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void convert(BaseViewHolder holder, FileEntry data, int position) {
        ImageView iconView = (ImageView) holder.getView(R.id.iv_icon);
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        TextView sizeView = (TextView) holder.getView(R.id.tv_size);
        ImageView statusView = (ImageView) holder.getView(R.id.iv_check_status);
        // Refreshed on every bind so the shared click listener acts on the entry now shown.
        statusView.setTag(data);

        iconView.setImageResource(getFileIconRes(data.getPath()));
        nameView.setText(data.getFileName());

        sizeView.setText(FileUtils.formatFileSize(data.getSize()));
        updateCheckIcon(statusView, data.isSelected());
    }

    private void updateCheckIcon(ImageView view, boolean selected) {
        view.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Checks the path as image, then video, then audio; a path matching none of these gets the
     * unknown-type icon.
     */
    private int getFileIconRes(String path) {
        if (MediaFileTypes.isImage(path)) {
            return R.drawable.ic_wechat_filetype_img;
        }
        if (MediaFileTypes.isVideo(path)) {
            return R.drawable.ic_wechat_filetype_video;
        }
        if (MediaFileTypes.isAudio(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    /**
     * Prunes in place through the iterator, so the list the adapter was given shrinks as well.
     */
    private void removeDeletedItems() {
        Iterator<FileEntry> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileEntry file = iterator.next();
            if (file.isRemoved()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
