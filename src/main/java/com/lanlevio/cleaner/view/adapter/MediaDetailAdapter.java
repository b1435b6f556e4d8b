/*
 * Shows image or video file entries for one group, each with a thumbnail, a size and a check mark.
 * It shares two activity-scoped view models with other code. It redraws when
 * SortViewModel.dialogState carries its groupId, drops removed entries when
 * ChatCleanerViewModel.cleanResultLiveData carries its groupId, and posts each check toggle to
 * SortViewModel.isLoading. Both observers are bound to the activity's lifecycle, so they stay
 * registered while the activity is alive.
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
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileOpenUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public class MediaDetailAdapter extends BaseRecyclerAdapter<FileEntry> {
    private ChatCleanerViewModel rootViewModel;
    private SortViewModel itemViewModel;
    private Activity activity;
    private int mediaType;//4-图片, 5-视频
    private int groupId;

    public MediaDetailAdapter(final FragmentActivity activity, int mediaType, int groupId, List<FileEntry> items) {
        super(activity, R.layout.item_clean_detail_videoimg, items);
        this.activity = activity;
        this.mediaType = mediaType;
        this.groupId = groupId;
        rootViewModel = ViewModelProviders.of(activity)
                .get(ChatCleanerViewModel.class);
        itemViewModel = ViewModelProviders.of(activity)
                .get(SortViewModel.class);

        itemViewModel.dialogState.observe(activity, booleanIndexedValue -> {
            // An emission whose index differs from this adapter's groupId is ignored, so each
            // group reacts only to its own events.
            if(booleanIndexedValue.getIndex()==MediaDetailAdapter.this.groupId){
                notifyDataSetChanged();
            }
        });

        rootViewModel.cleanResultLiveData.observe(activity, integerIndexedValue -> {
            if(MediaDetailAdapter.this.groupId==integerIndexedValue.getIndex()){
                removeDeletedItems();
            }
        });
        setOnItemClickListener((position, file) -> {
            // mediaType 4 opens the in-app photo viewer. Every other value, including 5, opens the
            // file through FileOpenUtils.
            if (mediaType == 4) {
                PhotoViewActivity.start(MediaDetailAdapter.this.activity, file.getPath());
            } else {
                FileOpenUtils.openFile(activity, file.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final FileEntry details, int position) {
        viewHolder.setText(R.id.tv_size, FileUtils.formatFileSize(details.getSize()));
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_img);
        // Glide loads the thumbnail straight from the file path, for videos as well as images.
        Glide.with(imageView.getContext())
                .load(details.getPath())
                .into(imageView);

        ImageView playIcon = (ImageView) viewHolder.getView(R.id.iv_play);
        // Only mediaType 5 shows the play overlay; GONE removes it from the layout for every other
        // type.
        if (mediaType == 5) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        final ImageView checkStatusIView = (ImageView) viewHolder.getView(R.id.iv_check);
        // A new listener is attached on each bind so it captures the entry bound right now,
        // replacing the listener a recycled view carried before.
        checkStatusIView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean newChecked = !details.isSelected();
                setCheckIcon(checkStatusIView, newChecked);
                details.setSelected(newChecked);
                notifyDataSetChanged();
                // The value posted is the direction of this one toggle, not the overall selection.
                // postValue delivers it to observers asynchronously.
                itemViewModel.isLoading.postValue(newChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setCheckIcon(checkStatusIView, details.isSelected());
    }

    private void setCheckIcon(ImageView view, boolean selected) {
        view.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void removeDeletedItems() {
        // Flagged entries are removed in place through the iterator, and the list is redrawn once
        // afterwards.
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
