/*
 * Callbacks for a wheel's spin start, animation frames and final index.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

public interface WheelRotateListener {
    void onRotateStart();

    void onRotateEnd(int i, String msg);

    void onRotateUpdate(ValueAnimator valueAnimator);
}
