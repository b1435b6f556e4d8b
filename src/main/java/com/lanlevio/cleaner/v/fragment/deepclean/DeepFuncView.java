/*
 * A FrameLayout form of the deep-clean category grid. Once inflated from XML, it inflates the grid
 * layout into itself, builds the five category cells and subscribes to MediaScanViewModel, so each
 * cell's size follows scan results. Tapping a cell opens that category's detail fragment through
 * DetailFragmentManager. Unlike the fragment form, the hosting activity owns both the view model
 * and the observers, and a cell with no size yet shows a scanning placeholder.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class DeepFuncView extends FrameLayout {

    RecyclerView recyclerView;

    /**
     * observeItems writes by fixed index, so the add order in onFinishInflate must stay pictures,
     * videos, music, documents, APK packages.
     */
    private List<ScanConfig> items = new ArrayList<>();
    DeepFuncViewAdapter adapter;
    MediaScanViewModel viewModel;

    public DeepFuncView(@NonNull Context context) {
        this(context, null);
    }

    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts the context directly, so the view works only when created with an AppCompatActivity
     * itself as context. Any other context, including a wrapper around one, throws
     * ClassCastException.
     */
    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    /**
     * Runs only when the view is inflated from XML; a view built with the constructors alone never
     * gets its grid or observers.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the layout's contents as children of this view, so the findViewById below
        // searches them.
        inflate(getContext(), R.layout.fragment_deep_function, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);


        // Scan types: 8 pictures, 6 videos, 5 music, 7 documents, 1 apk packages
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "", 8));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "", 6));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "", 5));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "", 7));
        items.add(new ScanConfig(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "", 1));

        adapter = new DeepFuncViewAdapter(getContext(), R.layout.item_deep_func, items);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);

        // Branches on the title string resource in item.count; an unmatched value does nothing.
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

        // Comes after items and the adapter are set up because every observer writes into both.
        observeItems();
    }

    private void observeItems() {

        // The activity owns the view model and the observers below. The observers therefore stay
        // registered for the activity's whole life, even after this view is removed.
        viewModel = new ViewModelProvider(getActivity()).get(MediaScanViewModel.class);

        // Each list observer recomputes the total for its fixed type code. For example,
        // groupedFiles uses code 1 and fills cell 4 (APK packages), and imageFiles uses code 8 and
        // fills cell 0.
        viewModel.groupedFiles.observe(getActivity(), files -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(1));
            items.get(4).name=size;
            adapter.notifyItemChanged(4);
        });

        viewModel.documentFiles.observe(getActivity(), files -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(7));
            items.get(3).name=size;
            adapter.notifyItemChanged(3);
        });

        viewModel.audioFiles.observe(getActivity(), audios -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(5));
            items.get(2).name=size;
            adapter.notifyItemChanged(2);
        });

        viewModel.videoFiles.observe(getActivity(), videos -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(6));
            items.get(1).name=size;
            adapter.notifyItemChanged(1);
        });

        viewModel.imageFiles.observe(getActivity(), imageFiles -> {
            String size=FileUtils.formatFileSize(viewModel.getTotalSize(8));
            items.get(0).name=size;
            adapter.notifyItemChanged(0);
        });

        // Refreshes every cell whose colorRes equals the emitted code. A code of 5 updates the
        // music cell at index 2, and an unknown code touches nothing.
        viewModel.resultType.observe(getActivity(), new Observer<Integer>() {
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
     * Passes the same type code the grid uses for this category (8 for pictures) with a title.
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

    private void openApkManager() {
        BaseBitmapFragment fragment = ApkFileDetailFragment.newInstance();
        DetailFragmentManager.getInstance().showDetailFragment(fragment, true);
    }

    private class DeepFuncViewAdapter extends BaseRecyclerAdapter<ScanConfig> {

        public DeepFuncViewAdapter(Context context, int layoutId, List<ScanConfig> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(BaseViewHolder holder, ScanConfig item, int position) {
            holder.setImageResource(R.id.iv_img, item.typeId);
            holder.setTextResource(R.id.tv_title, item.count);
            // An empty or null name means no total has arrived yet, so the size line shows the
            // scanning text instead of a blank.
            if (!TextUtils.isEmpty(item.name)) {
                holder.setText(R.id.tv_size, item.name);
            } else {
                holder.setTextResource(R.id.tv_size, R.string.file_scanning);
            }
        }

    }
}
