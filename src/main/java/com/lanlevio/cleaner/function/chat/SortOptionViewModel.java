/*
 * Holds the fixed, ordered list of four grouping options: newest, oldest, max and min. Each option
 * has a type id and a localized label, and both are read by list position. The expanded and
 * checked LiveData fields are public state that this class neither reads nor writes.
 */
package com.lanlevio.cleaner.function.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.chat.CleanType;

import java.util.ArrayList;
import java.util.List;

public class SortOptionViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> expanded = new MutableLiveData<>();
    public final MutableLiveData<Boolean> checked = new MutableLiveData<>();
    private List<CleanType> groupOptions;

    public SortOptionViewModel(@NonNull Application application) {
        super(application);
        groupOptions = new ArrayList<>();
        // Ids follow list order, so position p maps to type p + 1; for example, position 2 gives
        // type 3.
        groupOptions.add(new CleanType(1, application.getString(R.string.cleaner_detail_group_newest)));
        groupOptions.add(new CleanType(2, application.getString(R.string.cleaner_detail_group_oldest)));
        groupOptions.add(new CleanType(3, application.getString(R.string.cleaner_detail_group_max)));
        groupOptions.add(new CleanType(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    /**
     * Position must be in 0 to 3; any other value makes List.get throw IndexOutOfBoundsException.
     */
    public String getGroupName(int position) {
        return groupOptions.get(position).getLabel();
    }

    public int getGroupType(int position) {
        return groupOptions.get(position).getTypeId();
    }

    public int getGroupCount() {
        return groupOptions.size();
    }
}
