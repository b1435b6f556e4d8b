/*
 * Fills an inflated native ad item with one ad's data. render looks up the child views by id and
 * sets the title, description, call-to-action text, source line and logo, then fills the icon slot
 * and the media area. The install button, image area and dislike view found during render are kept
 * in fields. Until render has run on a view inflated from getLayoutId, getInstallButton and
 * getDislikeView return null and getViews returns a list of two nulls.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.ad.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认样式
 */
public class DefaultNativeStyle extends AdCallback {
    private static final String tag = "ToNativeRenderStyleDefault";

    /**
     * Set by render and handed out through the getters; each render call replaces them with the
     * views of the item being filled.
     */
    private TextView installButton;
    private ViewGroup imageArea;
    private View dislikeButton;

    public DefaultNativeStyle(int priority) {
        super(priority);
    }

    @Override
    public void render(Context context, final View view, NativeAdInfo nativeAdInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        imageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);

        TextView titleText = view.findViewById(R.id.native_ad_title);
        TextView descriptionText = view.findViewById(R.id.native_ad_desc);
        TextView adFrom = view.findViewById(R.id.native_ad_from);
        ViewGroup adIconContainer = view.findViewById(R.id.native_ad_image);
        ImageView logoImage = view.findViewById(R.id.native_ad_logo);

        titleText.setText(nativeAdInfo.getTitle());
        descriptionText.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getCtaText());
        // An empty or null source string hides the source line instead of showing blank text.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFrom.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }
        logoImage.setImageBitmap(nativeAdInfo.getAdLogo());

        // Icon order of preference: a ready-made icon view from the ad, then the ad-choice icon
        // URL, then the plain icon URL, each URL loaded into a new ImageView that fills the slot.
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            LogUtils.debug(tag, "adIconView != null");
            adIconContainer.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView iconImageView = new ImageView(context);
            adIconContainer.addView(iconImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                LogUtils.debug(tag, "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().displayImage(iconImageView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                LogUtils.debug(tag, "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().displayImage(iconImageView, nativeAdInfo.getIconImageUrl());
            }
        }

        // The width is read at render time, so it is 0 if the area has not been laid out yet. A
        // non-null view is wrapped in the video layout; otherwise the main image URL is shown.
        // Either is appended to the area without clearing it.
        View mediaView = nativeAdInfo.createAdView(context, imageArea, imageArea.getWidth());
        if (mediaView != null) {
            // Inflating with a null parent drops the root's layout params, so the addView below
            // supplies MATCH_PARENT width and WRAP_CONTENT height itself.
            View videoLay = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup layout = videoLay.findViewById(R.id.video_lay);
            layout.addView(mediaView);
            imageArea.addView(videoLay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            new ImageLoader().displayImage(imageView, nativeAdInfo.getMainImageUrl());
            // With adjusted view bounds, full width and WRAP_CONTENT height let the image height
            // follow the bitmap's aspect ratio once it loads.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageArea.addView(imageView, params);
        }
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_at_native_ad_item;
    }

    @Override
    public List<View> getViews() {
        // Only the install button and image area are returned, in that order; the title, icon and
        // dislike view are not included.
        List<View> views = new ArrayList<>();
        views.add(installButton);
        views.add(imageArea);
        return views;
    }
}
