/*
 * A CleanDetailAdapter2 tied to one itemType that listens on two activity-scoped models. A
 * dialogState event carrying its index redraws all rows, and a cleanResultLiveData event carrying
 * its index removes deleted items. Events tagged with another index are ignored, so several of
 * these adapters can share the models. Check changes are reported by posting to
 * SortViewModel.isLoading.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.IndexedValue;

import java.util.List;

public class FilteredCleanAdapter extends CleanDetailAdapter2 {
    private SortViewModel chatModel;
    private ChatCleanerViewModel typedModel;
    private int itemType;

    public FilteredCleanAdapter(FragmentActivity context, int itemType, List<FileEntry> list) {
        super(context, list);
        this.itemType = itemType;
        typedModel = ViewModelProviders.of(context).get(ChatCleanerViewModel.class);
        chatModel = ViewModelProviders.of(context).get(SortViewModel.class);

        // The observers are bound to the activity's lifecycle. An adapter with itemType 1 ignores
        // an event indexed 2.
        chatModel.dialogState.observe(context, new Observer<IndexedValue<Boolean>>() {
            @Override
            public void onChanged(@Nullable IndexedValue<Boolean> booleanIndexed) {
                if (FilteredCleanAdapter.this.itemType == booleanIndexed.getIndex()) {
                    notifyDataSetChanged();
                }
            }
        });
        typedModel.cleanResultLiveData.observe(context, new Observer<IndexedValue<Long>>() {
            @Override
            public void onChanged(@Nullable IndexedValue<Long> objectIndexed) {
                if (FilteredCleanAdapter.this.itemType == objectIndexed.getIndex()) {
                    removeDeletedItems();
                }
            }
        });
    }

    @Override
    public void onItemCheckChanged(boolean checked) {
        chatModel.isLoading.postValue(checked);
    }
}
