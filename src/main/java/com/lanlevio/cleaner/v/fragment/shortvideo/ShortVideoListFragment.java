/*
 * Shows scanned short videos in a three-column grouped grid, lets the user select them and hands
 * off to the clean step. Categories come from the activity-scoped JunkCleanViewModel; each time
 * they arrive with a nonzero total, every category is expanded and checked and a new adapter is
 * built. The select-all checkbox and the adapter's Callback2 keep the delete button's size label
 * and the checkbox in step. Once something is selected, the clean button asks
 * ShortVideoCleanActivity to add the clean fragment.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.JunkCleanViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.junk.RubbishCategory;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.view.adapter.ShortVideoAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ShareUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends BaseBitmapFragment implements ShortVideoAdapter.Callback2 {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;
    @BindView(R.id.tv_clean)
    TextView mTvClean;

    private ShortVideoAdapter adapter;

    /**
     * The host must be ShortVideoCleanActivity, or the cast throws.
     */
    private void refreshActivityState() {
        ((ShortVideoCleanActivity) getActivity()).addCleanFragment();
    }

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // The adapter exists only after a scan with a nonzero total, so with nothing found the
        // button does nothing.
        if (adapter == null) {
            return;
        }
        if (adapter.hasContent()) {
            StatEventBuilder.create("click_video_clean_btn").send();
            refreshActivityState();
            // The feature-detail click is reported only when the launching intent passes
            // isFromSource15.
            if (SplashIntents.isFromSource15(getActivity().getIntent())) {
                FunctionGuideHelper.reportFunctionDetailClick("key_main_entry_short_video");
            }
        } else {
            ToastUtils.showToast(getString(R.string.video_delete_no_select_tips));
        }

    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        JunkCleanViewModel viewModel = new ViewModelProvider(getActivity())
                .get(JunkCleanViewModel.class);
        viewModel.groups.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                // Sums every category, e.g. 10 MB and 5 MB give 15 MB for the label, and expands
                // each one so its videos show in the grid.
                long totalSize = 0;
                for (RubbishCategory category : categories) {
                    totalSize += category.getTotalSize();
                    category.setExpanded(true);
                }

                // An all-empty result changes nothing, so no adapter is built and the label is not
                // set.
                if (totalSize != 0) {
                    setAllChecked(true);
                    updateDeleteSize(totalSize);
                    setupRecyclerView(categories);
                }
            }
        });

        mCBAllCheck.setOnClickListener(v -> {
            if (adapter != null) {
                // isChecked already holds the new state after the click, so checking shows the
                // adapter total and unchecking shows 0.
                long size = mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0;
                updateDeleteSize(size);
                adapter.setAllSelected(mCBAllCheck.isChecked());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setupRecyclerView(List<RubbishCategory> categories) {
        // Each nonzero emission replaces any earlier adapter.
        adapter = new ShortVideoAdapter(getActivity(), categories);
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(),
                3, adapter);
        // A null animator turns off item animations when selection changes rebind cells.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void updateDeleteSize(long size) {
        mTvClean.setText(getString(R.string.cleaner_delete_size,
                FileUtils.formatFileSize(size)));
    }

    private void setAllChecked(boolean checked) {
        mCBAllCheck.setChecked(checked);
    }

    @Override
    public void onSelectionChanged(boolean isAllCheck, long totalSize) {
        updateDeleteSize(totalSize);
        setAllChecked(isAllCheck);
    }

    @Override
    public void onPlay(String path) {
        // Hands the file to another app through ShareUtils as video/mp4 instead of playing it
        // here.
        File file = new File(path);
        ShareUtils.shareFile(getActivity(), file, "video/mp4", ".to.fileprovider");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }
}
