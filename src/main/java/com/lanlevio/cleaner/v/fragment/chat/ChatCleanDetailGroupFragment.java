/*
 * Lists the file entries of one category and sub-type from the shared ChatCleanerViewModel, sorted
 * by the group type argument. The category and group type also decide the layout. Categories 4 and
 * 5 use a three-column grid, split into day sections by SortViewModel.groupByDay when the order is
 * by modification time (group types 1 and 2). Other categories use a plain vertical list. Each
 * emission of resultLiveData redraws whichever adapter is current.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.view.adapter.FilteredCleanAdapter;
import com.lanlevio.cleaner.view.adapter.MediaDetailAdapter;
import com.lanlevio.cleaner.view.adapter.MediaGroupAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBitmapFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanDetailGroupFragment extends BaseBitmapFragment {

    private static final String KEY_CATEGORY_TYPE = "CATEGORY_TYPE";
    private static final String KEY_SUB_TYPE = "SUB_TYPE";
    private static final String KEY_GROUP_TYPE = "GROUP_TYPE";

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private int mCategoryType;
    private int mSubType;
    private int mGroupType;
    private ChatCleanerViewModel mCleanViewModel;
    private SortViewModel mDetailViewModel;
    /**
     * Null until setupAdapter finds entries; its concrete type depends on the branch taken there.
     */
    private RecyclerView.Adapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }


    /**
     * readArguments reads these values back under the same keys.
     */
    public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType, int groupType) {
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_TYPE, categoryType);
        args.putInt(KEY_SUB_TYPE, subType);
        args.putInt(KEY_GROUP_TYPE, groupType);
        ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupAdapter() {
        // A null list leaves the RecyclerView with no adapter and no layout manager.
        List<FileEntry> fileEntries = mCleanViewModel.getCleanItems(mCategoryType, mSubType);
        if (fileEntries == null) {
            return;
        }

        // Sorting happens before grouping, so the day groups receive entries already in the chosen
        // modification-time order.
        fileEntries = sortItems(fileEntries, mGroupType);

        if (mCategoryType == 4 || mCategoryType == 5) {
            // Only the two modification-time orders are grouped by day; the size orders in the
            // same categories show a flat grid.
            if (mGroupType == 1 || mGroupType == 2) {
                List<FileGroup> fileGroups = mDetailViewModel.groupByDay(fileEntries);
                MediaGroupAdapter groupAdapter = new MediaGroupAdapter(getActivity(), mCategoryType, mSubType, fileGroups);

                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, groupAdapter));
                mAdapter = groupAdapter;
            } else {
                mAdapter = new MediaDetailAdapter(getActivity(), mCategoryType, mSubType, fileEntries);
                mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }
        } else {
            mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new FilteredCleanAdapter(getActivity(), mSubType, fileEntries);
        }

        // With item animations off, the full redraws triggered by resultLiveData replace rows
        // without change animations.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(mAdapter);
    }

    private void readArguments() {
        // getInt without a default returns 0 when a key is missing.
        mCategoryType = getArguments().getInt(KEY_CATEGORY_TYPE);
        mSubType = getArguments().getInt(KEY_SUB_TYPE);
        mGroupType = getArguments().getInt(KEY_GROUP_TYPE);
        setupAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mCleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        mDetailViewModel = ViewModelProviders.of(requireActivity()).get(SortViewModel.class);

        // The observer is registered before readArguments creates mAdapter, which stays unset
        // when there are no items.
        mCleanViewModel.resultLiveData.observe(this, o -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        });
        readArguments();
    }

    private List<FileEntry> sortItems(List<FileEntry> fileEntries, int sortType) {
        // Sorting a copy leaves the list returned by getCleanItems in its original order.
        List<FileEntry> copy = new ArrayList<>(fileEntries);

        Collections.sort(copy, (o1, o2) -> {
            int ret;
            long r = 0;

            // A null on either side compares as equal to anything.
            if (o1 == null || o2 == null) {
                ret = 0;
            } else {
                // A sortType outside 1 to 4 leaves r at 0, so every pair compares equal and
                // Collections.sort, being stable, keeps the incoming order.
                switch (sortType) {
                    case 1: // last modified, descending
                        r = o1.getLastModified() - o2.getLastModified();
                        break;
                    case 2: // last modified, ascending
                        r = o2.getLastModified() - o1.getLastModified();
                        break;
                    case 3: // size descending
                        r = o1.getSize() - o2.getSize();
                        break;
                    case 4: // size ascending
                        r = o2.getSize() - o1.getSize();
                        break;
                }

                // Only the sign of the long difference is used, so large timestamps or sizes are
                // never narrowed to int. Example for case 1: lastModified 2000 against 1000 gives
                // r = 1000 and ret = -1, which puts the newer entry first.
                if (r == 0) {
                    ret = 0;
                } else {
                    ret = r >= 0 ? -1 : 1;
                }
            }
            return ret;
        });

       return copy;
    }

}
