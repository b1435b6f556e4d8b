/*
 * Deletes the selected media for one tab and feeds its progress into the shared clean screen.
 * newInstance stores the tab id in the arguments. prepareClean reads it back, takes the
 * activity-scoped MediaScanViewModel, observes the selected size and the last path, and then calls
 * deleteSelected. onFinishRequested opens the result screen with the last size seen, closes the
 * detail fragment and posts a refresh signal to the same view model.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;

public class DeepCleanFragment extends CommonCleanFragment {
    /**
     * Argument key written by newInstance and read by prepareClean, so both must use this
     * constant.
     */
    private final static String ARG_TYPE = "args_type";
    private MediaScanViewModel viewModel;
    /**
     * Holds the latest selectedSize value. It stays 0 if none arrived before onFinishRequested
     * passes it to the result screen.
     */
    private long cleanedSize;

    @Override
    public String getFeatureName() {
        return "key_main_entry_deep_clean";
    }

    @Override
    public void prepareClean() {
        // A missing Bundle falls back to tab 0, and getInt also yields 0 for an absent key.
        int tabId=getArguments() != null ? getArguments().getInt(ARG_TYPE) : 0;
        // Because the view model is scoped to the activity, this is the same instance that other
        // fragments of this activity get from requireActivity().
        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        viewModel.selectedSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                cleanedSize= aLong;
                setTotalSize(aLong);
            }
        });
        viewModel.lastPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each reported path is shown together with the byte count the view model
                // currently holds as selected.
                showRubbishSummary(s, viewModel.getSelectedBytes());
            }
        });
        // The observers are attached before deletion starts.
        viewModel.deleteSelected(tabId);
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
        CommonCleanResultActivity.start(getActivity(), cleanedSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(), 10);
        DetailFragmentManager.getInstance().removeDetailFragment();
        // Only the signal matters, so the value is null. postValue also allows the call from a
        // non-main thread.
        viewModel.refreshSignal.postValue(null);
    }

    public static DeepCleanFragment newInstance(int tabId) {
        DeepCleanFragment fragment = new DeepCleanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE,tabId);
        fragment.setArguments(args);
        return fragment;
    }

}
