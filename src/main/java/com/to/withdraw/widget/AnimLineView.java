/*
 * Draws one vertical bar, as wide as the view and centred on it, growing downward from the top to
 * a fraction of the view's height. animateRange posts the work so it runs after the view has been
 * measured. animateLine then drives a ValueAnimator, turns each value into drawnHeight and
 * triggers a redraw in onDraw. onSizeChanged supplies the width and height that both drawing and
 * animation read.
 */
package com.to.withdraw.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * 竖线生长动画视图
 */
public class AnimLineView extends View {
    /**
     * Milliseconds for a full 0-to-1 sweep; shorter ranges scale it down in proportion.
     */
    private static final int ANIMATION_DURATION = 750;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    /**
     * Pixel length of the bar from the top; it starts at 0, so nothing shows before an animation
     * runs.
     */
    private float drawnHeight;

    public AnimLineView(Context context) {
        this(context, null);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF4A9EFF);
    }

    /**
     * 从起始比例到结束比例播放竖线动画
     */
    public void animateRange(@FloatRange(from = 0, to = 1) float startPercent, @FloatRange(from = 0, to = 1) float endPercent, final AnimatorListenerAdapter listener) {
        // Posting runs the start after pending layout, so height is set when the first frame
        // multiplies by it.
        post(new Runnable() {

            @Override
            public void run() {
                animateLine(startPercent, endPercent, listener);
            }

        });
    }

    private void animateLine(float startPercent, float endPercent, AnimatorListenerAdapter listener) {
        // An empty or reversed range starts no animator, so the listener receives no callbacks at
        // all.
        if(startPercent >= endPercent) return;

        final float range = endPercent - startPercent;
        // Example: 0.2 to 0.6 gives range 0.4 and 750 × 0.4 = 300 ms, with the bar growing from
        // 20% to 60% of the height.
        ValueAnimator anim = ValueAnimator.ofFloat(startPercent, endPercent)
                .setDuration((long) (ANIMATION_DURATION * (range / 1f)));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawnHeight = value * height;
                invalidate();
            }

        });
        anim.addListener(listener);
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Along the centre line with stroke width equal to the view width, so the bar fills the
        // view horizontally.
        canvas.drawLine(width / 2f, 0f, width / 2f, drawnHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The stroke width follows the view width each time the size changes.
        paint.setStrokeWidth(width);
    }

    /**
     * Always grows from the top, as the range 0 to percent.
     */
    public void animateTo(float percent, AnimatorListenerAdapter listener) {
        animateRange(0f, percent, listener);
    }
}
