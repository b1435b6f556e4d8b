/*
 * Base for loaders that fetch ads for a placement from a list of ad source items and report back
 * through LoadCallback, either with a new item list or with a failure message. Subclasses supply
 * loading and caching, and setPlacementId fills the protected placementId field.
 */
package ad.model;

import android.content.Context;

import java.util.List;

import ad.loading.core.config.AdSource.AdSourceItem;

public abstract class BaseAdLoader {

    protected String placementId;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    public interface LoadCallback {
        void onSuccess(List<AdSourceItem> newList);

        void onFailure(String message);
    }

    /**
     * The placement id arrives both as a parameter and in the placementId field, and results come
     * back only through callback.
     */
    public abstract void loadAds(Context context, int unitGroupSize, String mPlacementId,
                                 List<AdSourceItem> adSourceItems,
                                 List<AdSourceItem> newAdSourceItems,
                                 LoadCallback callback,
                                 long regId);

    public abstract void cacheAd(String placementId, AdSourceItem adSourceItem);


}
