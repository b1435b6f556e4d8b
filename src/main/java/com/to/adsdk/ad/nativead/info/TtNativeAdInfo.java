/*
 * Adapts a TTFeedAd to NativeAdInfo. Title, logo bitmap, button text, description and icon URL
 * come from the feed ad, while ad-choice URL, icon view, source and main image URL are always
 * null. createAdView picks a layout from the ad's image mode and fills it with the feed ad's
 * images or its own video view. Image loads have empty callbacks, so a missing or failed image
 * leaves its slot empty.
 */
package com.to.adsdk.ad.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

public class TtNativeAdInfo extends NativeAdInfo {
    private static final String TAG = "TTNativeAdInfo";

    /**
     * The delegating accessors and createAdView dereference this without a check.
     */
    private TTFeedAd ttFeedAd;

    public TtNativeAdInfo(AdConfig ad, TTFeedAd ttFeedAd) {
        super(ad);

        this.ttFeedAd = ttFeedAd;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public String getTitle() {
        return ttFeedAd.getTitle();
    }

    @Override
    public Bitmap getAdLogo() {
        return ttFeedAd.getAdLogo();
    }

    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public String getIconImageUrl() {
        // The icon may be missing, so the URL falls back to null instead of throwing.
        TTImage icon = ttFeedAd.getIcon();
        return icon != null ? icon.getImageUrl() : null;
    }

    @Override
    public String getCtaText() {
        return ttFeedAd.getButtonText();
    }

    @Override
    public String getDescription() {
        return ttFeedAd.getDescription();
    }

    @Override
    public View createAdView(Context context, ViewGroup parent, int width) {
        // 返回自渲染视图
        View root = null;
        LogUtils.debug(TAG, "mTTFeedAd ImageMode", ttFeedAd.getImageMode());
        // Modes 2, 3 and 16 use the single-image layout, mode 4 the three-image layout, and modes
        // 5 or 15 the video layout. Any other mode returns null. Parent and width are ignored.
        int imageMode = ttFeedAd.getImageMode();
        if (imageMode == 2 || imageMode == 3 || imageMode == 16) {
            root = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
            // Only the first image is shown, and only when the list is non-empty and that image is
            // non-null and valid; otherwise the layout comes back without a picture.
            if (ttFeedAd.getImageList() != null &&
                    !ttFeedAd.getImageList().isEmpty()) {
                TTImage image = ttFeedAd.getImageList().get(0);

                if (image != null && image.isValid()) {
                    ImageView imageView = root.findViewById(R.id.img_iv);
                    imageView.setAdjustViewBounds(true);
                    new ImageLoader().displayImageWithCallback(imageView, image.getImageUrl(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        } else if (imageMode == 4) {
            root = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
            // With a null list or fewer than three images, the group layout is returned unfilled.
            // Each of the first three loads only if it is non-null and valid, so one bad entry
            // empties just its own slot.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3) {
                TTImage img1 = ttFeedAd.getImageList().get(0);
                TTImage img2 = ttFeedAd.getImageList().get(1);
                TTImage img3 = ttFeedAd.getImageList().get(2);

                ImageView img1Iv = root.findViewById(R.id.img1_iv);
                ImageView img2Iv = root.findViewById(R.id.img2_iv);
                ImageView img3Iv = root.findViewById(R.id.img3_iv);

                if (img1 != null && img1.isValid()) {
                    new ImageLoader().displayImage(img1Iv, img1.getImageUrl());
                }
                if (img2 != null && img2.isValid()) {
                    new ImageLoader().displayImage(img2Iv, img2.getImageUrl());
                }
                if (img3 != null && img3.isValid()) {
                    new ImageLoader().displayImage(img3Iv, img3.getImageUrl());
                }
            }
        } else if (imageMode == 5
                || imageMode == 15) {
            root = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            if (root != null) {
                ViewGroup videoLay = root.findViewById(R.id.video_lay);

                // A view can have only one parent, so the feed ad's view is inserted only while it
                // is detached. If it already sits elsewhere, video_lay stays as inflated.
                // removeAllViews clears whatever the layout put there first.
                View videoView = ttFeedAd.getAdView();
                if (videoView != null && videoView.getParent() == null) {
                    videoLay.removeAllViews();
                    videoLay.addView(videoView);
                }
            }


        }
        return root;
    }


    @Override
    public String getAdFrom() {
        return null;
    }

    @Override
    public String getMainImageUrl() {
        // Always null, because image URLs are read only inside createAdView.
        return null;
    }


}
