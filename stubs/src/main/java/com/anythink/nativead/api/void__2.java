/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNativeAdRenderer, under the obfuscated name the app's
 * callers use: continue__5 = createView(context, networkFirmId), continue__6 = renderAdView(view, ad).
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface void__2<T> {

    View continue__5(Context context, int networkFirmId);

    void continue__6(View view, T ad);
}
