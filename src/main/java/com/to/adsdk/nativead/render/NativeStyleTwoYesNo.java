/*
 * Renders the two-button native ad layout that the factory picks for priority 2 when the unit is
 * on the native ad list config. It fills the title, source, logo, icon and media like the other
 * styles, then sets the install button label. When the list config supplies a second text, it
 * shows a no button that forwards its click to the dislike view. shouldHideDislike returns false
 * here, and the views found in render are kept in fields for the getters.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.ad.nativead.info.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

import app.config.AdConfigManager;
import app.config.ListConfig;

import java.util.ArrayList;
import java.util.List;

public class NativeStyleTwoYesNo extends AdCallback {

    private static final String tag ="ToNativeRenderStyle2ForYesNo";
    private ViewGroup imageArea;
    private TextView installButton;
    private View dislikeButton;
    /**
     * Second button from the layout; it has no action of its own and works by clicking
     * dislikeButton.
     */
    private TextView noButton;
    public NativeStyleTwoYesNo(int priority) {
        super(priority);
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }


    @Override
    public void render(Context context, final View view, NativeAdInfo nativeAdInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        imageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        noButton = view.findViewById(R.id.btn_no);

        TextView titleText = view.findViewById(R.id.native_ad_title);
        TextView descriptionText = view.findViewById(R.id.native_ad_desc);
        TextView adFrom = view.findViewById(R.id.native_ad_from);
        ViewGroup adIconContainer = view.findViewById(R.id.native_ad_image);
        ImageView logoImage = view.findViewById(R.id.native_ad_logo);

        titleText.setText(nativeAdInfo.getTitle());
        descriptionText.setText(nativeAdInfo.getDescription());
        // A null or empty source text hides the source line.
        if (!TextUtils.isEmpty(nativeAdInfo.getAdFrom())) {
            adFrom.setText(nativeAdInfo.getAdFrom() != null ? nativeAdInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }
        logoImage.setImageBitmap(nativeAdInfo.getAdLogo());

        // Icon order: the ad's icon view, then the ad-choice icon URL, then the plain icon URL.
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

        // A width of 0 is passed if the area is not yet laid out. Media is appended to the area,
        // with the main image as the fallback when no view is returned.
        View mediaView = nativeAdInfo.createAdView(context, imageArea, imageArea.getWidth());
        if (mediaView != null) {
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

        // The ad's CTA text is set first and then replaced by firstText when that is non-empty;
        // with no list config, the CTA text stays.
        installButton.setText(nativeAdInfo.getCtaText());
        ListConfig listConfig = AdConfigManager.getNativeAdConfig();
        // When the list config is null, the no button keeps whatever visibility the layout gives
        // it.
        if (listConfig != null) {
            if (!TextUtils.isEmpty(listConfig.firstText)) {
                installButton.setText(listConfig.firstText);
            }
            if (!TextUtils.isEmpty(listConfig.secondText)) {
                // A non-empty secondText shows the no button; an empty one hides it.
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(listConfig.secondText);
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The click is forwarded to the dislike view so the no button acts as
                        // dislike; the null check covers a layout without btn_dislike. The
                        // analytics helper then records the click on the no button itself.
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                noButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public List<View> getViews() {
        // Only the install button and image area are listed; the no button is not.
        List<View> views = new ArrayList<>();
        views.add(installButton);
        views.add(imageArea);
        return views;
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    /**
     * Overridden to answer false for this style, whose dislike view is also reached through the no
     * button.
     */
    @Override
    protected boolean shouldHideDislike() {
        return false;
    }

}
