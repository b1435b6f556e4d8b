package ad.loading.pending;

import com.anythink.core.common.short$protected;

/**
 * Loader of the third group of a pending load: sources of the ad SDK's own exchange, which bid
 * inside the SDK's service like the second group's and end the same way (SecondLoader).
 */
final class ThirdLoader extends SecondLoader {

    ThirdLoader(short$protected request) {
        super(request);
    }
}
