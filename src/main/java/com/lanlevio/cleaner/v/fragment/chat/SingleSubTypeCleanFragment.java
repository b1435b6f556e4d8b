/*
 * Cleans one sub type after the delete dialog in ChatCleanDetailItemFragment adds it. prepareClean
 * reads the sub type, subscribes to the clean result and scan streams, then starts the clean task
 * with the sort view model's file type. Unlike the multi-category screen, it takes ad scenes,
 * feature key and result type from SortViewModel's group mode, and on finish it removes itself
 * from the activity.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanFragment;

public class SingleSubTypeCleanFragment extends CommonCleanFragment {

    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    private long mCleanSize;

    private ChatCleanerViewModel mSelectionViewModel;
    private SortViewModel mTabViewModel;

    public static SingleSubTypeCleanFragment newInstance(int subType) {
        SingleSubTypeCleanFragment fragment = new SingleSubTypeCleanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(SUB_TYPE_KEY, subType);
        return fragment;
    }

    @Override
    public void prepareClean() {
        // Defaults to 0 when the argument is absent.
        int subType = getArguments().getInt(SUB_TYPE_KEY);
        mSelectionViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanerViewModel.class);
        mTabViewModel = new ViewModelProvider(requireActivity()).get(SortViewModel.class);
        // The result's value is the cleaned size, used both as the shown total and as the size
        // passed to the result screen.
        mSelectionViewModel.cleanResultLiveData.observe(this, v -> {
            mCleanSize = v.getValue();
            setTotalSize(mCleanSize);
        });
        mSelectionViewModel.scanLiveData.observe(this,
                fileEntry -> showRubbishSummary(fileEntry.getPath(), mSelectionViewModel.getTotalSize()));

        // Both view models are activity-scoped, so the file type is whatever the shared
        // SortViewModel holds at this moment.
        mSelectionViewModel.startCleanTask(mTabViewModel.getFileType(), subType);
    }

    @Override
    public AdScene getAdScene() {
        return mTabViewModel.getInteractionScene();
    }

    @Override
    public AdScene getFinishAdScene() {
        return mTabViewModel.getNativeScene();
    }

    @Override
    public String getFeatureName() {
        // Group mode 1 picks the WeChat key; mode 2 or any other mode picks the QQ key.
        return mTabViewModel.getGroupMode() == 1
                ? "key_main_entry_we_chat"
                : "key_main_entry_qq";
    }

    @Override
    public void onFinishRequested() {
        CommonCleanResultActivity.start(getActivity(), mCleanSize,
                mTabViewModel.getNativeScene().getAdSceneDesc(),
                mTabViewModel.getGroupMode() == 1
                        ? 7
                        : 8);

        // Removal is skipped once the fragment is detached, where requireActivity would throw.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
        // loadingLiveData gets a null post only after the result screen has been started.
        mSelectionViewModel.loadingLiveData.postValue(null);
    }
}
