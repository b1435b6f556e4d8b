/*
 * Lists leftover residue folders taken from the activity-scoped MediaScanViewModel and lets the
 * user choose which to delete. Unlike the repeat-file screen, the folders are read once in
 * initView rather than observed, and every group starts unselected. SortOptionViewModel.expanded
 * is used as a refresh signal: each post makes the observer call countSelectedFolders and redraw
 * the delete button, the counter and the check-all icon. Confirming deletion opens
 * DeepCleanFragment with mode 2 through DetailFragmentManager.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.view.adapter.ResidueAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ResidueDetailFragment extends BaseBitmapFragment {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private RecyclerView.Adapter adapter;
    private MediaScanViewModel viewModel;
    private SortOptionViewModel selectionViewModel;

    /**
     * Mirrors the check-all icon, so a check-all tap can flip it.
     */
    private boolean allSelected;

    /**
     * Formatted size of the current selection, or null when nothing is selected; showDeleteDialog
     * does nothing while it is empty.
     */
    private String selectedSize;

    /**
     * Silently returns when ClickLimiter rejects a rapid tap or when nothing is selected.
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
                // The confirm tap is rate-checked on its own, separately from the tap that opened
                // the dialog.
                if (!ClickLimiter.getInstance().isReady()) {
                    return;
                }
                // This screen passes mode 2 to DeepCleanFragment.
                DeepCleanFragment deepCleanFragment = DeepCleanFragment.newInstance(2);
                DetailFragmentManager.getInstance().showDetailFragment(deepCleanFragment, false);
            }
        });

        // Sent when the dialog appears, before the user has confirmed.
        StatEventBuilder.create("click_clean_trash_file").send();
    }

    private void loadResidues() {
        // Takes a snapshot of the current value; later changes to folders do not refresh this
        // screen.
        List<RubbishGroup> folders = viewModel.folders.getValue();
        if (folders == null || folders.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            setupAdapter(folders);
        }
        // The posted value is ignored by the observer. The post only triggers a recount after
        // setupAdapter has cleared the groups' selection.
        selectionViewModel.expanded.postValue(false);
    }

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    private void showContent(boolean show) {
        // Exactly one of the content and empty layouts is visible at a time.
        mContentLay.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Selects everything unless everything is already selected, in which case it
                // clears all.
                selectAll(!allSelected);
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
        // Sensors tracking runs after whichever branch handled the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateCheckAll(boolean selected) {
        allSelected = selected;
        mCheckIv.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Unlike the repeat-file screen, this passes getContext() rather than requireActivity().
        StatusBarUtils.adjustHeaderPadding(getContext(), mHeaderView);

        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Removes only this fragment from its parent manager. commitAllowingStateLoss
                // avoids an exception if the state has already been saved.
                getParentFragmentManager().beginTransaction().remove(ResidueDetailFragment.this).commitAllowingStateLoss();
            }
        });

        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The observer is registered before loadResidues, so the post made there is delivered to
        // it.
        selectionViewModel.expanded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.countSelectedFolders(new MediaScanViewModel.OnSelectedCallback() {
                    @Override
                    public void onResult(int selectedCount, long selectedSize, boolean allSelected) {
                        // A positive count shows the formatted size and enables the button. Zero
                        // reverts to the plain label, disables the button and dims it to 0.4
                        // alpha.
                        if (selectedCount > 0) {
                            ResidueDetailFragment.this.selectedSize = FileUtils.formatFileSize(selectedSize);
                            mDeleteTv.setText(getString(R.string.cleaner_delete_size, ResidueDetailFragment.this.selectedSize));
                            mDeleteTv.setEnabled(true);
                            mDeleteTv.setAlpha(1.0f);
                        } else {
                            ResidueDetailFragment.this.selectedSize = null;
                            mDeleteTv.setText(R.string.cleaner_delete);
                            mDeleteTv.setEnabled(false);
                            mDeleteTv.setAlpha(0.4f);
                        }
                        mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, selectedCount));
                        updateCheckAll(allSelected);
                    }
                });
            }
        });
        loadResidues();
    }

    private void setupAdapter(List<RubbishGroup> rubbishGroups) {
        // Every group is unselected before display, so the screen opens with nothing chosen even
        // if earlier screens selected some.
        for (RubbishGroup group : rubbishGroups) {
            group.setSelected(false);
        }

        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ResidueAdapter(requireActivity(), rubbishGroups);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private void selectAll(boolean select) {
        updateCheckAll(select);
        // The model is updated before the posts, so the recount they trigger sees the new state.
        viewModel.setFoldersChecked(select);
        selectionViewModel.checked.postValue(select);
        // postValue runs the observer later on the main thread, after this method returns.
        selectionViewModel.expanded.postValue(select);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }

}
