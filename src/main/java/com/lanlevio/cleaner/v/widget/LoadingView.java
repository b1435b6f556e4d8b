/*
 * An overlay with three states: a Lottie loading animation, an empty image with its text, or fully
 * hidden. It inflates view_empty into itself and takes clicks on the empty image and text. When an
 * OnReloadListener is set, such a click switches to loading before asking the listener to reload.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.ui.widget.SafeLottieAnimationView;

/**
 * Show when no data or loading
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    private ImageView emptyImage;

    private SafeLottieAnimationView lottieView;

    private TextView emptyText;

    private OnReloadListener reloadListener;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_empty, this);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        lottieView = (SafeLottieAnimationView) findViewById(R.id.lottie_animation);
        // Only the empty-state views are clickable; the animation does not trigger a reload.
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
    }

    public void showEmpty() {
        // The container itself is made visible too, so this works after hide.
        setVisibility(View.VISIBLE);
        lottieView.setVisibility(GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
        lottieView.setVisibility(GONE);
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener, a click only records the tracking event and the empty state stays.
        if (reloadListener != null) {
            // Loading is shown before the reload starts, and it stays until the caller calls
            // showEmpty or hide.
            showLoading();
            reloadListener.onReload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface OnReloadListener {

        void onReload();
    }
}
