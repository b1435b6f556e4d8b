/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.VideoPreloadListener: the
 * result of NativeUnifiedADData.preloadVideo.
 */
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {

    void onVideoCached();

    void onVideoCacheFailed(int errorNo, String msg);
}
