package com.to.adsdk.ad.render;

import android.view.View;

import ads.model.AdError2;

/**
 * Callbacks from render(). The wrappers skip every call when the listener is null.
 */
public interface RenderListener {

    /**
     * 模版渲染成功
     * @param view 广告View
     */
    void onRendered(View view);

    /**
     * 当广告被点击时回调
     * @param clickView 实际被点击的 view
     */
    void onAdClicked(View clickView);

    /**
     * 出错
     */
    void onError(AdError2 error);
}
