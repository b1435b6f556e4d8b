/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.express2.AdEventListener: the
 * events of one template-rendered (express) native ad.
 */
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {

    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
