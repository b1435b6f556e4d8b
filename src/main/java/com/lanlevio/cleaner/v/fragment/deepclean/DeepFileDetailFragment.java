/*
 * Shows one kind of scanned file, chosen by the fileType argument, from the activity-scoped
 * MediaScanViewModel, with select-all and delete in a bottom bar. newInstance stores a title and a
 * type in the arguments. initView reads them, hooks an observer on SortOptionViewModel.expanded
 * and calls loadFiles, whose final post to expanded triggers the first count. Image, video and
 * document files are sorted by date and grouped into a three-column grid, while audio files get a
 * flat list. Every change to expanded recounts the selection for fileType and refreshes the delete
 * button, count label and check-all icon. Confirming a delete removes this screen and opens
 * DeepCleanFragment for the same type.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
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
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.SelectAllAdapter;
import com.lanlevio.cleaner.view.adapter.CleanDetailAdapter;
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

/**
 * 深度清理 - 文件详情
 */
public class DeepFileDetailFragment extends BaseBitmapFragment {

    /**
     * newInstance writes these argument keys and initView reads them, so the two must stay in
     * step.
     */
    private static final String ARG_FILE_TYPE = "args_file_type";
    private static final String ARG_TITLE = "args_title";

    private MediaScanViewModel scanViewModel;

    /**
     * Read from arguments. Values 5 to 8 select a file list. The value is also the tab for
     * counting, check-all and DeepCleanFragment.newInstance.
     */
    private int fileType;
    /**
     * Holds the last check-all state, from the count callback or from toggleCheckAll. onClick
     * inverts it to decide the next toggle.
     */
    private boolean allChecked;
    /**
     * Formatted size of the selection, or null when the count is 0. confirmDelete does nothing
     * while it is null or empty.
     */
    private String selectedSize;
    /**
     * expanded acts as the recount signal, and checked carries the select-all value to its
     * observers. This class never reads either value.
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
        // ClickLimiter is checked first, then selectedSize, so without a selection the dialog
        // never opens.
        if (!ClickLimiter.getInstance().isReady()) return;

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
                // The screen is removed through the activity's fragment manager before the result
                // page is requested. That page then opens with fileType, the same type this list
                // showed.
                if (!ClickLimiter.getInstance().isReady()) return;
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .remove(DeepFileDetailFragment.this)
                        .commitAllowingStateLoss();
                // 触发详情结果页
                DetailFragmentManager.getInstance().showDetailFragment(DeepCleanFragment.newInstance(fileType), false);
            }
        });
        // Sent whenever the dialog is shown, regardless of the user's answer.
        StatEventBuilder.create("click_clean_trash_file").send();
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the delete text and the check-all layout are bound to this handler.
        switch (view.getId()) {
            case R.id.lay_check_all:
                toggleCheckAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * tab becomes the header title, and fileType selects the list, the counting tab and the result
     * page.
     */
    public static DeepFileDetailFragment newInstance(String tab, int fileType) {
        Bundle bd = new Bundle();
        bd.putString(ARG_TITLE, tab);
        bd.putInt(ARG_FILE_TYPE, fileType);
        DeepFileDetailFragment fg = new DeepFileDetailFragment();
        fg.setArguments(bd);
        return fg;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtils.adjustHeaderPadding(getContext(),mHeaderView);
        Bundle bd = getArguments();
        // getArguments is used without a null check, which works when the fragment was created
        // through newInstance.
        String title = bd.getString(ARG_TITLE);
        // A missing type key reads as 0, which matches no case in loadFiles and so shows the empty
        // layout.
        fileType = bd.getInt(ARG_FILE_TYPE);
        mHeaderView.setTitle(title);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // commitAllowingStateLoss lets the back icon remove the screen even after state
                // was saved. In that case the removal is not kept in the saved state.
                getParentFragmentManager().beginTransaction()
                        .remove(DeepFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });

        scanViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOptionViewModel.class);

        // The fragment owns this observer. The posted Boolean is ignored, and every delivery only
        // triggers a recount for fileType.
        selectionViewModel.expanded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                scanViewModel.countSelected(fileType, (count, total, checkAll) -> {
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

        // 加载数据
        loadFiles(fileType);
    }

    /**
     * Types are MediaScanViewModel's tabs: 5 audio, 6 videos, 7 documents and 8 images. Any other
     * value leaves fileRes null and shows the empty layout, so setupList only ever sees 5 to 8.
     */
    private void loadFiles(int fileType) {
        // Stays null when no case matches, which sends that type to the empty branch below.
        List<FileEntry> fileRes = null;
        switch (fileType) {
            case MediaScanViewModel.TAB_AUDIO:
                // Each list is read once with getValue, so this screen does not follow later scan
                // updates.
                fileRes = scanViewModel.audioFiles.getValue();
                break;
            case MediaScanViewModel.TAB_VIDEO:
                fileRes = scanViewModel.videoFiles.getValue();
                break;
            case MediaScanViewModel.TAB_DOCUMENT:
                fileRes = scanViewModel.documentFiles.getValue();
                break;
            case MediaScanViewModel.TAB_IMAGE:
                fileRes = scanViewModel.imageFiles.getValue();
                break;
        }
        // A null list and an empty list are treated the same.
        if (fileRes == null || fileRes.isEmpty()) {
            showContent(false);
        } else {
            showContent(true);
            setupList(fileRes);
        }

        // Posted in both branches so the bottom bar is initialised even when the empty layout
        // shows.
        selectionViewModel.expanded.postValue(false);
    }

    private void showContent(boolean has) {
        mContentLay.setVisibility(has ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(has ? View.GONE : View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_file_detail;
    }

    /**
     * 设置是否全选
     */
    private void setAllChecked(boolean checkAll) {
        allChecked = checkAll;
        mCheckIv.setImageResource(checkAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void setupList(List<FileEntry> fileRes) {
        List<FileGroup> groups;
        // Switches on the field, which equals loadFiles' parameter because initView passes the
        // field in.
        switch (fileType) {
            case MediaScanViewModel.TAB_IMAGE: // 分组列表用GroupedGridLayoutManager
            case MediaScanViewModel.TAB_VIDEO:
            case MediaScanViewModel.TAB_DOCUMENT:
                // Sorted by date, newest first, so the date groups run newest first.
                fileRes = scanViewModel.sortByDateDesc(fileRes);
                // The sorted list replaces fileRes before grouping, so groupByDate receives the
                // files newest first.
                groups = scanViewModel.groupByDate(fileRes);
                // 设置adapter
                CleanDetailAdapter cleanDetailAdapter = new CleanDetailAdapter(requireActivity(), fileType, groups);
                // A span count of 3 gives the grouped grid three columns.
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, cleanDetailAdapter));
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(cleanDetailAdapter);
                break;
            case MediaScanViewModel.TAB_AUDIO:  // 用LinearLayoutManager
                // 设置layoutManager,设置adapter
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                SelectAllAdapter audioAdapter = new SelectAllAdapter(requireActivity(), fileRes);
                mDetailRcv.setItemAnimator(null);
                // Neither adapter is kept in a field, so toggleCheckAll reaches the list only
                // through the view models.
                mDetailRcv.setAdapter(audioAdapter);
                break;
        }
    }

    /**
     * 全选或取消全选
     */
    private void toggleCheckAll(boolean checkAll) {
        // The icon changes at once. The recount posted below arrives later on the main thread and
        // calls setAllChecked again with the counted result.
        setAllChecked(checkAll);
        // 设置是否选择
        scanViewModel.setTabChecked(fileType, checkAll);
        // 选中
        selectionViewModel.checked.postValue(checkAll);
        // 通知重新统计选中项
        selectionViewModel.expanded.postValue(checkAll);
    }
}
