/*
 * Draws a horizontal progress bar: a rounded background track across the full width and a rounded
 * fill, inset by barMargin, whose right edge follows a fraction. Sizes, colours and radii come
 * from XML attributes with pixel defaults. setPercent stores the fraction and lays out the fill
 * now or, before the view has a size, after a post. onSizeChanged re-applies the stored fraction
 * so the fill follows size changes, and onDraw paints the track and then the fill.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.to.tosdk.R;

/**
 * 进度view
 */
public class ProgressView extends View {

    private Paint bgPaint = new Paint();
    private Paint progressPaint = new Paint();
    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();

    private int bgHeight;
    private int bgColor;
    private int bgRadius;
    private int progressHeight;
    private int progressColor;
    private int progressRadius;
    private int barMargin;

    /**
     * Fraction of the inner width, which starts at 0; it is not clamped to 0..1.
     */
    private float percent;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载属性配置
        loadAttributes(context, attrs);
        // 画笔初始化
        initPaint(bgPaint, bgColor);
        initPaint(progressPaint, progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the fill paints over it.
        canvas.drawRoundRect(bgRect, bgRadius, bgRadius, bgPaint);
        canvas.drawRoundRect(progressRect, progressRadius, progressRadius, progressPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Height is raised to at least bgHeight so the track fits; progressHeight is not
        // considered here.
        height = Math.max(height, bgHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The track is centred vertically: h 60 and bgHeight 36 give top 12 and bottom 48.
        bgRect.set(0, (h - bgHeight) / 2.f, w, (h - bgHeight) / 2.f + bgHeight);
        // A zero-width placeholder at barMargin; layoutProgress sets the real right edge just
        // after.
        progressRect.set(barMargin, (h - progressHeight) / 2.f,
                barMargin, (h - progressHeight) / 2.f + progressHeight);
        // 重新设置宽度
        layoutProgress(percent);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // The fallback sizes 36, 18 and 0 are raw pixels, not dp.
        bgHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_height, 36);
        bgColor = ta.getColor(R.styleable.ProgressView_bg_color, 0xFFF6F6F6);
        bgRadius = ta.getDimensionPixelSize(R.styleable.ProgressView_bg_round_conner, 18);

        progressHeight = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_height, 36);
        progressColor = ta.getColor(R.styleable.ProgressView_progress_color, 0xFFFF630E);
        progressRadius = ta.getDimensionPixelSize(R.styleable.ProgressView_progress_round_conner, 18);
        barMargin = ta.getDimensionPixelSize(R.styleable.ProgressView_bp_margin, 0);
        ta.recycle();
    }

    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // 抗锯齿
        paint.setAntiAlias(true);
    }

    public void setCurrentPercent(float percent) {
        setPercent(percent, false);
    }

    public void setPercent(final float percent, final boolean isAnim) {
        // An unchanged value returns early, so repeating a percent doesn't replay the animation;
        // because the field starts at 0, a first call with 0 does nothing.
        if(this.percent == percent) return;

        this.percent = percent;
        if(getWidth() > 0 && getHeight() > 0) {
            updateProgress(isAnim);
        } else {
            // Before layout the width is 0, so the fill would be computed from zero; the update
            // waits for a post.
            post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(isAnim);
                }
            });
        }
    }

    private void updateProgress(boolean isAnim) {
        if(isAnim) {
            // The animation always starts from 0, not from the previous percent, and lasts 1000
            // ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, percent).setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    layoutProgress(value);
                }
            });
            animator.start();
        } else {
            layoutProgress(percent);
        }
    }

    private void layoutProgress(float value) {
        int width = getWidth();
        int bar = barMargin;
        // Right edge = barMargin + (width − 2·barMargin)·value: width 300, margin 10 and value 0.5
        // give 10 + 280·0.5 = 150. The vertical centring here uses integer division.
        progressRect.set(bar, (getHeight() - progressHeight) / 2,
                barMargin + (width - bar * 2) * value, (getHeight() - progressHeight) / 2 + progressHeight);
        invalidate();
    }
}
