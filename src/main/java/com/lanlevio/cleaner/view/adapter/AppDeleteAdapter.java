/*
 * Renders each TimedItem as an app row with an icon, a name and a subtitle, and lets a tap on the
 * row toggle its selection. The checkbox's activated state mirrors data.selected. Each toggle
 * posts a signal to the shared AppListViewModel so that its observers can react to the new
 * selection.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.AppListViewModel;
import com.lanlevio.cleaner.model.TimedItem;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AppDeleteAdapter extends BaseRecyclerAdapter<TimedItem> {

    /**
     * Shared model whose cleanEvent is posted on every selection change; the caller supplies it.
     */
    private AppListViewModel appSelectModel;

    /**
     * @param context 上下文
     * @param layoutId 单个item的资源文件
     * @param dataList 数据集合
     */
    public AppDeleteAdapter(Context context, AppListViewModel model, int layoutId, List<TimedItem> dataList) {
        super(context, layoutId, dataList);
        this.appSelectModel = model;
    }


    @Override
    public void convert(BaseViewHolder viewHolder, TimedItem data, int position) {
        ((ImageView) viewHolder.getView(R.id.iv_icon)).setImageDrawable(AppUtils.getAppIcon(context, data.name));
        viewHolder.setText(R.id.tv_title, AppUtils.getAppName(context, data.name));
        // The subtitle string is parsed as HTML and takes the item's timestamp field, formatted
        // through formatFileSize.
        viewHolder.setText(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle,
                FileUtils.formatFileSize(data.timestamp))));

        ImageView ivSelect = (ImageView) viewHolder.getView(R.id.checkbox);
        ivSelect.setActivated(data.selected);

        // A new listener is set on every bind because holders are recycled; it captures this
        // position's data and checkbox.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated from the view state before the view flips, so after these
                // two lines both hold the same inverted value.
                data.selected = !ivSelect.isActivated();
                ivSelect.setActivated(!ivSelect.isActivated());
                appSelectModel.cleanEvent.postValue(new Object());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        viewHolder.itemView.setOnClickListener(listener);
    }
}
