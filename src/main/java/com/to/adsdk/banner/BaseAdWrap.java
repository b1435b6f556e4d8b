/*
 * Base for banner wrappers that holds a context, a typed view and the config kept by
 * CachedAdWrapper. It also holds two optional observers, both set after construction. Subclasses
 * forward events to the BannerAdAdapter listener, while notifyReady, notifyClick and notifyShow go
 * to the AdCallback and do nothing while it is null.
 */
package com.to.adsdk.banner;

import android.content.Context;
import android.view.View;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;

import ads.model.AdTraceInfo;
import ads.banner.BannerAdAdapter;

public abstract class BaseAdWrap<T extends View> extends CachedAdWrapper {
    protected Context context;
    protected T view;
    protected BannerAdAdapter listener;
    protected AdCallback callback;

    public BaseAdWrap(Context context, T view, AdConfig config) {
        super(config);
        this.context = context;
        this.view = view;
    }


    public T getView() {
        return view;
    }

    public void setView(T view) {
        this.view = view;
    }

    public AdConfig getAdConfig() {
        return ad;
    }

    public Context getContext() {
        return context;
    }

    public abstract void destroy();

    /**
     * Priority is read from the config's height value.
     */
    public int getPriority() {
        return ad.getHeight();
    }

    public void notifyReady() {
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Timeout is read from the config's width value.
     */
    public int getTimeout() {
        return ad.getWidth();
    }

    public void setListener(BannerAdAdapter listener) {
        this.listener = listener;
    }

    public void notifyClick(AdTraceInfo ext) {
        if (callback != null) {
            callback.onClick(ext);
        }
    }

    public void notifyShow(AdTraceInfo ext) {
        if (callback != null) {
            callback.onShow(ext);
        }
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public interface ViewReadyListener {
        void onViewReady(View view);
    }

    /**
     * Receives the ready, click and show notifications that subclasses raise through the notify
     * methods.
     */
    public interface AdCallback {
        void onReady();

        void onClick(AdTraceInfo ext);

        void onShow(AdTraceInfo ext);
    }
}
