/*
 * Stand-in for the TopOn (AnyThink) SDK's bid result, under the obfuscated name the app's callers
 * use: whether a network's bid succeeded (continue__5), its price and currency, the ad source and ad
 * ids, the network's extra data, and the error message of a failed bid (final__4).
 */
package com.anythink.core.common;

public class short$return {

    public boolean continue__5;
    protected double price;
    protected String currency;
    protected String adSrc;
    protected String adId;
    protected String propData;
    public String final__4;

    public short$return(boolean success, double price, String currency, String adSrc, String adId,
                        String propData, String errorMsg) {
        this.continue__5 = success;
        this.price = price;
        this.currency = currency;
        this.adSrc = adSrc;
        this.adId = adId;
        this.propData = propData;
        this.final__4 = errorMsg;
    }
}
