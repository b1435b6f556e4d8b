/*
 * Shows one sorted list of the scanned general files. newInstance stores a sort mode in the
 * arguments, and initView reads it back. initView then observes generalFiles on the
 * MediaScanViewModel scoped to the host activity, so the list follows whatever the other screens
 * of that activity publish. Each non-empty emission is copied, sorted by the stored mode and shown
 * through a fresh FileDetailAdapter.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.view.adapter.FileDetailAdapter;
import com.lib.common.base.BaseBitmapFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends BaseBitmapFragment {
    /**
     * Bundle key shared by newInstance, which writes the sort mode, and initView, which reads it.
     */
    private static final String GROUP_TYPE_KEY = "GROUP_TYPE";

    /**
     * Sort mode for sortFiles: 1 puts the newest first, 2 the oldest first, 3 the largest first
     * and 4 the smallest first.
     */
    private int groupType;

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    private MediaScanViewModel viewModel;
    private RecyclerView.Adapter adapter;

    public static LargeFileDetailGroupFragment newInstance(int groupType) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_TYPE_KEY, groupType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without arguments the mode falls back to 3, largest first. With arguments that lack the
        // key, getInt returns 0, which matches no case in sortFiles, so the list keeps its
        // incoming order.
        groupType = getArguments() != null ? getArguments().getInt(GROUP_TYPE_KEY) : 3;
        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        viewModel.generalFiles.observe(this, new Observer<List<FileEntry>>() {
            @Override
            public void onChanged(List<FileEntry> files) {
                updateList(files);
            }
        });
    }

    private void updateList(List<FileEntry> files) {
        // An empty or null emission returns early, so whatever list was shown before stays on
        // screen.
        if (files == null || files.isEmpty()) {
            return;
        }
        List<FileEntry> sortedFiles = sortFiles(files, groupType);
        // The layout manager and adapter are rebuilt on every emission rather than reused.
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FileDetailAdapter(getActivity(), sortedFiles);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private List<FileEntry> sortFiles(List<FileEntry> files, int sortType) {
        // Sorting a copy leaves the LiveData's own list untouched.
        ArrayList<FileEntry> sorted = new ArrayList<>(files);

        Collections.sort(sorted, (f1, f2) -> {
            // A null entry compares equal to everything, so it stays roughly where it was.
            if (f1 == null || f2 == null) return 0;

            long result = 0;

            // For any other mode the result stays 0 and the stable sort keeps the original order.
            switch (sortType) {
                case 1:
                    // Example: timestamps of 2000 and 1000 give +1000, which maps to -1 below, so
                    // the newer file comes first.
                    result = f1.getLastModified() - f2.getLastModified();
                    break;
                case 2:
                    result = f2.getLastModified() - f1.getLastModified();
                    break;
                case 3:
                    // Example: sizes of 10 and 30 give -20, which maps to 1, so the 30-byte file
                    // comes first.
                    result = f1.getSize() - f2.getSize();
                    break;
                case 4:
                    result = f2.getSize() - f1.getSize();
                    break;
            }

            // A positive difference puts the first item before the second
            return (result == 0) ? 0 : (result < 0 ? 1 : -1);
        });

        return sorted;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

}
