/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.NativeUnifiedADData: one
 * loaded self-rendered native ad. The app draws it from the getters; bindAdToView adds the "广告"
 * mark to the container, reports onADExposed once the container is on screen and onADClicked when
 * one of the click views is tapped. The stand-in serves picture ads of a web page (no app download),
 * so the video calls report that there is no video.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.StandInNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData extends StandInNativeAd {

    /** The SDK's AdPatternType.NATIVE_2IMAGE_2TEXT: one big picture with title and description. */
    private static final int PATTERN_IMAGE = 1;
    /** The SDK's app status for an app that is not installed, the status of every non-app ad. */
    private static final int APP_STATUS_NOT_INSTALLED = 0;

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;

    private NativeADEventListener eventListener;
    private NativeAdContainer container;
    private List<View> clickViews = Collections.emptyList();

    NativeUnifiedADData(String posId) {
        this.title = StandInAds.title(posId);
        this.desc = StandInAds.description(posId);
        this.iconUrl = StandInAds.imageUrl(posId, "icon");
        this.imgUrl = StandInAds.imageUrl(posId, "image");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return Collections.singletonList(imgUrl);
    }

    /**
     * This stub always returns the same button text, while the SDK returns the button text that
     * was served with each ad.
     */
    public String getCTAText() {
        return "查看详情";
    }

    /**
     * This stub always reports the single-picture pattern, while the SDK reports the pattern of
     * the ad it served, which may also be a video or a three-picture ad.
     */
    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return APP_STATUS_NOT_INSTALLED;
    }

    /**
     * Download progress in percent; there is no download for a non-app ad.
     */
    public int getProgress() {
        return 0;
    }

    public void preloadVideo(final VideoPreloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onVideoCacheFailed(StandInAds.ERROR_PARAMS, "not a video ad");
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onVideoError(StandInAds.paramsError("not a video ad"));
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Adds the "广告" mark to the container (where params say, else in the bottom right corner) and
     * makes each click view report onADClicked. Exposure follows once the container is on screen.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        if (destroyed) {
            return;
        }
        if (container == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventListener != null) {
                        eventListener.onADError(StandInAds.paramsError("container is null"));
                    }
                }
            });
            return;
        }
        this.container = container;
        TextView mark = new TextView(container.getContext());
        mark.setText("广告");
        mark.setTextSize(10);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x66000000);
        container.addView(mark, params != null ? params : new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        this.clickViews = clickViews != null ? new ArrayList<View>(clickViews) : Collections.<View>emptyList();
        for (View view : this.clickViews) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
        container.addOnAttachStateChangeListener(onAttach);
        if (container.isAttachedToWindow()) {
            handler.post(expose);
        }
    }

    /**
     * Checks the exposure again, e.g. when the page comes back.
     */
    public void resume() {
        if (container != null && container.isAttachedToWindow()) {
            handler.post(expose);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(null);
            }
        }
        clickViews = Collections.emptyList();
        if (container != null) {
            container.removeOnAttachStateChangeListener(onAttach);
            container = null;
        }
        eventListener = null;
    }

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!destroyed && eventListener != null) {
                eventListener.onADClicked();
            }
        }
    };

    @Override
    protected boolean onExposed() {
        if (eventListener != null) {
            eventListener.onADExposed();
        }
        return eventListener != null;
    }
}
