/*
 * A CleanDetailAdapter2 that follows two activity-scoped models. Any change to
 * SortOptionViewModel.checked redraws every row, whatever its value, and any change to
 * MediaScanViewModel.selectedSize triggers removeDeletedItems. Item check changes are posted to
 * SortOptionViewModel.expanded.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;

import java.util.List;

public class SelectAllAdapter extends CleanDetailAdapter2 {
    private SortOptionViewModel checkAllModel;
    private MediaScanViewModel deepCleanModel;

    public SelectAllAdapter(FragmentActivity context, List<FileEntry> list) {
        super(context, list);
        checkAllModel = ViewModelProviders.of(context).get(SortOptionViewModel.class);
        deepCleanModel = ViewModelProviders.of(context).get(MediaScanViewModel.class);

        // The observers are bound to the activity's lifecycle, and neither reads the delivered
        // value.
        checkAllModel.checked.observe(context, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                notifyDataSetChanged();
            }
        });
        deepCleanModel.selectedSize.observe(context, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                removeDeletedItems();
            }
        });
    }

    @Override
    public void onItemCheckChanged(boolean checked) {
        checkAllModel.expanded.postValue(checked);
    }
}
