package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.core.chat.GroupOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four fixed grouping options: newest, oldest, largest and smallest. They are built from
 * string resources in the constructor, with ids 1 to 4. Callers look options up by position, and
 * the count is always 4 because nothing adds or removes entries after construction. loadingState
 * and emptyState are not posted to in this class.
 */
public class DetailGroupViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    private List<GroupOption> groups = new ArrayList<>();

    public DetailGroupViewModel(@NonNull Application application) {
        super(application);
        // The order of insertion is the index-to-id mapping: index 0 gives id 1, up to index 3,
        // which gives id 4.
        groups.add(new GroupOption(1, application.getString(R.string.cleaner_detail_group_newest)));
        groups.add(new GroupOption(2, application.getString(R.string.cleaner_detail_group_oldest)));
        groups.add(new GroupOption(3, application.getString(R.string.cleaner_detail_group_max)));
        groups.add(new GroupOption(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public int getGroupId(int sectionIndex) {
        // Indices outside 0..3 make get throw IndexOutOfBoundsException. The same applies to
        // getGroupName.
        return groups.get(sectionIndex).getId();
    }

    public String getGroupName(int sectionIndex) {
        return groups.get(sectionIndex).getName();
    }

    public int getGroupCount() {
        return groups.size();
    }
}
