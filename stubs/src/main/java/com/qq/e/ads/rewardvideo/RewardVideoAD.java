/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD.
 * loadAD() "loads" without a network request; showAD() opens a plain full-screen window with a
 * "关闭" button on the activity. The "video" plays for five seconds: then onVideoComplete and
 * onReward follow. Closing before that ends the ad without a reward, as with the SDK.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {

    /** The key of the transaction id in the map handed to onReward, as in the SDK. */
    private static final String TRANS_ID = "transId";

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean loaded;
    private long expireTimestamp;
    private boolean shown;
    private boolean closed;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * onADLoad then onVideoCached, or onError, follow on the main thread.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(context, "context", posId);
                if (error != null) {
                    notifyError(error);
                } else {
                    loaded = true;
                    shown = false;
                    expireTimestamp = SystemClock.elapsedRealtime() + StandInAds.VALID_MILLIS;
                    if (listener != null) {
                        listener.onADLoad();
                        listener.onVideoCached();
                    }
                }
            }
        });
    }

    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NONE_CACHE;
        }
        if (shown) {
            return VideoAdValidity.SHOWED;
        }
        if (SystemClock.elapsedRealtime() > expireTimestamp) {
            return VideoAdValidity.OVERDUE;
        }
        return VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            notifyError(StandInAds.paramsError("activity is null or finishing"));
            return;
        }
        VideoAdValidity validity = checkValidity();
        if (validity == VideoAdValidity.NONE_CACHE) {
            notifyError(StandInAds.notLoadedError());
            return;
        }
        if (validity == VideoAdValidity.SHOWED) {
            notifyError(StandInAds.shownError());
            return;
        }
        if (validity == VideoAdValidity.OVERDUE) {
            notifyError(StandInAds.expiredError());
            return;
        }
        shown = true;
        closed = false;
        Dialog dialog = StandInAds.fullScreen(activity, StandInAds.title(posId), false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!closed && listener != null) {
                            listener.onADClick();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
        dialog.show();
        if (listener != null) {
            listener.onADShow();
            listener.onADExpose();
        }
        handler.postDelayed(complete, StandInAds.VIDEO_MILLIS);
    }

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (closed) {
                return;
            }
            if (listener != null) {
                listener.onVideoComplete();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(TRANS_ID, UUID.randomUUID().toString());
                listener.onReward(map);
            }
        }
    };

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(complete);
        if (listener != null) {
            listener.onADClose();
        }
    }

    private void notifyError(AdError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
