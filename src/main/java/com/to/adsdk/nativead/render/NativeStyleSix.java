/*
 * Renders the style-6 native ad layout. render finds the title, description, source, icon, logo,
 * install button, dislike and image area views by id and fills them from the ad; the getters then
 * hand the install button, dislike view and image area back to the caller. The only difference
 * from the default style shown here is the layout id returned by getLayoutId.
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

public class NativeStyleSix extends AdCallback {
    private static final String tag = "ToNativeRenderStyleDefault";

    /**
     * Set during render and null before it; a later render on another item overwrites them.
     */
    private TextView installButton;
    private ViewGroup imageArea;
    private View dislikeButton;

    public NativeStyleSix(int priority) {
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
        // A null or empty source string hides the source view.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFrom.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }
        logoImage.setImageBitmap(nativeAdInfo.getAdLogo());

        // Uses the ad's own icon view when given. Otherwise a new ImageView is added and loaded
        // from the ad-choice icon URL if it is non-empty, else from the icon URL.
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

        // The width passed is 0 if the area has not been laid out. A returned view goes inside
        // video_lay of the inflated video layout; a null one falls back to the main image URL.
        View mediaView = nativeAdInfo.createAdView(context, imageArea, imageArea.getWidth());
        if (mediaView != null) {
            // With a null parent, the inflated root has no layout params, so the addView below
            // sets MATCH_PARENT width and WRAP_CONTENT height.
            View videoLay = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup layout = videoLay.findViewById(R.id.video_lay);
            layout.addView(mediaView);
            imageArea.addView(videoLay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView imageView = new ImageView(context);
            new ImageLoader().displayImage(imageView, nativeAdInfo.getMainImageUrl());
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
        // Every id that render dereferences without a null check must exist in this layout, or
        // render throws NullPointerException.
        return R.layout.to_layout_native_ad_6;
    }

    @Override
    public List<View> getViews() {
        // Returns the install button, then the image area; before render, both entries are null.
        List<View> views = new ArrayList<>();
        views.add(installButton);
        views.add(imageArea);
        return views;
    }
}
