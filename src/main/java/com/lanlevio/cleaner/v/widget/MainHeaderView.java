/*
 * Main-screen header that sets a settings icon on the left and a permission-guide icon on the
 * right, replacing any icons from attributes. Setup runs in onFinishInflate, which Android calls
 * only when the view is inflated from XML. The right icon wiggles on an endlessly repeating
 * rotation that is tied to window attachment. updatePermissionIcon shows it only on EMUI, when the
 * free service is inactive and external ads are enabled.
 */
package com.lanlevio.cleaner.v.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeServiceManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lanlevio.cleaner.v.a.SettingsActivity;
import com.lib.common.utils.RomUtils;

import app.config.AdConfigManager;

public class MainHeaderView extends CommonHeaderView {
    private ObjectAnimator mRightIconAnimator;

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initHeader() {
        setRightIcon(R.drawable.ic_home_permission);
        setLeftIcon(R.drawable.ic_home_settings);
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                openSettings();
            }

            @Override
            public void onRightClick(View v) {
                StatEventBuilder.create("click_main_permission_guide").send();
                // The view's context must be an Activity, or the cast throws.
                PActivity.start((Activity) getContext());
            }
        });
        // Runs after setRightIcon has made the icon visible, so the animator is created even if
        // updatePermissionIcon then hides the icon.
        animateRightIcon();
        updatePermissionIcon();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cancel leaves the animator not started, so reattaching restarts it; the isStarted check
        // avoids restarting one that is already running.
        if (mRightIconAnimator != null && !mRightIconAnimator.isStarted()) {
            mRightIconAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRightIconAnimator != null) {
            mRightIconAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private boolean shouldShowPermissionIcon() {
        return RomUtils.isEmui() && !FreeServiceManager.isFreeServiceActive(getContext())
                && AdConfigManager.isExternalAdEnabled();
    }

    private void openSettings() {
        SettingsActivity.start((Activity) getContext());
    }

    private void animateRightIcon() {
        final ImageView icon = getRightIcon();
        if (icon.getVisibility() == VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "rotation",
                    0, 15, -15, 15, -15, 15, 0, 0);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Repeats forever; cancelled when the view is detached and restarted when it is
            // attached again.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            mRightIconAnimator = animator;
        }
    }

    public void updatePermissionIcon() {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        getRightIcon().setVisibility(shouldShowPermissionIcon() ? VISIBLE : INVISIBLE);
    }
}
