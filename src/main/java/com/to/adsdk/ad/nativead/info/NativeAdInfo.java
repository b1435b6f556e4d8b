/*
 * Abstract base that each network adapter extends. It keeps the AdConfig the ad belongs to and
 * declares the text, image and view accessors a caller reads to render one native ad, with
 * createAdView producing the displayable view.
 */
package com.to.adsdk.ad.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;

// 对接对象
public abstract class NativeAdInfo {

    /**
     * Set only in the constructor; getAd returns it unchanged.
     */
    private AdConfig ad;

    public NativeAdInfo(AdConfig ad) {
        this.ad = ad;
    }

    public AdConfig getAd() {
        return ad;
    }

    public abstract boolean isNativeExpress();

    public abstract String getTitle();

    public abstract Bitmap getAdLogo();

    public abstract String getAdChoiceIconUrl();

    public abstract View getAdIconView();

    public abstract String getIconImageUrl();

    public abstract String getCtaText();

    public abstract String getDescription();

    // 创建广告视图，返回值需要加入到布局中。
    // width 指定宽
    public abstract View createAdView(Context context, ViewGroup parent, int width);

    public abstract String getAdFrom();

    public abstract String getMainImageUrl();

}
