/*
 * Shared part of a bidding round. A subclass starts the round with startBidding, receives each
 * source's outcome in handleBidResult or onTimeout, and settles each source with the protected
 * helpers here. Both helpers work on the process-wide OfferCache keyed by adSourceId, so a later
 * round for the same source meets whatever the previous one left there. Every log line is gated by
 * logEnabled.
 */
package ad.loading.pending;

import android.util.Log;

import com.anythink.core.common.short$double;
import com.anythink.core.common.short$protected;
import com.anythink.core.common.short$return;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import ad.loading.core.config.AdSource;

/**
 * One bidding round over the sources of a request. Subclasses run the round; this base keeps the
 * request and the log switch, and records what happens to each source: a won bid goes into the
 * OfferCache for the load that follows, a failed one drops any stale bid of the source.
 */
public abstract class BaseBidding {

    private static final String TAG = "Bidding";

    protected final short$protected config;
    /**
     * False by default, so no helper logs anything until it is set.
     */
    protected boolean logEnabled;

    public BaseBidding(short$protected config) {
        this.config = config;
    }

    public abstract void setLogEnabled(boolean enabled);

    protected abstract void startBidding(PendingCallback callback);

    protected abstract void handleBidResult(AdSource.AdSourceItem sourceItem, short$return bidResult, long elapsedTime);

    protected abstract void onTimeout();

    /**
     * Whether a source whose bid failed may still load. Only TYPE_FIRST_ALT sources, which bid
     * with a fallback to the plain waterfall, can.
     */
    protected boolean canRetry(AdSource.AdSourceItem sourceItem, String errorMsg) {
        // TYPE_FIRST, TYPE_SECOND, TYPE_THIRD and 0 all give false here.
        boolean canRetry = sourceItem.loadType == AdSource.AdSourceItem.TYPE_FIRST_ALT;
        if (logEnabled) {
            Log.i(TAG, "bid failed for " + sourceItem.adSourceId + ": " + errorMsg
                    + (canRetry ? ", loads without a bid" : ""));
        }
        return canRetry;
    }

    /**
     * Keeps the won bid under the source's id for the load that follows.
     */
    protected void recordSuccess(AdSource.AdSourceItem sourceItem, short$double bidResponse) {
        // Unlike setFailure, this does not write elapsedTime, so the caller has to set it
        // beforehand for the log to show this round's time.
        OfferCache.getInstance().putEntry(sourceItem.adSourceId, bidResponse);
        if (logEnabled) {
            Log.i(TAG, "bid won for " + sourceItem.adSourceId + " in " + sourceItem.elapsedTime + " ms");
        }
    }

    protected void setFailure(AdSource.AdSourceItem sourceItem, String errorMsg, long elapsedTime) {
        // Stored before the cache call, so the item carries this round's timing even when no bid
        // was won.
        sourceItem.elapsedTime = elapsedTime;
        OfferCache.getInstance().removeEntry(sourceItem.adSourceId, sourceItem.networkFirmId);
        if (logEnabled) {
            Log.i(TAG, "bid of " + sourceItem.adSourceId + " failed after " + elapsedTime + " ms: " + errorMsg);
        }
    }

    protected JSONArray toJsonArray(List<AdSource.AdSourceItem> sourceItems) {
        JSONArray array = new JSONArray();
        for (AdSource.AdSourceItem item : sourceItems) {
            JSONObject o = new JSONObject();
            try {
                o.put("ad_source_id", item.adSourceId);
                o.put("nw_firm_id", item.networkFirmId);
                o.put("load_type", item.loadType);
                o.put("ecpm", item.ecpm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(o);
        }
        return array;
    }
}
