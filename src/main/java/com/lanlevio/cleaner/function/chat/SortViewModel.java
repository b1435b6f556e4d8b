/*
 * Holds the settings of a file list screen: a group mode and file type set by setParams, and four
 * fixed sort choices built from string resources. It also supplies sub-options that depend on the
 * file type and the ad scenes the screen uses. groupByDay turns a flat file list into expandable
 * groups keyed by formatted date. isLoading and dialogState are public LiveData for the screen to
 * drive.
 */
package com.lanlevio.cleaner.function.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.model.chat.CleanType;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.model.chat.IndexedValue;
import com.lanlevio.cleaner.model.chat.NamedId;
import com.lib.common.utils.DateUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SortViewModel extends AndroidViewModel {
    /**
     * Stored by setParams and returned unchanged; nothing here interprets it.
     */
    private int groupMode;
    private int fileType;


    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<IndexedValue<Boolean>> dialogState = new MutableLiveData<>();

    /**
     * Built once in the constructor with ids 1 to 4, so valid indexes for the getters below are 0
     * to 3.
     */
    private List<CleanType> sortOptions = new ArrayList<>();

    public SortViewModel(@NonNull Application application) {
        super(application);
        sortOptions.add(new CleanType(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new CleanType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new CleanType(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new CleanType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public void setParams(int groupMode, int fileType) {
        this.groupMode = groupMode;
        this.fileType = fileType;
    }

    /**
     * File type 5 yields two entries, ids 0 and 1, labeled from the video strings. Type 4 yields
     * the same ids labeled from the image strings. Any other type yields a single id 0 entry with
     * an empty label. A new list is built on every call.
     */
    public List<NamedId> getSubOptions() {
        List<NamedId> subOptions = new ArrayList<>();
        if (fileType == 5) {
            subOptions.add(new NamedId(0, getApplication().getString(R.string.cleaner_video_chat)));
            subOptions.add(new NamedId(1, getApplication().getString(R.string.cleaner_video_save)));

        } else if (fileType == 4) {
            subOptions.add(new NamedId( 0, getApplication().getString(R.string.cleaner_image_chat)));
            subOptions.add(new NamedId( 1, getApplication().getString(R.string.cleaner_image_save)));

        } else {
            subOptions.add(new NamedId(0, ""));
        }
        return subOptions;
    }

    public int getSortOptionCount() {
        return sortOptions.size();
    }

    public AdScene getInteractionScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getGroupMode() {
        return groupMode;
    }

    public AdScene getNativeScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public int getSortOptionId(int i) {
        // The argument is a list position, not a type id; a position outside 0 to 3 throws
        // IndexOutOfBoundsException.
        return sortOptions.get(i).getTypeId();
    }

    public int getFileType() {
        return fileType;
    }

    public String getSortOptionName(int i) {
        return sortOptions.get(i).getLabel();
    }

    public List<FileGroup> groupByDay(List<FileEntry> list) {
        // LinkedHashMap keeps keys in first-seen order, so groups follow the order of the input
        // list rather than date order.
        Map<String, List<FileEntry>> groupMap = new LinkedHashMap<>();
        for (FileEntry fileEntry : list) {
            // Files whose times format to the same string share a group. For example, files dated
            // A, B, A yield group A with two files, then group B with one.
            String formatDateOfMilli = DateUtils2.formatDateOfMillis(fileEntry.getLastModified());
            List<FileEntry> dayList = groupMap.get(formatDateOfMilli);
            if (dayList == null) {
                dayList = new ArrayList<>();
                groupMap.put(formatDateOfMilli, dayList);
            }
            dayList.add(fileEntry);
        }
        List<FileGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FileEntry>> entry : groupMap.entrySet()) {
            FileGroup fileGroup = new FileGroup(entry.getKey(), entry.getValue());
            // Every group starts expanded.
            fileGroup.setExpanded(true);
            result.add(fileGroup);
        }
        return result;
    }
}
