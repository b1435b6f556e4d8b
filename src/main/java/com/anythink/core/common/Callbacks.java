/*
 * Groups two callback contracts: a loader is started with a listener, which then receives an ad
 * unit's list of ad sources or an error message.
 */
package com.anythink.core.common;

import java.util.List;

import ad.loading.core.config.AdSource;

public final class Callbacks {
    public interface Listener {
        void onSuccess(final String adUnitId, List<AdSource.AdSourceItem> list);

        void onFailure(final String errorMsg);

        void onUpdate(final String adUnitId, List<AdSource.AdSourceItem> list);
    }

    public interface Loader {
        void start(Listener listener);

        void onCompleted(boolean hasCache);
    }
}
