/*
 * Holds red packet settings parsed from a raw JSON string by fromJson and exposes them through
 * getters and setters. getGap is the only getter that adjusts its value.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketConfig {
    private int currentRedPacketSeq;
    private int gap;
    private int probability;
    private int there;
    private int once;
    private int two;
    private int five;
    private int four;
    private String documents;

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public int getFour() {
        return four;
    }

    public int getOnce() {
        return once;
    }

    public int getTwo() {
        return two;
    }

    public int getProbability() {
        return probability;
    }

    /**
     * Negative gaps are replaced by 60, while zero and positive values pass through. For example,
     * -5 gives 60, 0 gives 0 and 30 gives 30. A missing gap key parses as 0, not 60.
     */
    public int getGap() {
        if (gap < 0) {
            return 60;
        }
        return gap;
    }

    public int getThere() {
        return there;
    }

    public String getDocuments() {
        return documents;
    }

    public int getFive() {
        return five;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setThere(int there) {
        this.there = there;
    }

    public void setOnce(int once) {
        this.once = once;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setFour(int four) {
        this.four = four;
    }

    /**
     * Returns null for a null or empty string, and also for text that is not a valid JSON object,
     * after printing the stack trace. Every missing key becomes 0, or an empty string for
     * documents, because opt methods are used; only the object syntax itself can fail.
     */
    public static RedPacketConfig fromJson(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawJson);
            RedPacketConfig redPacketConfig = new RedPacketConfig();
            redPacketConfig.setCurrentRedPacketSeq(jsonObject.optInt("currentRedPacketSeq"));
            redPacketConfig.setDocuments(jsonObject.optString("documents"));
            redPacketConfig.setFive(jsonObject.optInt("five"));
            redPacketConfig.setFour(jsonObject.optInt("four"));
            // Stored raw, negatives included, so the fallback to 60 happens at read time in
            // getGap.
            redPacketConfig.setGap(jsonObject.optInt("gap"));
            redPacketConfig.setOnce(jsonObject.optInt("once"));
            redPacketConfig.setProbability(jsonObject.optInt("probability"));
            redPacketConfig.setThere(jsonObject.optInt("there"));
            redPacketConfig.setTwo(jsonObject.optInt("two"));
            return redPacketConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }
}
