/*
 * Adapts an Anythink native ad of type continue__2 to the NativeAdInfo contract by forwarding each
 * getter, isNativeExpress and createAdView to the wrapped instance, while the AdConfig goes to the
 * base class. Nothing is cached, so each call reads the wrapped ad's current values.
 */
package com.to.adsdk.ad.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.final_.void_.continue__2;
import com.to.adsdk.AdConfig;

public class AnythinkNativeAdInfo extends NativeAdInfo {

    /**
     * Every override dereferences this without a check, so it must not be null.
     */
    private continue__2 nativeAd;

    public AnythinkNativeAdInfo(AdConfig ad, continue__2 nativeAd) {
        super(ad);

        this.nativeAd = nativeAd;
    }

    @Override
    public boolean isNativeExpress() {
        return nativeAd.isNativeExpress();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public Bitmap getAdLogo() {
        return nativeAd.getAdLogo();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return nativeAd.getAdChoiceIconUrl();
    }

    @Override
    public View getAdIconView() {
        return nativeAd.getAdIconView();
    }

    @Override
    public String getIconImageUrl() {
        return nativeAd.getIconImageUrl();
    }

    @Override
    public String getCtaText() {
        return nativeAd.getCallToActionText();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescriptionText();
    }

    @Override
    public View createAdView(Context context, ViewGroup parent, int width) {
        // Context is not used; the wrapped ad's media view for this parent and width is returned
        // as is, including null.
        return nativeAd.getAdMediaView(parent, width);
    }

    @Override
    public String getAdFrom() {
        return nativeAd.getAdFrom();
    }

    @Override
    public String getMainImageUrl() {
        return nativeAd.getMainImageUrl();
    }
}
