/*
 * Carries the listener and context from showWithListener, plus the inherited void__4 flag, to
 * InterstitialAdImpl's overrides.
 */
package void_.volatile_.short_.impl;

import android.content.Context;

import com.anythink.core.common.instanceof_;

public final class InterstitialShowConfig extends instanceof_ {
    void_.volatile_.short_.adapter.AdListener listener;
    Context context;
}
