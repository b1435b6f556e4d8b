/*
 * Supplies ViewPager2 pages for large-file groups. The activity-scoped SortOptionViewModel
 * provides both the page count and, for each position, the group type passed to
 * LargeFileDetailGroupFragment.newInstance.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFilePagerAdapter extends FragmentStateAdapter {

    private SortOptionViewModel viewModel;

    public LargeFilePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        viewModel = new ViewModelProvider(fragmentActivity).get(SortOptionViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position goes straight to getGroupType, so it must stay below getGroupCount.
        return LargeFileDetailGroupFragment.newInstance(viewModel.getGroupType(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getGroupCount();
    }
}
