/*
 * Adds a spinning square to a FrameLayout, in the colour from dl_color (default opaque
 * 0xFFFFC341). restartSpin posts startSpinning so the layout's size is known. startSpinning clears
 * the children, places a square with its bottom-left corner at the layout centre and rotates it
 * endlessly around that corner. onDetachedFromWindow stops the animation.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class DecorateLayout extends FrameLayout {
    /**
     * Most recent square, kept so that detaching can clear its animation.
     */
    private View rotatingView;
    private int color;

    public DecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DecorateLayout);
        color = ta.getColor(R.styleable.DecorateLayout_dl_color, 0xFFFFC341);
        ta.recycle();
    }

    public void restartSpin() {
        post(new Runnable() {
            @Override
            public void run() {
                startSpinning();
            }

        });
    }

    private void startSpinning() {
        // Removes every child, including any earlier square and any declared in XML, so repeated
        // calls leave exactly one square.
        removeAllViews();
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        // The side is half the diagonal: for 200×100, halves 100 and 50 give sqrt(12500) ≈ 111 px.
        int side = (int) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        View view = new View(getContext());
        rotatingView = view;
        view.setBackgroundColor(color);
        LayoutParams lp = new LayoutParams(side, side);
        lp.width = side;
        lp.height = side;
        // These margins put the square's bottom-left corner on the layout centre.
        lp.leftMargin = halfWidth;
        lp.topMargin = halfHeight - side;
        addView(rotatingView, lp);
        // Pivot (0, 1) relative to the square is its bottom-left corner, which is the layout
        // centre, so the square sweeps around the centre.
        RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f);
        // One full turn every 1500 ms at constant speed, repeated until cleared.
        anim.setDuration(1500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        rotatingView.startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }
}
