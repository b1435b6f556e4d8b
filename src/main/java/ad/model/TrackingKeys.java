/*
 * Shared key names for tracking user attributes and purchase data; each constant holds a lower
 * snake case string, so callers all use one spelling per key.
 */
package ad.model;

public class TrackingKeys {
    public static final String userId = "user_id";
    public static final String channel = "channel";
    public static final String subChannel = "sub_channel";
    public static final String age = "age";
    public static final String gender = "gender";
    public static final String segmentId = "segment_id";
    public static final String iapCurrency = "iap_currency";
    public static final String iapTime = "iap_time";
    public static final String iapAmount = "iap_amount";
}
