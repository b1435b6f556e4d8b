/*
 * A FrameLayout that inflates the download-button layout into itself and runs two looping
 * animations only while attached to a window. One is a pulsing scale on the wave image and the
 * other is the frame animation set as the icon's background. onAttachedToWindow starts both and
 * stores them in the two fields, and onDetachedFromWindow reads those fields to stop them.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

public class DownloadAdBtnLay extends FrameLayout {
    public DownloadAdBtnLay(Context context) {
        this(context, null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // startAnimations find both image views by id.
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn, this);
    }

    private void startAnimations() {
        ImageView iv = findViewById(R.id.download_wave_iv);
        // Grows from 1x to 1.66x around the view's own centre (pivot 0.5, 0.5) and jumps back to
        // 1x every 1000 ms, forever.
        waveAnimation = new ScaleAnimation(1f, 1.66f, 1f, 1.66f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimation.setRepeatMode(Animation.RESTART);
        waveAnimation.setDuration(1000);
        iv.startAnimation(waveAnimation);

        ImageView downloadIv = findViewById(R.id.download_ad_iv);
        // The cast requires download_ad_iv's background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable ad = (AnimationDrawable) downloadIv.getBackground();
        ad.start();
        downloadDrawable = ad;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a fresh ScaleAnimation and overwrites the stored references, so a
        // re-attached view never resumes an old instance.
        startAnimations();
    }

    private AnimationDrawable downloadDrawable;

    private ScaleAnimation waveAnimation;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both fields stay null until the first attach, hence the null checks.
        if (downloadDrawable != null && downloadDrawable.isRunning()) {
            downloadDrawable.stop();
        }
        if (waveAnimation != null) {
            waveAnimation.cancel();
        }
    }

}
