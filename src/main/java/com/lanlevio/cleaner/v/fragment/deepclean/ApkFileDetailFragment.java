/*
 * Shows the file groups held in the activity-scoped MediaScanViewModel under tab 1, in a
 * one-column grouped list with a bottom bar for select-all and delete. initView gets both shared
 * view models and registers an observer on SortOptionViewModel.expanded before it fills the list.
 * refreshContent then posts false to expanded, so the observer runs once. Each change to expanded
 * makes scanViewModel recount the selection for tab 1. The count callback updates selectedSize,
 * the delete button, the count label and the check-all icon. The delete button opens a
 * confirmation dialog, and confirming it asks DetailFragmentManager to show DeepCleanFragment for
 * tab 1.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.ApkGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.model.chat.FileEntry;
import com.lanlevio.cleaner.model.chat.FileGroup;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ApkFileDetailFragment extends BaseBitmapFragment {

    /**
     * Obtained from ViewModelProvider(requireActivity()), so the instance belongs to the activity
     * rather than to this fragment. It supplies groupedFiles and does the selection counting.
     */
    private MediaScanViewModel scanViewModel;

    /**
     * Holds the last check-all state, either reported by the count callback or set by
     * toggleCheckAll. onClick inverts it to decide the next toggle.
     */
    private boolean allChecked;
    /**
     * Formatted total of the selected files, or null when the last count was 0. confirmDelete
     * refuses to open the dialog while it is null or empty.
     */
    private String selectedSize;
    /**
     * Stays null unless showFileList ran, which happens only when at least one group exists. This
     * is why toggleCheckAll checks it for null.
     */
    private ApkGroupAdapter adapter;
    /**
     * Only its expanded LiveData is used here, as a signal to recount. The observer ignores the
     * Boolean it carries.
     */
    private SortOptionViewModel selectionViewModel;

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    // file group
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    // empty
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    // bottom action bar
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;


    /**
     * 确认删除
     */
    private void confirmDelete() {
        // Two silent exits come first: the shared ClickLimiter gate, then selectedSize. The size
        // is null whenever nothing is selected, so no dialog opens for an empty selection.
        if (!ClickLimiter.getInstance().isReady()) return;

        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        // The positive button repeats the size shown on the delete button, since both use
        // cleaner_delete_size with the same selectedSize.
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback2() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The limiter is consulted again on confirm. If it returns false, the confirm tap
                // leads nowhere and no result page opens.
                if (!ClickLimiter.getInstance().isReady()) return;
                // 触发详情结果页
                DetailFragmentManager.getInstance().showDetailFragment(DeepCleanFragment.newInstance(1), false);
            }
        });
        // Sent each time the dialog is shown, whether or not the user later confirms.
        StatEventBuilder.create("click_clean_useless_apk").send();
    }

    private void refreshContent() {
        // Read once with getValue. Nothing here observes groupedFiles, so later updates to it do
        // not refresh this screen.
        List<FileGroup> groups = scanViewModel.groupedFiles.getValue();
        if (groups == null || groups.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            showFileList(groups);
        }
        // Posted in both branches, so the bottom bar gets its first count even when the empty
        // layout shows. The observer receives it on a later main-thread pass, once the fragment is
        // active.
        selectionViewModel.expanded.postValue(false);
    }

    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }


    private void setupTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    private void showContent(boolean has) {
        // The two layouts are kept mutually exclusive: exactly one of them is visible.
        mContentLay.setVisibility(has ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(has ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only these two ids are bound to this handler.
        switch (view.getId()) {
            case R.id.lay_check_all:
                toggleCheckAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        // The click is reported for both ids, after the action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 设置是否全选
     */
    private void setAllChecked(boolean checkAll) {
        // Changes only the flag and the icon. The selection itself is changed by toggleCheckAll or
        // reported by the count callback.
        allChecked = checkAll;
        mCheckIv.setImageResource(checkAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtils.adjustHeaderPadding(getContext(),mHeaderView);
        setupTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // commitAllowingStateLoss lets the back icon remove the screen even after the
                // activity has saved its state. In that case the removal is not part of the saved
                // state.
                getParentFragmentManager().beginTransaction()
                        .remove(ApkFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });

        scanViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);

        // Registered before refreshContent posts its first value. The fragment is the owner, so
        // delivery follows its lifecycle.
        selectionViewModel.expanded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                // The callback receives the number of selected files, their total size and whether
                // all are selected.
                scanViewModel.countSelected(1, (count, total, checkAll) -> {
                    // count
                    if (count > 0) {
                        selectedSize = FileUtils.formatFileSize(total);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1.0f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    // check all
                    setAllChecked(checkAll);
                });
            }
        });
        refreshContent();
    }

    private void showFileList(List<FileGroup> result) {
        for (FileGroup group : result) {
            // Every group and every child is unselected before the adapter is built, so the list
            // opens with nothing selected. A group whose file list is null is skipped.
            group.setSelected(false);
            List<FileEntry> children = group.getFiles();
            if (children != null) {
                for (FileEntry image : children) {
                    image.setSelected(false);
                }
            }
        }

        adapter = new ApkGroupAdapter(getActivity(), result);
        // A span count of 1 lays the grouped grid out as a single column.
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, adapter));
        // With no item animator, adapter changes are applied without animation.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    /**
     * 全选或取消全选
     */
    private void toggleCheckAll(boolean checkAll) {
        setAllChecked(checkAll);
        // 设置是否选择
        scanViewModel.setTabChecked(1, checkAll);
        // 通知重新统计选中项
        selectionViewModel.expanded.setValue(checkAll);
        if (adapter != null) {
            adapter.selectAll(checkAll);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }
}
