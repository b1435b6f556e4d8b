/*
 * Adds spacing between RecyclerView items and, in grid layouts, draws short thin separator lines
 * centered on item edges. getItemOffsets reserves the gaps from each item's adapter position, and
 * onDraw walks positions from zero and draws lines in those gaps. For a LinearLayoutManager only
 * the top gaps are added and no lines are drawn.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.ScreenUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerSize;
    /**
     * Semi-transparent line color; the paint's stroke width of 1 keeps each separator a single
     * pixel wide.
     */
    private int dividerColor = 0x80b9c6d4;
    private int verticalLineLength = ScreenUtils.dp2px(40);
    private int horizontalLineLength = ScreenUtils.dp2px(100);
    private Paint paint;

    public GridDividerDecoration(int dividerSize) {
        this.dividerSize = dividerSize;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Items outside the first column get a left gap, and items outside the first row get a
            // top gap. With spanCount 3, position 4 has 4 % 3 = 1 and 4 >= 3, so it gets both
            // gaps, while position 0 gets neither.
            if (position % spanCount > 0) {
                outRect.left = dividerSize;
            }
            if (position >= spanCount) {
                outRect.top = dividerSize;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (position > 0) {
                outRect.top = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Positions are counted from the adapter and matched to views through the layout manager.
        // The loop stops at the first position with no laid-out view, so lines are drawn only for
        // the items from position 0 up to that point.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getLayoutManager().findViewByPosition(i);
            if (child == null) {
                break;
            }
            int top = child.getTop();
            int left = child.getLeft();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // Short vertical line centered on the item's left edge
                if ((i + 1) % spanCount == 0) {
                    int startY = (bottom - top - verticalLineLength) / 2 + top;
                    c.drawLine(left, startY, left, startY + verticalLineLength, paint);
                }
                // Short horizontal line centered on the item's top edge, skipping the first row
                if (i + 1 > spanCount) {
                    int startX = left + (right - left - horizontalLineLength) / 2;
                    c.drawLine(startX, top, startX + horizontalLineLength, top, paint);
                }
            }
        }
    }
}
