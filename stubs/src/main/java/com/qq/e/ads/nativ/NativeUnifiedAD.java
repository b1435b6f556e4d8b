/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.NativeUnifiedAD, which loads
 * self-rendered native ads. loadData() "loads" without a network request: ads whose texts and
 * picture address are built from the slot id.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInNativeLoader;

import java.util.List;

public class NativeUnifiedAD extends StandInNativeLoader<NativeUnifiedADData> {

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    /**
     * onADLoaded with count ads, or onNoAD, follows on the main thread.
     */
    public void loadData(int count) {
        load(count);
    }

    @Override
    protected boolean hasListener() {
        return listener != null;
    }

    @Override
    protected NativeUnifiedADData create() {
        return new NativeUnifiedADData(posId);
    }

    @Override
    protected void onLoaded(List<NativeUnifiedADData> ads) {
        listener.onADLoaded(ads);
    }

    @Override
    protected void onNoAD(AdError error) {
        listener.onNoAD(error);
    }
}
