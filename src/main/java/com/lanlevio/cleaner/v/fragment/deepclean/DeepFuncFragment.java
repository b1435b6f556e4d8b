/*
 * Shows a five-cell grid of deep-clean categories (pictures, videos, music, documents, APK
 * packages), each with its total size, and opens the matching detail screen when a cell is tapped.
 * initView builds the item list, attaches the adapter, wires the click handler and then calls
 * observeItems. observeItems subscribes to the activity-scoped MediaScanViewModel. Its observers
 * write formatted sizes into the items' name fields by fixed position and notify the adapter,
 * whose convert reads them back when drawing a cell.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.model.chat.ScanConfig;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncFragment extends BaseBitmapFragment {

    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView;


    /**
     * Position is meaningful: observeItems writes into indices 0 to 4 directly, so index 0 must
     * stay pictures and index 4 APK packages; reordering the adds would put sizes on the wrong
     * cells.
     */
    private List<ScanConfig> items = new ArrayList<>();
    DeepFuncAdapter adapter;
    MediaScanViewModel viewModel;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_function;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Scan types: 8 pictures, 6 videos, 5 music, 7 documents, 1 apk packages
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));

        // convert reads icon, title and size from each ScanConfig object, so an observer that
        // changes an item's name and calls notifyItemChanged redraws only that cell.
        adapter = new DeepFuncAdapter(getContext(), R.layout.item_deep_func, items);
        // Five columns put all five categories on a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(adapter);

        // Dispatches on the title string resource held in item.count; an item whose count matches
        // no case does nothing.
        adapter.setOnItemClickListener(((position, item) -> {
            switch (item.count){
                case R.string.deep_function_picture:
                    openPictureManager();
                    break;
                case R.string.deep_function_video:
                    openVideoManager();
                    break;
                case R.string.deep_function_music:
                    openMusicManager();
                    break;
                case R.string.deep_function_file:
                    openDocumentManager();
                    break;
                case R.string.deep_function_pkg:
                    openApkManager();
                    break;
            }
        }));

        // Runs last because the observers index into items and call the adapter, so both must
        // exist first.
        observeItems();

    }

    private void observeItems() {

        // Scoped to the activity, so scan results are shared with any other screen in the same
        // activity that asks for MediaScanViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);

        // Each list observer ignores the emitted list and asks getTotalSize for its own type code.
        // For example, imageFiles uses code 8 and updates cell 0, and groupedFiles uses code 1 and
        // updates cell 4.
        viewModel.groupedFiles.observe(this, files -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).name=size;
            adapter.notifyItemChanged(4);
        });

        viewModel.documentFiles.observe(this, files -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).name=size;
            adapter.notifyItemChanged(3);
        });

        viewModel.audioFiles.observe(this, audios -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).name=size;
            adapter.notifyItemChanged(2);
        });

        viewModel.videoFiles.observe(this, videos -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).name=size;
            adapter.notifyItemChanged(1);
        });

        viewModel.imageFiles.observe(this, imageFiles -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).name=size;
            adapter.notifyItemChanged(0);
        });

        // Every item whose colorRes equals the emitted code gets its size recomputed. A code of 7
        // refreshes the documents cell at index 3, and a code matching no item changes nothing.
        viewModel.resultType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer flag) {
                for (int i = 0; i < items.size(); ++i) {
                    if (items.get(i).colorRes == flag) {
                        ScanConfig item = items.get(i);
                        item.name = FileUtils.formatFileSize(viewModel.getTotalSize(flag));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        });

    }

    /**
     * Each opener passes a title and the same type code the grid uses for that category (8 for
     * pictures here), then hands the fragment to DetailFragmentManager.
     */
    private void openPictureManager() {
        BaseBitmapFragment fragment = DeepFileDetailFragment.newInstance("图片管理", 8);
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    private void openVideoManager() {
        BaseBitmapFragment fragment = DeepFileDetailFragment.newInstance("视频管理", 6);
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    private void openMusicManager() {
        BaseBitmapFragment fragment = DeepFileDetailFragment.newInstance("音乐管理", 5);
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    private void openDocumentManager() {
        BaseBitmapFragment fragment = DeepFileDetailFragment.newInstance("文档管理", 7);
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    /**
     * APK packages get a separate detail fragment that takes no type code.
     */
    private void openApkManager() {
        BaseBitmapFragment fragment = ApkFileDetailFragment.newInstance();
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    private class DeepFuncAdapter extends BaseRecyclerAdapter<ScanConfig> {

        public DeepFuncAdapter(Context context, int layoutId, List<ScanConfig> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(BaseViewHolder holder, ScanConfig item, int position) {
            holder.setImageResource(R.id.iv_img, item.typeId);
            holder.setTextResource(R.id.tv_title, item.count);
            holder.setText(R.id.tv_size, item.name);
        }

    }
}
