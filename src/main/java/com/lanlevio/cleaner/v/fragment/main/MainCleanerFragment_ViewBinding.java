/*
 * Uses ButterKnife's Utils to find five required views in the cleaner fragment's inflated layout
 * and store them in its fields. It also attaches debounced click handlers that call onOneKeyClick
 * and onRubbishDetailClick. The two clickable views are also kept here so that unbind can detach
 * their listeners after it has cleared the fragment's fields.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;

public class MainCleanerFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, so a later call can tell that the bindings are already
     * gone.
     */
    private MainCleanerFragment target;

    /**
     * Held only so that unbind can remove the click listener; the fragment's own field is nulled
     * first.
     */
    private View oneKeyView;
    private View rubbishDetailView;

    @UiThread
    public MainCleanerFragment_ViewBinding(final MainCleanerFragment target, View source) {
        this.target = target;

        target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
        target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);
        // The description string is used only in the exception that is thrown when the id is
        // missing, so a layout without this view fails here rather than later with a null field.
        View view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
        target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
        oneKeyView = view;
        // The debouncing listener ignores a repeat click that arrives before clicking is
        // re-enabled on the main thread, so a quick double tap calls onOneKeyClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOneKeyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
        target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
        rubbishDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRubbishDetailClick();
            }
        });
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCleanerFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvRubbishSize = null;
        target.mFingerGuideVs = null;
        target.mTvOneKeyClean = null;
        target.mTvRubbishDetail = null;
        target.mLottieAnimationView = null;

        // Clearing the listener drops the anonymous class's hold on the fragment, which would
        // otherwise outlive the unbind through the view.
        oneKeyView.setOnClickListener(null);
        oneKeyView = null;
        rubbishDetailView.setOnClickListener(null);
        rubbishDetailView = null;
    }
}
