/*
 * Stand-in for the TopOn (AnyThink) SDK's tracking helper: shouldSendUserAgent = whether a tracking
 * request of an offer carries the device's User-Agent. The per-offer switches for this come from the
 * SDK's server, which the stand-in does not contact, so every tracking request of an offer carries
 * it, as a browser's request would.
 */
package app.core.report;

import com.anythink.core.common.config.v;

public final class TrackUtils {

    private TrackUtils() {
    }

    public static boolean shouldSendUserAgent(int scenarioType, v offer) {
        return offer != null;
    }
}
