/*
 * An adapter that lets subclasses block row clicks. onClick asks shouldHandleClick with the tapped
 * position and item, and only forwards to the base class's listener dispatch when it returns true.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class ClickFilterAdapter<T> extends BaseRecyclerAdapter<T> {

    public ClickFilterAdapter(Context context, int layoutResId, List<T> dataList) {
        super(context, layoutResId, dataList);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (shouldHandleClick((Integer) view.getTag(),
                data.get((Integer) view.getTag()))) {
            super.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Allows every click by default; override it to filter by position or item.
     */
    public boolean shouldHandleClick(int position, T item) {
        return true;
    }
}
