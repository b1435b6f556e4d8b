/*
 * Stand-in for the TopOn (AnyThink) SDK's bid loader contract, under the obfuscated names the app's
 * callers use. void__2 is a loader of one placement's bidding sources: a = switch its log on or off,
 * continue__5 = start it with a listener. continue__2 is that listener: a(id, list) = sources ready
 * to load, continue__5(id, list) = sources left pending, a(id) = the loader is done.
 */
package com.anythink.core.common;

import java.util.List;

import ad.loading.core.config.AdSource;

public final class case_ {

    private case_() {
    }

    public interface continue__2 {

        void a(String placementId);

        void a(String placementId, List<AdSource.AdSourceItem> readyItems);

        void continue__5(String placementId, List<AdSource.AdSourceItem> pendingItems);
    }

    public interface void__2 {

        void a(boolean logEnabled);

        void continue__5(continue__2 listener);
    }
}
