/*
 * Stand-in for the TopOn (AnyThink) SDK's own exchange, whose bids run inside its ad service and
 * can't be had: the loader of the third group of a pending load, which ends as SecondLoader's does.
 */
package ad.loading.pending;

import com.anythink.core.common.short$protected;

final class ThirdLoader extends SecondLoader {

    ThirdLoader(short$protected request) {
        super(request);
    }
}
