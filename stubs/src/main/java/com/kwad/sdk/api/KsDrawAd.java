/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsDrawAd: a draw (full-page feed) video ad
 * whose view is a plain frame with the ad's title. The "video" plays while the view is attached to
 * a window: the first attach reports show and play start, a detach pauses, a later attach resumes,
 * and the play end comes once the play time has run. A tap on the view is a click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class KsDrawAd {

    private static final long VIDEO_MILLIS = 15000L;

    private final String title;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private boolean started;
    private boolean playing;
    private boolean ended;
    private long remainingMillis = VIDEO_MILLIS;
    private long playingSince;

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            playing = false;
            ended = true;
            remainingMillis = 0;
            if (listener != null) {
                listener.onVideoPlayEnd();
            }
        }
    };

    KsDrawAd(long posId) {
        this.title = StandInUi.title(posId);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        View view = StandInUi.adFrame(context, "广告\n" + title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                play();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                pause();
            }
        });
        return view;
    }

    private void play() {
        if (ended || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(playEnd, remainingMillis);
        if (listener == null) {
            started = true;
            return;
        }
        if (!started) {
            started = true;
            listener.onAdShow();
            listener.onVideoPlayStart();
        } else {
            listener.onVideoPlayResume();
        }
    }

    private void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(playEnd);
        remainingMillis = Math.max(0, remainingMillis - (SystemClock.uptimeMillis() - playingSince));
        if (listener != null) {
            listener.onVideoPlayPause();
        }
    }
}
