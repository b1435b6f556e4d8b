/*
 * Contract for a native ad style: getLayoutId names the layout to inflate, render fills it with an
 * ad, and the getters return views located during render.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.to.adsdk.ad.nativead.info.NativeAdInfo;

import java.util.List;

public interface NativeRenderer {
    void render(Context context, View view, NativeAdInfo nativeAdInfo);

    TextView getInstallButton();

    View getDislikeView();

    int   getLayoutId();

    List<View> getViews();
}
