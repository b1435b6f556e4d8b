/*
 * Shows one banner ad at the bottom of a caller's ViewGroup. show adds a full-size FrameLayout
 * there and puts the ad view in it, shrinking the view after layout when a target height applies.
 * Each click reported by the ad calls displayAd again, then rebinds ad, bannerView and the
 * callbacks and swaps the new view into the same FrameLayout. close tears down once, destroying
 * the current ad and detaching the FrameLayout.
 */
package ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdManager;
import com.to.adsdk.banner.BaseAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

/**
 * 封装Banner广告：在容器底部展示，点击后刷新，关闭时销毁。
 */
public class BannerAd {
    private static final String TAG = "ToBannerAd";

    private BaseAdWrap ad;
    /**
     * Most recently bound ad view; when close runs off the main thread, it posts its teardown
     * through this view.
     */
    private View bannerView;
    /**
     * Null until show attaches it; show treats a container that already has a parent as a repeat
     * call.
     */
    private FrameLayout container;

    private BannerAdAdapter listener;
    private AdConfig adConfig;
    /**
     * Set by the first close and never cleared, so later calls return at once.
     */
    private boolean destroyed;

    public BannerAd(AdConfig adConfig, BaseAdWrap ad, BannerAdAdapter listener) {
        this.adConfig = adConfig;
        this.listener = listener;
        bindAd(ad);
    }

    private void setupAdListener() {
        if (ad != null) {
            ad.setCallback(new BaseAdWrap.AdCallback() {
                @Override
                public void onReady() {
                    LogUtils.debug("ToSdk", TAG, "onBannerClose");
                    // onReady closes the whole banner: the ad is destroyed and its container
                    // removed.
                    close();
                }

                @Override
                public void onShow(AdTraceInfo ad2) {
                    LogUtils.debug("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onClick(AdTraceInfo ad2) {
                    LogUtils.debug("ToSdk", TAG, "onBannerClicked");
                    loadBanner();
                }
            });
        }
    }

    private void attachContainer(ViewGroup adContainer) {
        container = new FrameLayout(adContainer.getContext());
        final ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.addView(container, containerParams);
        addBannerView(bannerView, false);
    }

    private void loadBanner() {
        LogUtils.debug("ToSdk", TAG, "refreshBanner");
        // Reads the container, so show must have attached it before any click.
        final Context context = container.getContext();
        adConfig.setUserAgent(AdDotReporter.createSessionId());
        AdManager.getInstance().displayAd(context, adConfig, new AdLoadCallback<BaseAdWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo ad2) {
            }
            @Override
            public void onAdLoaded(BaseAdWrap baseAdWrap, AdTraceInfo ad2, boolean cache) {
                bindAd(baseAdWrap);
                setupAdListener();
                // replace true clears the old ad view first; load errors below are ignored, so the
                // current banner stays up.
                addBannerView(baseAdWrap.getView(), true);
            }

            @Override
            public void onAdError(AdError2 adError, AdTraceInfo ad2) {
            }
        });
    }

    /**
     * Keeps ad and bannerView in step and hands the adapter to the ad; baseAdWrap must not be
     * null.
     */
    private void bindAd(BaseAdWrap baseAdWrap) {
        this.ad = baseAdWrap;
        ad.setListener(listener);
        bannerView = baseAdWrap.getView();
    }


    private void destroyBanner() {
        if (ad != null) {
            ad.destroy();
        }
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public void show(final ViewGroup adContainer) {
        LogUtils.debug("ToSdk", TAG, "show", adContainer);
        if (container != null && container.getParent() != null) {
            LogUtils.error("ToSdk", TAG, "show", "had shown");
            return;
        }
        setupAdListener();
        // attachContainer touches views, so off the main thread it is posted to adContainer.
        if (ThreadUtils.isMainThread()) {
            attachContainer(adContainer);
        } else {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    attachContainer(adContainer);
                }
            });
        }
    }

    private void addBannerView(final View view, boolean replace) {
        if (view == null) {
            return;
        }
        if (replace) {
            container.removeAllViews();
        }
        // A priority of zero or less means WRAP_CONTENT; any positive priority is used as the
        // height in pixels.
        final int targetHeight = ad.getPriority() <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ad.getPriority();
        final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ad.getTimeout(), targetHeight);
        contentParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(view, contentParams);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int w = view.getWidth(), h = view.getHeight();
                LogUtils.debug("ToSdk", TAG, "BannerView size", w, h);
                // A size of 0 or 1 means the view is not yet laid out, so the listener stays for
                // the next pass; once a real size arrives it is removed, so the scaling runs once.
                if (w > 1 && h > 1) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 调整banner比例
                    if (targetHeight > 0 && targetHeight < h) {
                        // Example: targetHeight 150 and a measured h of 300 give a ratio of 0.5,
                        // which halves both axes; WRAP_CONTENT is negative, so it never scales.
                        float ratio = targetHeight * 1F / h;
                        LogUtils.debug("ToSdk", TAG, "ratio", ratio);
                        // A bottom-centre pivot keeps the shrunk view on the bottom edge, matching
                        // its gravity.
                        view.setPivotX(w / 2F);
                        view.setPivotY(h);
                        view.setScaleX(ratio);
                        view.setScaleY(ratio);
                    }
                }
            }
        });
    }

    public void setVisibility(int visibility) {
        LogUtils.debug("ToSdk", TAG, "setVisibility", visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    public void close() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // On the main thread teardown runs at once; otherwise it is posted through the ad view so
        // the views change on the UI thread.
        if (ThreadUtils.isMainThread()) {
            destroyBanner();
        } else {
            if (bannerView != null) {
                bannerView.post(new Runnable() {
                    @Override
                    public void run() {
                        destroyBanner();
                    }
                });
            }
        }
    }


}
