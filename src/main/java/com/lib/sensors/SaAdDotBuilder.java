/*
 * Collects the fields of an ad event through chained setters, and build turns them into a
 * JSONObject of properties that SaAdDot wraps together with the event name. The same builder can
 * be used again: each build reads the current fields and makes a new JSONObject.
 */
package com.lib.sensors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one ad event for SensorsTracker. Each setter's name is the property key the value is
 * sent under; unset text properties are left out, isSucceed is true unless set.
 */
public class SaAdDotBuilder {

    /**
     * The only value that is not placed in the properties; it becomes the SaAdDot's name.
     */
    private String eventName;
    private boolean isSucceed = true;
    private String errorDetail;
    private String adPlatform;
    private String adId;
    private String adTraceId;
    private String adIdThird;
    /**
     * adPrice and adIndex are always sent, as 0 when never set, because an int has no unset state.
     */
    private int adPrice;
    private int adIndex;
    private String adPosPlan;
    private String adPosSceneName;
    private String adPosType;
    private String posId;

    /**
     * Every setter returns this, so calls chain and the last value set wins.
     */
    public SaAdDotBuilder eventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public SaAdDotBuilder isSucceed(boolean isSucceed) {
        this.isSucceed = isSucceed;
        return this;
    }

    public SaAdDotBuilder errorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
        return this;
    }

    public SaAdDotBuilder adPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
        return this;
    }

    public SaAdDotBuilder adId(String adId) {
        this.adId = adId;
        return this;
    }

    public SaAdDotBuilder adTraceId(String adTraceId) {
        this.adTraceId = adTraceId;
        return this;
    }

    public SaAdDotBuilder adIdThird(String adIdThird) {
        this.adIdThird = adIdThird;
        return this;
    }

    public SaAdDotBuilder adPrice(int adPrice) {
        this.adPrice = adPrice;
        return this;
    }

    public SaAdDotBuilder adIndex(int adIndex) {
        this.adIndex = adIndex;
        return this;
    }

    public SaAdDotBuilder adPosPlan(String adPosPlan) {
        this.adPosPlan = adPosPlan;
        return this;
    }

    public SaAdDotBuilder adPosSceneName(String adPosSceneName) {
        this.adPosSceneName = adPosSceneName;
        return this;
    }

    public SaAdDotBuilder adPosType(String adPosType) {
        this.adPosType = adPosType;
        return this;
    }

    public SaAdDotBuilder posId(String posId) {
        this.posId = posId;
        return this;
    }

    public SaAdDot build() {
        JSONObject properties = new JSONObject();
        try {
            // put and putOpt throw only for a null name or a non-finite double, and every name
            // here is a literal.
            properties.put("isSucceed", isSucceed);
            // JSONObject.putOpt skips null values.
            properties.putOpt("errorDetail", errorDetail);
            properties.putOpt("adPlatform", adPlatform);
            properties.putOpt("adId", adId);
            properties.putOpt("adTraceId", adTraceId);
            properties.putOpt("adIdThird", adIdThird);
            properties.put("adPrice", adPrice);
            properties.put("adIndex", adIndex);
            properties.putOpt("adPosPlan", adPosPlan);
            properties.putOpt("adPosSceneName", adPosSceneName);
            properties.putOpt("adPosType", adPosType);
            properties.putOpt("posId", posId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSONObject is passed on, not copied, so a change made through toProperties shows in
        // this event.
        return new SaAdDot(eventName, properties);
    }

    /**
     * One built ad event: its name and its properties.
     */
    public static class SaAdDot {

        private final String eventName;
        private final JSONObject properties;

        SaAdDot(String eventName, JSONObject properties) {
            this.eventName = eventName;
            this.properties = properties;
        }

        /**
         * Null when the builder got no event name.
         */
        public String getEventName() {
            return eventName;
        }

        /**
         * Package-private, so only code in com.lib.sensors reads the properties.
         */
        JSONObject toProperties() {
            return properties;
        }
    }
}
