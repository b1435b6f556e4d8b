/*
 * Provides a FrameLayout that can't be hidden through setVisibility, because requests for GONE or
 * INVISIBLE are dropped and only other values reach the base class. Its constructors all chain to
 * the three-argument form.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ToSplashContainerLayout extends FrameLayout {
    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void setVisibility(int visibility) {
        // Both hiding states return early, so once visible the container stays visible even if
        // other code asks to hide it.
        if(View.GONE == visibility || View.INVISIBLE == visibility) {
            return;
        }
        super.setVisibility(visibility);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

}
