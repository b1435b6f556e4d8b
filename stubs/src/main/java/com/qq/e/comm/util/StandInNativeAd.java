/*
 * Part of the stand-in for the GDT (Tencent Youlianghui) ad SDK; not an SDK class: what
 * NativeUnifiedADData and NativeExpressADData2 share. Exposure is reported once per ad, on the main
 * thread, once the ad's view is on screen and someone listens; nothing after destroy.
 */
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class StandInNativeAd {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean destroyed;
    private boolean exposed;

    /**
     * Checks the exposure while the view it is added to is on screen.
     */
    protected final View.OnAttachStateChangeListener onAttach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            handler.post(expose);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            handler.removeCallbacks(expose);
        }
    };

    protected final Runnable expose = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && !exposed) {
                exposed = onExposed();
            }
        }
    };

    /**
     * Tells the listener of the exposure; false when there is no listener yet.
     */
    protected abstract boolean onExposed();
}
