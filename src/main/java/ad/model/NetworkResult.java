/*
 * Outcome of a bid request, built only through static factories that set the success flag and fill
 * the superclass fields consistently.
 */
package ad.model;

import com.anythink.core.common.short$return;

public class NetworkResult extends short$return {

    /**
     * Private, so callers must go through the factories below.
     */
    private NetworkResult(boolean success, double price, String currency,
                          String adSrc, String adId, String propData, String errorMsg) {
        super(success, price, currency, adSrc, adId, propData, errorMsg);
    }

    public static NetworkResult ofBidSuccess(double price, String currency, String adSrc, String adId) {
        // A plain success passes an empty extra string and a null error.
        return new NetworkResult(true, price, currency, adSrc, adId, "", null);
    }

    public static NetworkResult ofBidSuccessWithExtra(double price, String currency, String adSrc, String adId, String propData) {
        return new NetworkResult(true, price, currency, adSrc, adId, propData, null);
    }

    public static NetworkResult ofFailure(String errorMsg) {
        // A failure carries only its message, with a price of 0 and every other field null.
        return new NetworkResult(false, 0, null, null, null, null, errorMsg);
    }
}
