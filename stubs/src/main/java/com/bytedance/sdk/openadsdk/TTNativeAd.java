/*
 * Stand-in for the Pangle (CSJ) SDK's TTNativeAd: the data of a self-rendered ad (title, description,
 * button text, icon and images built from the slot) and its click and show reporting for the views the
 * app registers.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    private static final int ICON_SIZE = 100;

    final Context context;
    final AdSlot slot;
    private final int imageMode;
    private Bitmap adLogo;
    private boolean shown;

    TTNativeAd(Context context, AdSlot slot, int imageMode) {
        this.context = context;
        this.slot = slot;
        this.imageMode = imageMode;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return StandInAds.title(slot);
    }

    public String getDescription() {
        return StandInAds.description(slot);
    }

    /**
     * A fixed text here, whereas the SDK returns the button text delivered with each ad.
     */
    public String getButtonText() {
        return "查看详情";
    }

    public TTImage getIcon() {
        return new TTImage(ICON_SIZE, ICON_SIZE, StandInAds.imageUrl(slot, "icon"));
    }

    /**
     * One image at the slot's accepted image size (for a video ad, its cover).
     */
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(slot.imgAcceptedWidth, slot.imgAcceptedHeight, StandInAds.imageUrl(slot, "image")));
        return Collections.unmodifiableList(images);
    }

    public int getImageMode() {
        return imageMode;
    }

    /**
     * Always the landing-page type here, whereas the SDK reports each ad's own type, such as a
     * download ad.
     */
    public int getInteractionType() {
        return StandInAds.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * The small "广告" mark shown at a corner of the ad.
     */
    public Bitmap getAdLogo() {
        if (adLogo == null) {
            adLogo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(adLogo);
            canvas.drawColor(0x99000000);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(16);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("广告", 24, 18, paint);
        }
        return adLogo;
    }

    /**
     * A tap on one of clickViews reports onAdClicked, on one of creativeViews onAdCreativeClick (a
     * view in both lists counts as creative). The ad is shown, once, when the container is on
     * screen.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (container == null || listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    }
                });
            }
        }
        if (container.isAttachedToWindow()) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    reportShow(listener);
                }
            });
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removed once attached, so this is not reached before the show.
                }
            });
        }
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return activity == null ? null : new TTAdDislike(activity);
    }

    private void reportShow(AdInteractionListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        listener.onAdShow(this);
    }
}
