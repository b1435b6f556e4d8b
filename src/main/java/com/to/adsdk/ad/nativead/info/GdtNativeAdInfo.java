/*
 * Adapts a NativeUnifiedADData to NativeAdInfo by forwarding title, call-to-action, description,
 * icon URL and main image URL, and returning null for logo, ad-choice icon, icon view and source.
 * createAdView builds a self-rendered view chosen by the ad's pattern type. The result is either a
 * single cover image, a cover image over a MediaView that is bound once the video is cached, or
 * three images in a row. Image and video callbacks only log or do nothing, so a failure leaves the
 * view as inflated and is never reported to the caller.
 */
package com.to.adsdk.ad.nativead.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.base.common.ImageLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.R;

public class GdtNativeAdInfo extends NativeAdInfo {
    private static final String TAG = "GDTNativeAdInfo";

    /**
     * The delegating getters and createAdView dereference this without a null check.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAdInfo(AdConfig ad, NativeUnifiedADData nativeAd) {
        super(ad);

        this.nativeAd = nativeAd;
    }

    @Override
    public boolean isNativeExpress() {
        // Always false, because this adapter builds its own layouts in createAdView.
        return false;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public Bitmap getAdLogo() {
        // Null here and in getAdChoiceIconUrl, getAdIconView and getAdFrom, because none of these
        // values is read from the wrapped ad.
        return null;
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
    public String getCtaText() {
        return nativeAd.getCTAText();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconImageUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public View createAdView(Context context, ViewGroup parent, int width) {
        // 返回自渲染视图
        View root = null;
        // The pattern type alone picks the layout: 1 or 4 inflate the single-image layout, 2 the
        // video layout and 3 the three-image layout. Any other value leaves root null, so the
        // caller gets null back. Parent and width are ignored, and each layout is inflated without
        // a parent.
        int adPatternType = nativeAd.getAdPatternType();

        LogUtils.debug(TAG, "getAdPatternType", adPatternType, nativeAd.getImgUrl());

        if (adPatternType == 1 || adPatternType == 4) {
            root = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
            ImageView imageView = root.findViewById(R.id.img_iv);
            // Lets the ImageView resize to keep the loaded picture's aspect ratio.
            imageView.setAdjustViewBounds(true);
            // The load callbacks are empty, so a failed download simply leaves the image view
            // blank.
            new ImageLoader().displayImageWithCallback(imageView, nativeAd.getImgUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onFailure() {

                }
            });
        } else if (adPatternType == 2) {
            // 视频类型
            root = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);

            MediaView mediaView = root.findViewById(R.id.video_lay);

            // The cover image loads at once and stays visible until the cached video takes over.
            ImageView imageView = root.findViewById(R.id.img_iv);
            imageView.setAdjustViewBounds(true);
            new ImageLoader().displayImageWithCallback(imageView, nativeAd.getImgUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onFailure() {

                }
            });

            // Binding waits until the video is cached. If caching fails, only a log line is
            // written and the cover image stays at full opacity.
            nativeAd.preloadVideo(new VideoPreloadListener() {
                @Override
                public void onVideoCached() {
                    LogUtils.debug(TAG, "onVideoCached");
                    // Posting through mediaView runs the fade and bindMediaView on the main
                    // thread, where view changes must happen.
                    mediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Fades the cover image out over 300 ms so the MediaView shows
                            // through; a ViewPropertyAnimator starts on its own without start().
                            imageView.animate().alpha(0f).setDuration(300);

                            // Autoplay policy value 1 with muted playback is passed to the SDK.
                            // The listener only logs playback states and ignores clicks and stops.
                            nativeAd.bindMediaView(mediaView, new VideoOption.Builder()
                                    .setAutoPlayPolicy(1)
                                    .setAutoPlayMuted(true).build(), new NativeADMediaListener() {
                                @Override
                                public void onVideoInit() {
                                    LogUtils.debug(TAG, "onVideoInit: ");
                                }

                                @Override
                                public void onVideoLoading() {
                                    LogUtils.debug(TAG, "onVideoLoading: ");
                                }

                                @Override
                                public void onVideoReady() {
                                    LogUtils.debug(TAG, "onVideoReady: ");
                                }

                                @Override
                                public void onVideoStart() {
                                    LogUtils.debug(TAG, "onVideoStart: ");
                                }

                                @Override
                                public void onVideoPause() {
                                    LogUtils.debug(TAG, "onVideoPause: ");
                                }

                                @Override
                                public void onVideoResume() {
                                    LogUtils.debug(TAG, "onVideoResume: ");
                                }

                                @Override
                                public void onVideoCompleted() {
                                    LogUtils.debug(TAG, "onVideoCompleted: ");
                                }

                                @Override
                                public void onVideoLoaded(int i) {
                                    LogUtils.debug(TAG, "onVideoLoaded: ");
                                }

                                @Override
                                public void onVideoError(AdError adError) {
                                    LogUtils.debug(TAG, "onVideoError: ");
                                }

                                @Override
                                public void onVideoClicked() {

                                }

                                @Override
                                public void onVideoStop() {

                                }
                            });
                        }
                    });

                }

                @Override
                public void onVideoCacheFailed(int i, String s) {
                    LogUtils.debug(TAG, "onVideoCacheFailed", i, s);
                }
            });

        } else if (adPatternType == 3) {
            root = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
            // The ad needs at least three URLs; with a null list or fewer entries, the group
            // layout is returned with no images loaded. A null URL among the first three skips
            // only its own slot.
            if (nativeAd.getImgList() != null && nativeAd.getImgList().size() >= 3) {
                String img1 = nativeAd.getImgList().get(0);
                String img2 = nativeAd.getImgList().get(1);
                String img3 = nativeAd.getImgList().get(2);

                ImageView img1Iv = root.findViewById(R.id.img1_iv);
                ImageView img2Iv = root.findViewById(R.id.img2_iv);
                ImageView img3Iv = root.findViewById(R.id.img3_iv);

                if (img1 != null) {
                    new ImageLoader().displayImage(img1Iv, img1);
                }
                if (img2 != null) {
                    new ImageLoader().displayImage(img2Iv, img2);
                }
                if (img3 != null) {
                    new ImageLoader().displayImage(img3Iv, img3);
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
        // This is the same URL that the single-image and video layouts load as their cover image.
        return nativeAd.getImgUrl();
    }

}
