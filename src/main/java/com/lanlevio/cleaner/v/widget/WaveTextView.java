/*
 * Text view that draws a repeating circle behind its text, growing from the center while it fades
 * out. The animator is started through a posted call both after construction and on attach, and a
 * null check makes the second of those calls return without starting another. On detach the
 * animator is cancelled and cleared so that the next attach starts a fresh one. onSizeChanged sets
 * the largest radius the circle reaches.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanlevio.cleaner.R;

public class WaveTextView extends AppCompatTextView {

    private static final int ANIMATION_DURATION = 750;
    private float currentRadius;
    private float maxRadius;
    private Paint paint;
    private ValueAnimator animator;

    public WaveTextView(Context context) {
        this(context, null);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveTextView);
        // Only the color's RGB survives the animation, because each frame replaces the paint's
        // alpha.
        int color = typedArray.getColor(0, 0x4cffffff);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        postStartAnimation();
    }

    private void startAnimation() {
        // Guards against a second animator when both the constructor's post and the attach post
        // run.
        if (animator != null) {
            return;
        }

        // Expanding circle that fades out as it grows
        animator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (float) valueAnimator.getAnimatedValue();
            currentRadius = maxRadius * fraction;
            // Alpha falls from 255 to 0 as the circle grows. At fraction 0.5 the value is 255 -
            // 127.5, which the cast makes 127.
            paint.setAlpha((int) (0xff - 0xff * fraction));
            invalidate();
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each cycle lasts 750 ms and restarts from a radius of zero.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postStartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle is drawn before super.onDraw, so the text is painted on top of it.
        canvas.drawCircle(cx, cy, currentRadius, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius reaches half the larger side. For a 200 x 100 view this is 100, so at
        // fraction 0.5 the circle's radius is 50.
        maxRadius = Math.max(w, h) / 2f;
    }

    public void postStartAnimation() {
        // Posting defers the start to the view's message queue, where it runs after the current
        // layout work.
        post(this::startAnimation);
    }
}
