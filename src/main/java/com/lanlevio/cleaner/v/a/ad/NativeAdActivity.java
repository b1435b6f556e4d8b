/*
 * Loads one native ad for a scene and hands it through the inner AdListener. onAdLoaded keeps the
 * presenter and calls show, and onAdViewReady puts the resulting view into fl_ad. The kept
 * presenter follows the page's resume, pause and destroy, and is dropped in onDestroy. Subclasses
 * call super.initData before loadAd, so the container is already found when a view arrives.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lib.common.base.BaseActivity;
import com.to.base.common.ScreenUtils;

import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

/**
 * A page that shows one native ad of its scene in its fl_ad container (NFActivity, the exit page
 * EA), and passes the page's resume, pause and destroy on to the ad.
 */
public abstract class NativeAdActivity extends BaseActivity {

    /**
     * Null until initData; until then onAdViewReady drops any view it gets.
     */
    private FrameLayout mAdContainer;

    /**
     * Set only when an ad loads while the page is live. It is null before that and after
     * onDestroy.
     */
    private NativeAdPresenter mAdPresenter;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdContainer = findViewById(R.id.fl_ad);
    }

    /**
     * Shows the ad once it is loaded and puts its view into the container; a page adds what it
     * does on the ad's other events.
     */
    protected class AdListener extends AdSceneClickListener {

        public AdListener(AdScene adScene) {
            super(adScene);
        }

        @Override
        public void onAdLoaded(NativeAdPresenter presenter, AdTraceInfo traceInfo, boolean fromPool) {
            super.onAdLoaded(presenter, traceInfo, fromPool);
            // A load that finishes after the page started closing is neither shown nor kept.
            if (isFinishing()) {
                return;
            }
            mAdPresenter = presenter;
            mAdPresenter.show(NativeAdActivity.this);
        }

        @Override
        public void onAdViewReady(View view) {
            super.onAdViewReady(view);
            if (isFinishing() || mAdContainer == null) {
                return;
            }
            // The view may still hang in a cached parent; Android rejects a second parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Cleared first, so the container only ever holds one ad view and a second ready call
            // replaces the first.
            mAdContainer.removeAllViews();
            mAdContainer.addView(view);
        }
    }

    protected void loadAd(AdListener listener) {
        AdScene adScene = listener.getAdScene();
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId(adScene.getAdSceneId())
                .setSceneName(adScene.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)), 0)
                .build();
        // The listener receives every load and display callback for this slot.
        AdManager.getInstance().loadNativeAd(this, adSlot, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdPresenter != null) {
            mAdPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdPresenter != null) {
            mAdPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy and set to null, so no later lifecycle call reaches it.
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            mAdPresenter = null;
        }
        super.onDestroy();
    }
}
