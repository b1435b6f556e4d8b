/*
 * Turns each feed milestone into a stat event tagged with the scene where it happened. All reports
 * go through send, which adds the scene as the from parameter. isBlankType lets callers tell ad
 * slots from content cards before choosing which report to send.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;

/**
 * Stat events of the Baidu news feed. scene tells where the feed is shown ("result", "main_tab",
 * "locker") and goes out as the from parameter.
 */
public class NewsFeedReporter {

    private static final String TYPE_AD = "ad";

    /**
     * True for an ad the feed itself carries, a slot with no content of its own; false for a
     * content card (news, image or video).
     */
    public static boolean isBlankType(IBasicCPUData data) {
        // The feed's own ads and NativeAdData rows both return type "ad", so both count here; data
        // must not be null.
        return TYPE_AD.equals(data.getType());
    }

    public static void reportNewsFeedRequest(String scene) {
        send("request_news_feeds", scene);
    }

    /**
     * A page of the feed was shown.
     */
    public static void reportNewsFeedShow(String scene) {
        send("show_news_feeds", scene);
    }

    public static void reportNewsCardShow(String scene) {
        send("show_news_card", scene);
    }

    public static void reportNewsCardClick(String scene) {
        send("click_news_card", scene);
    }

    public static void reportNewsFeedAdShow(String scene) {
        send("show_news_feeds_ad", scene);
    }

    public static void reportNewsFeedAdClick(String scene) {
        send("click_news_feeds_ad", scene);
    }

    private static void send(String event, String scene) {
        // One builder per call; nothing is batched or merged here, so each report sends exactly
        // one event.
        StatEventBuilder.create(event).putFrom(scene).send();
    }
}
