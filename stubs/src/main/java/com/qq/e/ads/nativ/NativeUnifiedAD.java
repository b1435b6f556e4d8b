/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.NativeUnifiedAD, which loads
 * self-rendered native ads. loadData() "loads" without a network request: ads whose texts and
 * picture address are built from the slot id.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * onADLoaded with count ads, or onNoAD, follows on the main thread.
     */
    public void loadData(final int count) {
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
                List<NativeUnifiedADData> ads = new ArrayList<NativeUnifiedADData>(count);
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData(posId));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
