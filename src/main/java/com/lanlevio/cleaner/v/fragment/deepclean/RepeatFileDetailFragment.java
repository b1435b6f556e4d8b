/*
 * Shows the groups of repeated files from the activity-scoped MediaScanViewModel and lets the user
 * select them for deletion. Each non-empty categoryGroups emission builds a grouped four-column
 * grid and marks every group selected. selectAll writes the choice into MediaScanViewModel and
 * then posts to SortOptionViewModel.expanded. That LiveData serves only as a refresh signal: its
 * observer asks computeGroupSelection for the count, size and all-selected flag and redraws the
 * delete button, the counter and the check-all icon. Confirming the delete dialog opens
 * DeepCleanFragment with mode 3.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.lanlevio.cleaner.view.adapter.RepeatGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RepeatFileDetailFragment extends BaseBitmapFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;


    private MediaScanViewModel viewModel;
    private SortOptionViewModel selectionViewModel;
    /**
     * Formatted size of the current selection, or null when nothing is selected; showDeleteDialog
     * refuses to open while it is empty.
     */
    private String selectedSize;
    private RepeatGroupAdapter adapter;
    /**
     * Mirrors the check-all icon, so a check-all tap can flip it.
     */
    private boolean allSelected;

    /**
     * Both guards return silently: ClickLimiter drops taps that come too close together, and an
     * empty selection shows no dialog.
     */
    private void showDeleteDialog() {
        if (!ClickLimiter.getInstance().isReady()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The limiter is checked again because the confirm tap is a separate click.
                if (!ClickLimiter.getInstance().isReady()) {
                    return;
                }
                // Mode 3 is the value this screen hands to DeepCleanFragment. It is shown through
                // DetailFragmentManager with false as the second argument.
                DeepCleanFragment deepCleanFragment = DeepCleanFragment.newInstance(3);
                DetailFragmentManager.getInstance().showDetailFragment(deepCleanFragment, false);
            }
        });

        // The event is sent as soon as the dialog is shown, whether or not the user confirms.
        StatEventBuilder.create("click_clean_repeat_file").send();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles against the stored flag, so a tap selects everything unless everything
                // is already selected.
                selectAll(!allSelected);
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
        // The click is reported to Sensors after either branch runs, and also for ids that match
        // no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateCheckAll(boolean selected){
        allSelected = selected;
        mCheckIv.setImageResource(selected ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        StatusBarUtils.adjustHeaderPadding(requireActivity(), mHeaderView);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon removes only this fragment. commitAllowingStateLoss lets the
                // removal go through even after the activity has saved its state.
                getParentFragmentManager().beginTransaction().remove(RepeatFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        viewModel.categoryGroups.observe(this, new Observer<List<FileGroup>>() {
            @Override
            public void onChanged(List<FileGroup> fileGroups) {
                // An empty or null result swaps in the empty layout and keeps the old adapter.
                if (fileGroups == null || fileGroups.isEmpty()) {
                    mContentLay.setVisibility(View.GONE);
                    mEmptyLay.setVisibility(View.VISIBLE);
                    return;
                }
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);

                setupAdapter(fileGroups);
            }
        });

        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The Boolean value is ignored. Any post, true or false, triggers a recount of the current
        // selection.
        selectionViewModel.expanded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.computeGroupSelection(new MediaScanViewModel.OnSelectedCallback() {
                    @Override
                    public void onResult(int selectedCount, long selectedSize, boolean allGrouped) {
                        // With something selected, the button shows the size, is enabled and fully
                        // opaque. Otherwise it reverts to the plain label, is disabled and dimmed
                        // to 0.4 alpha.
                        if (selectedCount > 0) {
                            RepeatFileDetailFragment.this.selectedSize = FileUtils.formatFileSize(selectedSize);
                            mDeleteTv.setText(getString(R.string.cleaner_delete_size, RepeatFileDetailFragment.this.selectedSize));
                            mDeleteTv.setEnabled(true);
                            mDeleteTv.setAlpha(1.0f);
                        } else {
                            RepeatFileDetailFragment.this.selectedSize = null;
                            mDeleteTv.setText(R.string.cleaner_delete);
                            mDeleteTv.setEnabled(false);
                            mDeleteTv.setAlpha(0.4f);
                        }

                        mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
                        // The all-selected flag from the recount keeps the check-all icon in step
                        // with selections made inside the list.
                        updateCheckAll(allGrouped);
                    }
                });
            }
        });
    }

    private void setupAdapter(List<FileGroup> groups) {
        adapter = new RepeatGroupAdapter(requireActivity(), groups);
        // Four columns; GroupedGridLayoutManager is given the adapter so that group headers can
        // span the row.
        GridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 4, adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);

        // Every new data set starts fully selected. Through the posts in selectAll, this also
        // fills in the delete button and the counter.
        selectAll(true);
    }

    private void selectAll(boolean select) {
        updateCheckAll(select);
        // The model is updated before the posts, so the recount they trigger sees the new state.
        viewModel.setGroupsChecked(select);
        selectionViewModel.checked.postValue(select);
        // postValue delivers on the main thread later, so the expanded observer runs after this
        // method and setGroupsChecked have finished.
        selectionViewModel.expanded.postValue(select);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

}
