/*
 * Flips through views supplied by a TextCarouselProvider, using ViewFlipper's child switching. The
 * constructor keeps in/out animations already set through ViewFlipper's XML attributes. When
 * either is missing, it picks a matching enter/exit pair from the mv_direction attribute.
 * setAdapter then replaces all children with one full-size view per provider item.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.to.tosdk.R;

import app.withdraw.carousel.TextCarouselProvider;

/**
 * 轮播视图
 */
public class CarouselView extends ViewFlipper {
    /**
     * Used only in the null-adapter error message.
     */
    private final String tag = CarouselView.class.getSimpleName();
    private TextCarouselProvider adapter;
    /**
     * Stays null when both animations come from XML.
     */
    private Direction direction;
    private final Direction[] directions = new Direction[] {
            Direction.LEFT_TO_RIGHT,
            Direction.TOP_TO_BOTTOM,
            Direction.RIGHT_TO_LEFT,
            Direction.BOTTOM_TO_TOP
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        // The ViewFlipper constructor has already read any inAnimation/outAnimation attributes, so
        // these are non-null only when XML set them.
        Animation inFromCurrent = getInAnimation();
        Animation outToNext = getOutAnimation();
        // Both are replaced together when either one is missing, so a single animation set in XML
        // is overridden.
        if(inFromCurrent == null || outToNext == null) {
            // The attribute value indexes the directions array: 0 left-to-right, 1 top-to-bottom,
            // 2 right-to-left, 3 bottom-to-top; a value outside 0..3 throws
            // ArrayIndexOutOfBoundsException.
            direction = directions[ta.getInt(R.styleable.CarouselView_mv_direction, 0)];
            switch (direction) {
                case LEFT_TO_RIGHT:
                    inFromCurrent = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_in);
                    outToNext = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_out);
                    break;
                case TOP_TO_BOTTOM:
                    inFromCurrent = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_in);
                    outToNext = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_out);
                    break;
                case RIGHT_TO_LEFT:
                    inFromCurrent = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_right_in);
                    outToNext = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_left_out);
                    break;
                case BOTTOM_TO_TOP:
                    inFromCurrent = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_bottom_in);
                    outToNext = AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_top_out);
                    break;
            }
        }
        ta.recycle();
        setInAnimation(inFromCurrent);
        setOutAnimation(outToNext);
    }

    public void setAdapter(TextCarouselProvider adapter) {
        // A null provider is rejected; each accepted call rebuilds every child from the new
        // provider.
        if(adapter == null)
            throw new IllegalArgumentException(this.tag + "'s adapter must not be null!");
        this.adapter = adapter;
        populateViews();
    }

    private void populateViews() {
        // Clears earlier children, including any declared in XML, so repeated setAdapter calls
        // don't stack views.
        removeAllViews();
        // -1 is MATCH_PARENT in both dimensions, so each item fills the flipper.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        int count = adapter.getCount();
        for(int i = 0; i < count; i++) {
            View view = adapter.getView(i, getContext(), this);
            addView(view, lp);
        }
    }

    public enum Direction {
        LEFT_TO_RIGHT(0),
        TOP_TO_BOTTOM(1),
        RIGHT_TO_LEFT(2),
        BOTTOM_TO_TOP(3);

        /**
         * The int argument is not stored; the directions array, not this value, maps attribute
         * integers to constants.
         */
        Direction(int value) {}
    }
}
