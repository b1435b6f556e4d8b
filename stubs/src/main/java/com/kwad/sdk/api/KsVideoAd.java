/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): what KsRewardVideoAd and
 * KsFullScreenVideoAd share, a title and the rule that each loaded ad is shown once. Not an SDK class.
 */
package com.kwad.sdk.api;

import android.app.Activity;

abstract class KsVideoAd {

    final String title;
    private boolean shown;

    KsVideoAd(long posId) {
        this.title = StandInUi.title(posId);
    }

    /**
     * Enabled until shown: each loaded ad is shown once.
     */
    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * Opens the video window; returns false, showing nothing, when there is no live activity.
     */
    final boolean open(Activity activity, String text, KsVideoWindow.Events events) {
        boolean opened = KsVideoWindow.show(activity, text, events);
        if (opened) {
            shown = true;
        }
        return opened;
    }
}
