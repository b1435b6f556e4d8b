/*
 * Adds an 8 dp gap above the items that the adapter reports with view type continue__2.case__2.
 * Every helper casts the RecyclerView's current adapter to AppRubbishAdapter, so this decoration
 * may only be attached to a list using that adapter. The paints, spacings and item list are set up
 * in the constructor, and onDraw adds no drawing beyond the base class.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.donkingliang.groupedadapter.volatile_.continue__2;
import com.to.base.common.ScreenUtils;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration{
    private Paint whitePaint;
    private Paint translucentPaint;
    private Paint dividerPaint;
    private List<RubbishSummary> items;

    /**
     * Both spacings are converted from dp to pixels once, when the decoration is created.
     */
    private int smallSpacing;
    private int largeSpacing;

    public SectionDecoration(List<RubbishSummary> items) {
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        translucentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.items = items;

        smallSpacing = ScreenUtils.dp2px(12);
        largeSpacing = ScreenUtils.dp2px(24);

        whitePaint.setColor(0xffffffff);
        translucentPaint.setColor(0xe6ffffff);
        dividerPaint.setColor(0xffb9c6d4);
    }

    /**
     * Returns true when the view type at the position equals continue__2.static__2; the adapter is
     * fetched and cast again on every call.
     */
    private boolean isHeaderType(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = ((AppRubbishAdapter) parent.getAdapter());
        return adapter.getItemViewType(position) == com.donkingliang.groupedadapter.volatile_.continue__2.static__2;
    }

    private boolean isLastItemInGroup(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = ((AppRubbishAdapter) parent.getAdapter());
        return adapter.isGroupHeader(position);
    }

    private boolean isGroupStart(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = ((AppRubbishAdapter) parent.getAdapter());
        return adapter.getItemViewType(position) == continue__2.case__2;
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // The gap is added only above items of this type, and other items keep zero offsets.
        if (isGroupStart(parent, adapterPosition)) {
            outRect.top = ScreenUtils.dp2px(8);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
