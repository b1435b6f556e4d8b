/*
 * Runs a junk clean through the activity-scoped JunkScanViewModel, shows its progress and total
 * size, then opens the result screen. prepareClean gets the shared view model, shows the title of
 * each item as it is cleaned, and starts clean with the flag taken from the arguments. The
 * categories observer keeps cleanedSize equal to viewModel.cleanedBytes, and onFinishRequested
 * passes that value to CommonCleanResultActivity before removing the detail fragment.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.JunkScanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class CleanAllFragment extends CommonCleanFragment {

    private JunkScanViewModel viewModel;
    private long cleanedSize;
    private boolean cleanAll = true;
    private static final String ARGS_CLEAN_ALL = "args_clean_all";

    @Override
    public void prepareClean() {
        // The true initializer on the field is always overwritten here; a missing key gives false.
        // getArguments() is only non-null when the fragment was built with newInstance, so any
        // other construction throws here.
        cleanAll = getArguments().getBoolean(ARGS_CLEAN_ALL, false);
        // Scoping to the activity returns the same view model instance to every caller using this
        // activity's provider, so the scan state made elsewhere is cleaned here.
        viewModel = new ViewModelProvider(getActivity()).get(JunkScanViewModel.class);
        viewModel.currentItem.observe(this, rubbishGroup -> showRubbishSummary(getString(R.string.main_cleaner_cleaning, rubbishGroup.getTitle()), viewModel.cleanedBytes));
        // This is the starting value only; it is replaced by cleanedBytes each time categories
        // emits.
        cleanedSize = viewModel.computeSize(cleanAll);
        viewModel.clean(cleanAll);
        viewModel.categories.observe(this, taskModels -> {
            cleanedSize = viewModel.cleanedBytes;
            setTotalSize(cleanedSize);
        });
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AdScene getFinishAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    @Override
    public void onFinishRequested() {
        if (getActivity() != null) {
            // cleanedSize holds whatever the categories observer last set, or the computeSize
            // estimate if the observer has not yet fired.
            CommonCleanResultActivity.start(getActivity(), cleanedSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 9);
            DetailFragmentManager.getInstance().removeDetailFragment();
        }
    }

    public static CleanAllFragment newInstance(boolean cleanAll) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_CLEAN_ALL, cleanAll);
        CleanAllFragment fragment = new CleanAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFeatureName() {
        return "key_entry_main_clean";
    }
}
