/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.express2.NativeExpressAD2,
 * which loads template-rendered (express) native ads. loadAd() "loads" without a network request:
 * ads that render as a plain coloured view of the set size.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {

    public interface AdLoadListener {

        void onLoadSuccess(List<NativeExpressADData2> adList);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** In dp; -1 is the SDK's full width, -2 its automatic height. */
    private int widthDp = -1;
    private int heightDp = -2;
    private VideoOption2 videoOption;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setVideoOption2(VideoOption2 videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * onLoadSuccess with count ads, or onNoAD, follows on the main thread.
     */
    public void loadAd(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                AdError error = null;
                if (context == null) {
                    error = StandInAds.paramsError("context is null");
                } else if (StandInAds.isEmpty(posId)) {
                    error = StandInAds.paramsError("posId is empty");
                } else if (count < 1) {
                    error = StandInAds.paramsError("count < 1");
                }
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeExpressADData2> ads = new ArrayList<NativeExpressADData2>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeExpressADData2(context, posId, widthDp, heightDp));
                }
                listener.onLoadSuccess(ads);
            }
        });
    }
}
