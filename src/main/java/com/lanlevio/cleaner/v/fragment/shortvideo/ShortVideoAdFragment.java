/*
 * Runs the short-video clean step against the host activity's JunkCleanViewModel, the same
 * activity-scoped instance the list fragment reads its selection from. prepareClean registers
 * observers for the running freed size and for each removed item, then starts cleaning. The latest
 * freed size is kept so onFinishRequested can pass it to ShortVideoCleanActivity.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.JunkCleanViewModel;
import com.lanlevio.cleaner.model.junk.RubbishItem;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class ShortVideoAdFragment extends CommonCleanFragment {

    /**
     * Last value delivered by freedSizeData; stays 0 if cleaning never reports a size.
     */
    private long selectedSize;

    private JunkCleanViewModel viewModel;

    public static ShortVideoAdFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoAdFragment fragment = new ShortVideoAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void prepareClean() {
        // Scoped to the activity, so this is the instance that holds the list fragment's
        // selection.
        viewModel = new ViewModelProvider(getActivity())
                .get(JunkCleanViewModel.class);
        viewModel.freedSizeData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                selectedSize = size;
                setTotalSize(size);
            }
        });
        viewModel.removedItem.observe(this, new Observer<RubbishItem>() {
            @Override
            public void onChanged(RubbishItem item) {
                showRubbishSummary(item.path, viewModel.freedSize);
            }
        });
        // Started only after both observers are registered, so each update posted while this
        // fragment is active reaches them.
        viewModel.cleanSelected();
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    /**
     * The host must be ShortVideoCleanActivity, or the cast throws.
     */
    @Override
    public void onFinishRequested() {
        ((ShortVideoCleanActivity) getActivity()).showCleanResult(selectedSize);
    }

    @Override
    public AdScene getFinishAdScene() {
        return null;
    }

    @Override
    public String getFeatureName() {
        return "key_main_entry_short_video";
    }
}
