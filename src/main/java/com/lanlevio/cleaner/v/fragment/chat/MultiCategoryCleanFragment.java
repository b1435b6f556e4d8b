/*
 * Runs a multi-category delete through CommonCleanFragment: prepareClean subscribes to the view
 * model's progress and scan streams, then starts deleteItems for the category list from the
 * arguments. Progress updates the shown total and the stored clean size; each scanned entry
 * updates the summary with its path. The scene, feature and finish methods read the same view
 * model, so they rely on prepareClean having run first.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

import java.util.ArrayList;

/**
 * Clean screen that deletes the selected files of several categories at once, using the
 * activity-scoped ChatCleanerViewModel.
 */
public class MultiCategoryCleanFragment extends CommonCleanFragment {

    private static final String CATEGORY_TYPES_KEY = "CATEGORY_TYPES";

    /**
     * Latest total from progressLiveData, later handed to the result screen.
     */
    private long mCleanSize;

    private ChatCleanerViewModel mSelectionViewModel;

    public static MultiCategoryCleanFragment newInstance(ArrayList<Integer> categoryTypes) {
        MultiCategoryCleanFragment fragment = new MultiCategoryCleanFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CATEGORY_TYPES_KEY, categoryTypes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void prepareClean() {
        ArrayList<Integer> categoryTypes = getArguments().getIntegerArrayList(CATEGORY_TYPES_KEY);
        mSelectionViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);
        // Observers are registered before deleteItems starts and are tied to this fragment's
        // lifecycle.
        mSelectionViewModel.progressLiveData.observe(this, size -> {
            mCleanSize = size;
            setTotalSize(size);
        });
        mSelectionViewModel.scanCallbackLiveData
                .observe(this, fileEntry ->
                        showRubbishSummary(fileEntry.getPath(), mSelectionViewModel.getTotalSize()));
        mSelectionViewModel.deleteItems(categoryTypes);
    }

    @Override
    public AdScene getAdScene() {
        return mSelectionViewModel.getInteractionScene();
    }

    @Override
    public AdScene getFinishAdScene() {
        return mSelectionViewModel.getNativeScene();
    }

    @Override
    public String getFeatureName() {
        // Clean type 1 selects the WeChat feature key; every other type falls back to the QQ key.
        return mSelectionViewModel.getCleanType() == 1
                ? "key_main_entry_we_chat"
                : "key_main_entry_qq";
    }

    @Override
    public void onFinishRequested() {
        // The last argument is 7 for clean type 1 and 8 otherwise, chosen by the same test as the
        // feature key.
        CommonCleanResultActivity.start(getActivity(),
                mCleanSize,
                mSelectionViewModel.getNativeScene().getAdSceneDesc(),
                mSelectionViewModel.getCleanType() == 1
                        ? 7
                        : 8);
        // Posting null to completeLiveData signals completion to its observers; the value carries
        // nothing.
        mSelectionViewModel.completeLiveData.postValue(null);
    }
}
