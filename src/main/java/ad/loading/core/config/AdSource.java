/*
 * Plain data for one placement's server strategy: public fields with the defaults given here,
 * getters that return them unchanged, and no limit checked or applied in this class. The nested
 * AdSourceItem is what the bidding code works with. BaseBidding reads adSourceId, networkFirmId
 * and loadType to settle a bid, writes elapsedTime back, and sends four of its fields in
 * toJsonArray. Its compareTo gives an order of descending ecpm.
 */
package ad.loading.core.config;

/**
 * Mediation strategy of one placement, as the server hands it out: the placement-wide caps and
 * pacing, and through {@link AdSourceItem} the rules of each ad source in its waterfall. The
 * values are filled in by whoever parses the strategy; the defaults switch every limit off.
 */
public class AdSource {

    /**
     * Shows allowed per day for the placement, -1 for no cap.
     */
    public int dayCap = -1;
    /**
     * Shows allowed per hour for the placement, -1 for no cap.
     */
    public int hourCap = -1;
    /**
     * Minimum gap between two shows in milliseconds, -1 for no pacing.
     */
    public long pacingTime = -1;
    /**
     * Loads allowed within loadCapTime, 0 or less for no cap.
     */
    public int loadCap;
    /**
     * Length of the load-cap window in milliseconds.
     */
    public long loadCapTime;
    /**
     * 1 when the placement reloads by itself after a show.
     */
    public int autoLoad;
    /**
     * Strategy type; 1 marks a placement whose ads are loaded ahead of the show.
     */
    public int type;

    /**
     * Like the other getters, this returns the field as parsed; -1 still means no cap, so a caller
     * must test for it before comparing a show count against the value.
     */
    public int getDayCap() {
        return dayCap;
    }

    public int getHourCap() {
        return hourCap;
    }

    public long getPacingTime() {
        return pacingTime;
    }

    public int getLoadCap() {
        return loadCap;
    }

    public long getLoadCapTime() {
        return loadCapTime;
    }

    public int getAutoLoad() {
        return autoLoad;
    }

    public int getType() {
        return type;
    }

    /**
     * One ad source (network unit) of the placement's waterfall. Items sort by ecpm, highest
     * first, so a sorted list offers the best-paying source first.
     */
    public static class AdSourceItem implements Comparable<AdSourceItem> {

        /**
         * Load types. Head-bidding sources use TYPE_FIRST or TYPE_FIRST_ALT; 0 is a plain
         * waterfall source that no pending loader picks up.
         */
        public static final int TYPE_FIRST = 1;
        /**
         * The only type for which BaseBidding.canRetry lets a source load after its bid failed.
         */
        public static final int TYPE_FIRST_ALT = 2;
        public static final int TYPE_SECOND = 3;
        public static final int TYPE_THIRD = 4;

        /**
         * Network of the source (1, 6, 13, 32, 66 ... as the bidding code switches on).
         */
        public int networkFirmId;
        /**
         * The network's unit id.
         */
        public String adSourceId;
        /**
         * Id of the cap and pacing rule this source counts against.
         */
        public String ruleId;
        /**
         * JSON object with the network's own parameters (app id, unit id, size ...).
         */
        public String serverData;
        /**
         * One of the TYPE_ constants or 0; BaseBidding sends it as load_type in the bidding
         * payload and compares it in canRetry.
         */
        public int loadType;
        /**
         * The sort key of compareTo, also sent as ecpm in the bidding payload.
         */
        public double ecpm;
        /**
         * Read by the head-bidding code, which adds it to the current time to stamp a won bid.
         */
        public long floorPrice;
        /**
         * Shows per hour and per day for this rule, -1 for no cap.
         */
        public int hourCap = -1;
        public int dayCap = -1;
        /**
         * Minimum gap between two shows of this rule in milliseconds, -1 for no pacing.
         */
        public long pacingTime = -1;
        /**
         * Time the last bid request of this source took, in milliseconds.
         */
        public long elapsedTime;

        @Override
        public int compareTo(AdSourceItem other) {
            // Comparing other to this reverses the natural order: for this at 1.0 and other at 2.5
            // the result is positive, so the 2.5 item sorts first. Equal ecpm gives 0, and a
            // stable sort such as Collections.sort then keeps those items in their input order.
            return Double.compare(other.ecpm, ecpm);
        }
    }
}
