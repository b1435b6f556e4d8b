/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.express2.NativeExpressADData2:
 * one loaded express native ad. render() builds a plain coloured view with the label "广告", the ad's
 * title and a "×" close control, returned by getAdView(). Exposure is reported once the view is on
 * screen, a click when it is tapped, and onAdClosed (after taking the view out of its parent) when
 * the close control is tapped.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.StandInNativeAd;

public class NativeExpressADData2 extends StandInNativeAd {

    private final Context context;
    private final String title;
    private final int widthDp;
    private final int heightDp;

    private AdEventListener listener;
    private FrameLayout adView;

    NativeExpressADData2(Context context, String posId, int widthDp, int heightDp) {
        this.context = context;
        this.title = StandInAds.title(posId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * onRenderSuccess follows on the main thread, or onRenderFail once the ad is destroyed.
     */
    public void render() {
        if (destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderFail();
                    }
                }
            });
            return;
        }
        if (adView == null) {
            adView = buildView();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onRenderSuccess();
                }
            }
        });
    }

    /**
     * The rendered view; null before render().
     */
    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.removeOnAttachStateChangeListener(onAttach);
            adView = null;
        }
        listener = null;
    }

    private FrameLayout buildView() {
        FrameLayout view = StandInAds.adView(context, title);
        int width = widthDp > 0 ? StandInAds.dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = heightDp > 0 ? StandInAds.dp(context, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onClick();
                }
            }
        });
        TextView close = StandInAds.corner(context, "×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.addView(close);
        view.addOnAttachStateChangeListener(onAttach);
        return view;
    }

    private void close() {
        if (destroyed || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    protected boolean onExposed() {
        if (listener != null) {
            listener.onExposed();
        }
        return listener != null;
    }
}
