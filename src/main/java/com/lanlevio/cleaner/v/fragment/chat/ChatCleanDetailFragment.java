/*
 * Shows a header and a ViewPager2 of pages for one clean type and category, with sub-options taken
 * from an activity-scoped SortViewModel. newInstance stores both ints as arguments, and initView
 * reads them and passes them to SortViewModel.setParams. Only then does it build the pager, so
 * getSubOptions is read after the params are set. A tab strip is linked to the pager only when
 * there is more than one sub-option.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.model.chat.NamedId;
import com.lanlevio.cleaner.view.adapter.ChatCleanPagerAdapter2;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.StatusBarUtils;

import java.util.List;

public class ChatCleanDetailFragment extends BaseBitmapFragment {

    private static final String KEY_CATEGORY_TYPE = "CATEGORY_TYPE";
    private static final String KEY_CLEAN_TYPE = "CLEAN_TYPE";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;

    private int mCategoryType;
    private int mCleanType;
    private ChatCleanPagerAdapter2 mPagerAdapter;
    private ChatCleanerViewModel mCleanViewModel;
    private SortViewModel mSubViewModel;

    private void setupPager() {
        // The title is the storage path held by the shared ChatCleanerViewModel.
        mHeaderView.setTitle(mCleanViewModel.getStoragePath());
        List<NamedId> subTypes = mSubViewModel.getSubOptions();
        mPagerAdapter = new ChatCleanPagerAdapter2(requireActivity(), mCategoryType, subTypes);
        mContentVp2.setAdapter(mPagerAdapter);

        // Example: three sub-options give three tabs, each labelled with its option's name; one
        // option, or a null list, hides the tab strip.
        if (subTypes != null && subTypes.size() > 1) {
            mHeadTab.setVisibility(View.VISIBLE);
            // After attach, TabLayoutMediator creates one tab per pager page and keeps the
            // selected tab and the current page in step.
            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position)
                    -> tab.setText(subTypes.get(position).getName()));
            tabLayoutMediator.attach();
        } else {
            mHeadTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_clean_detail;
    }

    public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
        Bundle args = new Bundle();
        args.putInt(KEY_CLEAN_TYPE, cleanType);
        args.putInt(KEY_CATEGORY_TYPE, categoryType);
        ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtils.adjustHeaderPadding(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon posts null to loadingLiveData, and whatever observes it in the
                // activity reacts to that signal.
                mCleanViewModel.loadingLiveData.postValue(null);
            }
        });

        // Missing keys default to 0.
        mCleanType = getArguments().getInt(KEY_CLEAN_TYPE, 0);
        mCategoryType = getArguments().getInt(KEY_CATEGORY_TYPE, 0);

        // Both view models come from the activity's store, so sibling fragments in the same
        // activity share their state.
        mCleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        mSubViewModel = ViewModelProviders.of(requireActivity()).get(SortViewModel.class);
        mSubViewModel.setParams(mCleanType, mCategoryType);

        setupPager();
    }

}
