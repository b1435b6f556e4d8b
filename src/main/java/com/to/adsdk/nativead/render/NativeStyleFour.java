/*
 * Fills the style-4 native ad layout the same way as the default style, with one addition: after
 * media appears, a DecorateLayout found under id lay_decorate is told to restart its spin. For a
 * media view returned by the ad, this happens right after the view is added. For a plain image, it
 * happens in the image loader's success callback, so it waits for the bitmap. Views found in
 * render are stored in fields for the getters, which return null before render.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.withdraw.widget.DecorateLayout;
import com.to.adsdk.ad.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeStyleFour extends AdCallback {
    private static final String tag = "ToNativeRenderStyle4";

    /**
     * Filled by render; getViews returns the install button and then the image area from these
     * fields.
     */
    private TextView installButton;
    private ViewGroup imageArea;
    private View dislikeButton;

    public NativeStyleFour(int priority) {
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
        // A null or empty source text hides the source line.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFrom.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }
        logoImage.setImageBitmap(nativeAdInfo.getAdLogo());

        // Icon fallback order: the ad-supplied icon view, then the ad-choice icon URL, then the
        // plain icon URL.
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

        // If the area has not been laid out yet, its width is 0. New children are appended, so
        // each render call on the same view adds another media child.
        View mediaView = nativeAdInfo.createAdView(context, imageArea, imageArea.getWidth());
        if (mediaView != null) {
            View videoLay = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup layout = videoLay.findViewById(R.id.video_lay);
            layout.addView(mediaView);
            imageArea.addView(videoLay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Looked up inside the rendered item; a layout without lay_decorate skips the restart.
            DecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);
            if (decorateLayout != null) {
                decorateLayout.restartSpin();
            }

        } else {
            ImageView imageView = new ImageView(context);
            // The restart runs only on success, and a failed load leaves the spin as it was. view
            // is final so the anonymous callback can read it.
            new ImageLoader().displayImageWithCallback(imageView, nativeAdInfo.getMainImageUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    DecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);
                    if (decorateLayout != null) {
                        decorateLayout.restartSpin();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            // Full width with WRAP_CONTENT height and adjusted bounds keeps the image's aspect
            // ratio.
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
        // render dereferences the ids it looks up without null checks, so this layout must contain
        // them, or render throws NullPointerException.
        return R.layout.to_layout_native_ad_4;
    }

    @Override
    public List<View> getViews() {
        List<View> views = new ArrayList<>();
        views.add(installButton);
        views.add(imageArea);
        return views;
    }
}
