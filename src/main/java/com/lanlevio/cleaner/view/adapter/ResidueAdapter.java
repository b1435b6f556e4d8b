/*
 * Lists RubbishGroup rows, each with name, icon, formatted total size and a check icon. Tapping a
 * row flips that group's selected flag, rebinds the row and posts the new state to the
 * activity-scoped SortOptionViewModel.expanded. Any change of that view model's checked value
 * redraws the whole list so the icons match the models; the value itself is not read here.
 */
package com.lanlevio.cleaner.view.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.SortOptionViewModel;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class ResidueAdapter extends BaseRecyclerAdapter<RubbishGroup> {
    private SortOptionViewModel cleanViewModel;

    public ResidueAdapter(FragmentActivity activity, List<RubbishGroup> data) {
        super(activity, R.layout.item_deep_clean_residue, data);
        // ViewModelProvider on the activity returns the same SortOptionViewModel instance other
        // components of that activity obtain, which ties this list's refreshes and posts to them.
        cleanViewModel = new ViewModelProvider(activity).get(SortOptionViewModel.class);
        cleanViewModel.checked.observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                notifyDataSetChanged();
            }
        });
        setOnItemClickListener(new OnItemClickListener<RubbishGroup>() {
            @Override
            public void onItemClick(int position, RubbishGroup data) {
                // The selected flag lives on the RubbishGroup itself, so it survives rebinding and
                // view recycling.
                boolean selected = !data.isSelected();
                data.setSelected(selected);
                notifyItemChanged(position);
                cleanViewModel.expanded.postValue(selected);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, RubbishGroup data, int position) {
        holder.setText(R.id.tv_name, data.getTitle());
        ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(data.getIcon());
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(data.getTotalSize()));
        ImageView checkIcon = (ImageView) holder.getView(R.id.iv_check_status);
        setCheckIcon(checkIcon, data.isSelected());
    }

    private void setCheckIcon(ImageView iv, boolean checked) {
        iv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }
}
