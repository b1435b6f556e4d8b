/*
 * Fills an inflated native ad layout from a NativeAdInfo with text, source label, logo, icon and
 * media, like the other render styles but without a background tint. After the media is in place
 * it calls restartSpin on the layout's decorate view. For a video view that happens at once; for
 * the main image it happens only from the image loader's success callback. shouldHideDislike is
 * inherited as true, so AdCallback shows the dislike button only when the native ad config's
 * thirdFlag is on.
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
import com.to.base.common.LogUtils;
import com.to.base.common.ImageLoader;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad render style 3 (layout to_layout_native_ad_3); starts the
 * decorate layout once the video view is added or the main image has loaded.
 */
public class NativeRenderStyle3 extends AdCallback {
    private static final String TAG = "ToNativeRenderStyle3";

    /**
     * Set in render and null until then. getInstallButton and getViews hand it out.
     */
    private TextView installButton;
    private View dislikeButton;
    /**
     * The container for the media view or main image, which GdtNativeAdWrap2 also binds as a click
     * target.
     */
    private ViewGroup contentImageArea;

    public NativeRenderStyle3(int styleId) {
        super(styleId);
    }

    @Override
    public void render(Context context, final View view, NativeAdInfo nativeAdInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView adFromView = view.findViewById(R.id.native_ad_from);
        ViewGroup adImageContainer = view.findViewById(R.id.native_ad_image);
        ImageView adLogoView = view.findViewById(R.id.native_ad_logo);

        titleView.setText(nativeAdInfo.getTitle());
        descView.setText(nativeAdInfo.getDescription());
        installButton.setText(nativeAdInfo.getCtaText());
        // Hides the source label with GONE when the ad has no source text.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFromView.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFromView.setVisibility(View.GONE);
        }
        adLogoView.setImageBitmap(nativeAdInfo.getAdLogo());

        // The icon slot prefers the SDK's own icon view. Otherwise it loads the ad-choice icon
        // URL, falling back to the icon image URL when that is empty.
        View adIconView = nativeAdInfo.getAdIconView();
        if (adIconView != null) {
            LogUtils.debug(TAG, "adIconView != null");
            adImageContainer.addView(adIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = new ImageView(context);
            adImageContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(nativeAdInfo.getAdChoiceIconUrl())) {
                LogUtils.debug(TAG, "getAdChoiceIconUrl", nativeAdInfo.getAdChoiceIconUrl());
                new ImageLoader().displayImage(imageView, nativeAdInfo.getAdChoiceIconUrl());
            } else {
                LogUtils.debug(TAG, "getIconImageUrl", nativeAdInfo.getIconImageUrl());
                new ImageLoader().displayImage(imageView, nativeAdInfo.getIconImageUrl());
            }
        }

        // Before layout the content area's width is 0, and that is the value passed on.
        View videoAdView = nativeAdInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (videoAdView != null) {
            View videoView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = videoView.findViewById(R.id.video_lay);
            videoLay.addView(videoAdView);
            contentImageArea.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The decorate layout is optional: if the inflated layout lacks it, the restart is
            // skipped.
            DecorateLayout decorateLay = view.findViewById(R.id.lay_decorate);
            if (decorateLay != null) {
                decorateLay.restartSpin();
            }
        } else {
            ImageView imageView = new ImageView(context);
            // The spin restart waits for a successful load. Because onFailure is empty, a failed
            // main image leaves the decorate view as it was.
            new ImageLoader().displayImageWithCallback(imageView, nativeAdInfo.getMainImageUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The lookup happens at callback time, on the view captured when render ran.
                    DecorateLayout decorateLay = view.findViewById(R.id.lay_decorate);
                    if (decorateLay != null) {
                        decorateLay.restartSpin();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            // Full width with wrap-content height. adjustViewBounds makes the height track the
            // loaded image's aspect ratio.
            imageView.setAdjustViewBounds(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            contentImageArea.addView(imageView, params);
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
        return R.layout.to_layout_native_ad_3;
    }

    @Override
    public List<View> getViews() {
        List<View> views = new ArrayList<>();
        views.add(installButton);
        views.add(contentImageArea);
        return views;
    }
}
