/*
 * Stand-in for the TopOn (AnyThink) SDK's ATBannerView. Loading contacts no network: it fills the
 * view with a plain banner (a coloured "广告" label with the ad's title and a close control) for the
 * placement id and reports through void__2 (ATBannerListener) on the main thread.
 * volatile__4 = loadAd, continue__5 = checkAdStatus, void__4 = destroy.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;

public class ATBannerView extends FrameLayout {

    private static final int BANNER_MIN_HEIGHT_DP = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String placementId;
    /**
     * This stub never calls continue__7 or continue__6, so the banner never refreshes on its own;
     * the SDK's banner reports its automatic refreshes through those two callbacks.
     */
    private void__2 listener;
    private boolean loading;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private AdExtras adInfo;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(void__2 listener) {
        this.listener = listener;
    }

    /**
     * loadAd: the result arrives later on the main thread; an empty placement id fails.
     */
    public void volatile__4() {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        final String unitId = placementId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    if (listener != null) {
                        listener.void__4(AdErrorFactory.create("3002", "", "placementId is empty"));
                    }
                    return;
                }
                fillBanner(unitId);
                if (listener != null) {
                    listener.continue__5();
                }
                // A banner already on screen is shown at once; otherwise when it is attached.
                if (isAttachedToWindow()) {
                    notifyShown();
                }
            }
        });
    }

    /**
     * checkAdStatus.
     */
    public AdStatusInfo continue__5() {
        return new AdStatusInfo(loading, loaded && !destroyed, adInfo);
    }

    /**
     * destroy: drops the banner, pending results and the listener.
     */
    public void void__4() {
        destroyed = true;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyShown();
    }

    private void fillBanner(String unitId) {
        removeAllViews();
        adInfo = AdExtras.create(null);
        loaded = true;
        shown = false;

        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("广告 · stand-in ad " + unitId);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (BANNER_MIN_HEIGHT_DP * density));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.volatile__4(adInfo);
                }
            }
        });
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        int pad = (int) (6 * density);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.final__4(adInfo);
                }
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * onBannerShow fires once per loaded banner, when it is loaded and on screen.
     */
    private void notifyShown() {
        if (!loaded || shown || destroyed) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.void__5(adInfo);
        }
    }
}
