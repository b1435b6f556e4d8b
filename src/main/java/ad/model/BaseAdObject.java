/*
 * Base of the network adapters. Callers set activity and scenario through the two setters.
 * Subclasses fill trackingInfo and unitGroupInfo themselves, since this class has no setter for
 * them. getTrackingInfo (from void__2) and getmUnitgroupInfo hand these back, and both return null
 * until they are set. Each network implements SDK init from the server's extras, its name and
 * version, and teardown.
 */
package ad.model;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.short$static;
import com.anythink.core.common.void_.void__2;

import java.util.Map;

import ad.loading.core.config.AdSource;

/**
 * Base of every network ad object the placement managers load, cache and show. It keeps the
 * activity the ad shows on, the show scenario, the tracking info of the load and the ad source
 * (unit group) the ad came from; each network supplies its name, SDK version, SDK init and cleanup.
 */
public abstract class BaseAdObject implements void__2 {

    protected Activity activity;
    protected String scenario;
    protected short$static trackingInfo;
    /**
     * The waterfall entry, with its caps, pacing and serverData, that this ad belongs to.
     */
    protected AdSource.AdSourceItem unitGroupInfo;

    /**
     * The activity the next show uses when the show itself is given none.
     */
    public void refreshActivityContext(Activity activity) {
        this.activity = activity;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    @Override
    public short$static getTrackingInfo() {
        return trackingInfo;
    }

    public AdSource.AdSourceItem getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    /**
     * A network that takes part in head bidding returns the token its bid request carries; the
     * others have none.
     */
    public String getBiddingToken(Context context) {
        return null;
    }

    public abstract void networkSDKInit(Context context, Map<String, Object> serverExtras);

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    public abstract void destory();
}
