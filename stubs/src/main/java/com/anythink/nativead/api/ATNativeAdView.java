/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNativeAdView: the container a native ad is rendered
 * into (this_.continue__5 = renderAdView) and bound to (this_.continue__8 = prepare).
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
