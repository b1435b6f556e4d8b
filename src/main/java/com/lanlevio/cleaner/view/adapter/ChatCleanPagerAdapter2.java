/*
 * Supplies ViewPager2 pages for a list of NamedId entries, one page per entry, each a
 * ChatCleanDetailItemFragment built from the shared file type and that entry's code. The list is
 * held by reference, so the page count follows its current size and the adapter must be notified
 * after it changes.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.model.chat.NamedId;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class ChatCleanPagerAdapter2 extends FragmentStateAdapter {
    private List<NamedId> items;
    private int fileType;
    private SortViewModel mainViewModel;

    public ChatCleanPagerAdapter2(@NonNull FragmentActivity fragmentActivity, int fileType, List<NamedId> items) {
        super(fragmentActivity);
        mainViewModel = ViewModelProviders.of(fragmentActivity).get(SortViewModel.class);
        this.fileType = fileType;
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The entry's code becomes the fragment's day argument; position must lie in 0..size-1,
        // since List.get throws otherwise.
        int day = items.get(position).getCode();
        return ChatCleanDetailItemFragment.newInstance(fileType, day);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
