/*
 * Lists the deep-clean categories (large files, APKs, residue and a fourth type 3) as rows. Each
 * row shows an icon, a title with the file count, a subtitle and the scan status. Rows come from
 * MediaScanViewModel.tabItems, and each item's value is a category type int. Counts and sizes are
 * read from that same activity-scoped model at bind time. refreshItemByType rebinds one category's
 * row on request, and tapping a row writes its type into selectedTab.
 */
package com.lanlevio.cleaner.view.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lib.common.base.adapter.BaseItemAdapter;
import com.lib.common.utils.FileUtils;

public class DeepCleanAdapter extends BaseItemAdapter<BaseItemAdapter.Item> {

    /**
     * 大文件
     */
    public static final int TYPE_LARGE_FILE = 0;

    /**
     * APK文件
     */
    public static final int TYPE_APK = 1;

    /**
     * 残留文件
     */
    public static final int TYPE_RESIDUE = 2;

    private Fragment fragment;
    private MediaScanViewModel viewModel;

    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        this.viewModel = new ViewModelProvider(fragment.requireActivity()).get(MediaScanViewModel.class);
        // Rows are the model's tabItems; each item's value is later read as an Integer category
        // type.
        setItems(viewModel.tabItems);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only NormalViewHolder rows are bound; any other holder type is left untouched.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bindItem(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new NormalViewHolder(LayoutInflater.from(fragment.getContext())
                        .inflate(R.layout.item_deep_clean_normal, parent, false));
        }
        return null;
    }

    /**
     * Scans for the first item whose value equals type and notifies only that row. A null or empty
     * list, or no match, does nothing. For items with values 0,1,2,3 and type 2, row 2 is rebound.
     */
    public void refreshItemByType(int type) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if ((int) items.get(i).getValue() == type) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_size)
        TextView tvSize;
        /**
         * Category type of the last item bound here, kept so that onClick can report it.
         */
        int type;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressWarnings("deprecation")
        public void bindItem(Item holder, int position) {
            this.type = (Integer) holder.getValue();
            // Both figures are fetched per type at bind time, so rebinding the row is what
            // refreshes them.
            long selectedSize = viewModel.getTotalSize(type);
            int fileCount = viewModel.getCount(type);
            int iconId = 0;
            Spanned title = null;
            String desc = null;
            // Each case picks an icon and fills the count into an HTML title; type 3 has no named
            // constant. A type outside 0 to 3 leaves iconId at 0 and title and desc null.
            switch (type) {
                case TYPE_APK:
                    iconId = R.drawable.ic_deepclean_list_apk;
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, fileCount));
                    desc = fragment.getString(R.string.dc_apk_subtitle);
                    break;
                case TYPE_LARGE_FILE:
                    iconId = R.drawable.ic_deepclean_list_bigfile;
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, fileCount));
                    desc = fragment.getString(R.string.dc_large_file_subtitle);
                    break;
                case TYPE_RESIDUE:
                    iconId = R.drawable.ic_deepclean_list_residue;
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, fileCount));
                    desc = fragment.getString(R.string.dc_residue_subtitle);
                    break;
                case 3:
                    // 重复文件
                    iconId = R.drawable.ic_deepclean_list_repeated;
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, fileCount));
                    desc = fragment.getString(R.string.dc_repeat_subtitle);
                    break;
            }
            ivIcon.setImageResource(iconId);
            tvTitle.setText(title);
            tvSubtitle.setText(desc);

            // State 1 shows the size, or the literal text when the size is zero or less. State 0
            // shows the scanning text. Any other state keeps tvSize's previous text, which may
            // come from a recycled row.
            if (holder.getState() == 1) {
                if (selectedSize > 0) {
                    tvSize.setText(FileUtils.formatFileSize(selectedSize));
                } else {
                    tvSize.setText("未发现");
                }
            } else if (holder.getState() == 0) {
                tvSize.setText(fragment.getString(R.string.file_scanning));
            }
            // The divider is hidden only on the last row, and INVISIBLE keeps its space. With four
            // items, position 3 has no visible divider.
            itemView.findViewById(R.id.v_divider).setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @OnClick(R.id.root)
        public void onClick() {
            // setValue delivers synchronously, which works here because click callbacks run on the
            // main thread.
            viewModel.selectedTab.setValue(type);
        }
    }
}
