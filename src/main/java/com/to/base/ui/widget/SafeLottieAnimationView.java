/*
 * Lottie view whose every constructor installs a failure listener that only logs, so a composition
 * that fails to load leaves the view empty instead of crashing. playAnimationSafely puts the same
 * guard around starting playback.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.to.base.common.LogUtils;

/**
 * LottieAnimationView that does not crash when an animation cannot be loaded or played. Lottie's
 * default failure listener throws on a bad composition; here the failure is logged and the view
 * simply shows nothing.
 */
public class SafeLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "SafeLottieView";

    public SafeLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor ends here, so the logging listener replaces the throwing default
        // whether the view is inflated or built in code.
        setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                LogUtils.error(TAG, "load animation failed", result);
            }
        });
    }

    /**
     * playAnimation, with any error it throws logged instead of propagated.
     */
    public void playAnimationSafely() {
        // Catches Throwable, errors included, so a failure while starting playback is logged and
        // never reaches the caller.
        try {
            playAnimation();
        } catch (Throwable t) {
            LogUtils.error(TAG, "playAnimation failed", t);
        }
    }
}
