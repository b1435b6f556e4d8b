/*
 * Load arguments carried through the base loader back into SplashAdLoader's overrides.
 */
package void_.volatile_.protected_.splash;

import android.content.Context;

import com.anythink.core.common.instanceof_;

public final class SplashLoadParams extends instanceof_ {
    Context context;
    int fetchAdTimeout;
    SplashTimeoutController timeoutController;
}
