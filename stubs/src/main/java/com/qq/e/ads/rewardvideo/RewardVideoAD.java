/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD.
 * loadAD() "loads" without a network request; showAD() opens a plain full-screen window with a
 * "关闭" button on the activity. The "video" plays for five seconds: then onVideoComplete and
 * onReward follow. Closing before that ends the ad without a reward, as with the SDK.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.StandInFullScreenAd;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.ads.StandInAdWindow;

public class RewardVideoAD extends StandInFullScreenAd {

    /** The key of the transaction id in the map handed to onReward, as in the SDK. */
    private static final String TRANS_ID = "transId";

    private final Context context;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * onADLoad then onVideoCached, or onError, follow on the main thread.
     */
    public void loadAD() {
        load(context, "context", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADLoad();
                    listener.onVideoCached();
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
        show(activity, false, StandInAds.VIDEO_MILLIS, new StandInAdWindow.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onADShow();
                    listener.onADExpose();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onADClick();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // This stub makes a random id that no server knows, while with the SDK the
                    // transId comes from the ad server, so the app's own server can use it to
                    // check the reward.
                    map.put(TRANS_ID, UUID.randomUUID().toString());
                    listener.onReward(map);
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    listener.onADClose();
                }
            }
        });
    }

    @Override
    protected void notifyError(AdError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
