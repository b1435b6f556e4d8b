/*
 * Paints a fixed header, an icon and a centered title string, over the top of a RecyclerView on
 * every drawing pass. The positions are fixed dp offsets from the view's top-left corner, so the
 * header does not move with any item.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.to.base.common.ScreenUtils;

public class RecommendTitleDecoration extends RecyclerView.ItemDecoration {

    private Paint bitmapPaint;
    private Paint textPaint;

    public RecommendTitleDecoration() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.dp2px(14));
        textPaint.setColor(0xff2d2b3b);
        // With CENTER alignment, the x passed to drawText is the middle of the text and y is its
        // baseline.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The icon bitmap is decoded from the resource each time this method runs.
        Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.ic_result_recommend, null);
        canvas.drawBitmap(bitmap, ScreenUtils.dp2px(8), ScreenUtils.dp2px(12), bitmapPaint);

        canvas.drawText("每日看点", ScreenUtils.dp2px(70), ScreenUtils.dp2px(30), textPaint);
    }
}
