/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.express2.NativeExpressAD2,
 * which loads template-rendered (express) native ads. loadAd() "loads" without a network request:
 * ads that render as a plain coloured view of the set size.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInNativeLoader;

import java.util.List;

public class NativeExpressAD2 extends StandInNativeLoader<NativeExpressADData2> {

    public interface AdLoadListener {

        void onLoadSuccess(List<NativeExpressADData2> adList);

        void onNoAD(AdError error);
    }

    private final AdLoadListener listener;
    /** In dp; -1 is the SDK's full width, -2 its automatic height. */
    private int widthDp = -1;
    private int heightDp = -2;
    private VideoOption2 videoOption;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * This stub keeps the option but never reads it, while the SDK applies it to the playback of
     * the video ads it loads.
     */
    public void setVideoOption2(VideoOption2 videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * onLoadSuccess with count ads, or onNoAD, follows on the main thread.
     */
    public void loadAd(int count) {
        load(count);
    }

    @Override
    protected boolean hasListener() {
        return listener != null;
    }

    @Override
    protected NativeExpressADData2 create() {
        return new NativeExpressADData2(context, posId, widthDp, heightDp);
    }

    @Override
    protected void onLoaded(List<NativeExpressADData2> ads) {
        listener.onLoadSuccess(ads);
    }

    @Override
    protected void onNoAD(AdError error) {
        listener.onNoAD(error);
    }
}
