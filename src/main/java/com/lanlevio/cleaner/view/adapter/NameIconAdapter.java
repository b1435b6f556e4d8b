/*
 * Binds each IconTextRes to a row by setting its image resource on iv_icon and its text resource
 * on tv_name; nothing else is stored or handled.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.IconTextRes;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;

import java.util.List;

public class NameIconAdapter extends BaseRecyclerAdapter<IconTextRes> {
    /**
     * @param context  上下文
     * @param layoutId 单个item的资源文件
     * @param dataList 数据集合
     */
    public NameIconAdapter(Context context, int layoutId, List<IconTextRes> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, IconTextRes data, int position) {
        // Both values are resource ids, not loaded drawables or strings.
        viewHolder.setImageResource(R.id.iv_icon, data.iconRes);
        viewHolder.setTextResource(R.id.tv_name, data.textRes);
    }
}
