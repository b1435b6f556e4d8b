package app.ad.draw;

import android.view.View;

import ads.model.AdError2;

/**
 * Draw 视频广告回调
 */
public abstract class DrawVideoAdListener {

    /**
     * Called for load failures and for render failures alike, with the same signature.
     */
    public abstract void onError(AdError2 error);

    /**
     * 广告展示时
     *
     * @param view 广告view
     */
    public abstract void onExpose(View view);

    /**
     * 广告点击时
     *
     * @param view 广告view
     */
    public abstract void onClick(View view);

}
