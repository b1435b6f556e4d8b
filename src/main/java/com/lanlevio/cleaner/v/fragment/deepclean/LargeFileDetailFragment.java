/*
 * Detail screen for large files. It shows grouped tabs over a ViewPager2 and swaps to an empty
 * layout when generalFiles is empty. It also keeps a delete button, a selected count and a
 * select-all toggle in step with the current selection. Both view models are activity-scoped, so
 * the pager's pages share them. Any new value on SortOptionViewModel.expanded triggers a recount
 * through countSelected, and the result drives the button, the count and the select-all icon.
 * Delete asks for confirmation, then opens DeepCleanFragment.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.LargeFilePagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeFileDetailFragment extends BaseBitmapFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;

    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    @BindView(R.id.tab_head)
    TabLayout mHeadTab;

    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;

    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;

    @BindView(R.id.tv_delete)
    TextView mDeleteTv;

    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private SortOptionViewModel selectionViewModel;
    private MediaScanViewModel viewModel;
    private String selectedSize;
    private boolean allSelected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        StatusBarUtils.adjustHeaderPadding(getContext(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Removes this fragment directly instead of popping a back stack;
                // commitAllowingStateLoss avoids an exception if the activity has already saved
                // its state.
                getParentFragmentManager().beginTransaction().remove(LargeFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        viewModel.generalFiles.observe(this, files -> {
            // Null and empty lists both count as nothing to show, so only the empty layout stays
            // visible.
            if (files == null || files.isEmpty()) {
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
            } else {
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);
            }
        });

        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);
        // The Boolean itself is ignored, so any post, true or false, serves as a signal to recount
        // the selection.
        selectionViewModel.expanded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean expanded) {
                // With a selection of, say, 3 files, count is 3 and the button shows the formatted
                // size and is enabled. With 0, selectedSize becomes null, which makes
                // confirmDelete return early, and the button dims to 0.4 alpha and is disabled.
                viewModel.countSelected(0, (count, size, empty) -> {
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    // The callback's third value sets both the icon and allSelected, so the
                    // recount can undo a select-all toggle that the data does not bear out.
                    updateCheckAllIcon(empty);
                });
            }
        });

        setupTabs();
    }

    private void setupTabs() {
        // Posting a value makes the expanded observer run a first count, which sets the delete
        // button and counters before the user selects anything.
        selectionViewModel.expanded.postValue(false);
        LargeFilePagerAdapter pagerAdapter = new LargeFilePagerAdapter(requireActivity());
        mContentVp2.setAdapter(pagerAdapter);
        // Tab titles come from SortOptionViewModel.getGroupName by page position.
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> tab.setText(selectionViewModel.getGroupName(position))).attach();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.lay_check_all:
                // Flips the last known select-all state, which the recount may have changed since
                // the previous tap.
                setAllChecked(!allSelected);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Updates the icon at once, marks the data for group 0 through setTabChecked, posts checked so
     * pages can redraw, and posts expanded to trigger a recount that settles the counters and
     * icon.
     */
    private void setAllChecked(boolean checked) {
        updateCheckAllIcon(checked);
        viewModel.setTabChecked(0, checked);
        selectionViewModel.checked.postValue(checked);
        selectionViewModel.expanded.postValue(checked);
    }

    private void updateCheckAllIcon(boolean checked) {
        this.allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }

    private void confirmDelete() {
        // ClickLimiter drops taps that come before it reports ready, so fast repeats do not open
        // several dialogs.
        if (!ClickLimiter.getInstance().isReady()) {
            return;
        }

        // selectedSize is null whenever the last recount found no selection, so delete does
        // nothing then.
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

                // Checked again because confirming is a separate tap that can also repeat quickly.
                if (!ClickLimiter.getInstance().isReady()) {
                    return;
                }

                // Uses the same 0 that countSelected and setTabChecked use, so the clean acts on
                // the group counted here.
                BaseBitmapFragment fragment = DeepCleanFragment.newInstance(0);
                DetailFragmentManager.getInstance().showDetailFragment(fragment, false);
            }
        });

        // Sent when the dialog is shown, whether or not the user confirms.
        StatEventBuilder.create("click_clean_huge_file").send();
    }
}
