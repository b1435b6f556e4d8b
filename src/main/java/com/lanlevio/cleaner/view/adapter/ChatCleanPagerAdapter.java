/*
 * Builds one ChatCleanDetailGroupFragment page per sort option held in SortViewModel. Each page
 * gets the chat type, the clean mode and the option id at its position.
 */
package com.lanlevio.cleaner.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailGroupFragment;

public class ChatCleanPagerAdapter extends FragmentStateAdapter {
    private int chatType;
    private int cleanMode;
    private SortViewModel detailModel;

    public ChatCleanPagerAdapter(@NonNull FragmentActivity fragmentActivity, int chatType, int cleanMode) {
        super(fragmentActivity);
        this.chatType = chatType;
        this.cleanMode = cleanMode;
        // Scoped to the activity, so this is the same instance as any other ViewModelProviders.of
        // call on that activity returns; the page count and the per-page ids both come from it.
        detailModel = ViewModelProviders.of(fragmentActivity).get(SortViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ChatCleanDetailGroupFragment.newInstance(chatType, cleanMode, detailModel.getSortOptionId(position));
    }

    @Override
    public int getItemCount() {
        return detailModel.getSortOptionCount();
    }
}
