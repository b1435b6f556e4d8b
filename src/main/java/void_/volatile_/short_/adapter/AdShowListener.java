/*
 * An optional extension of AdListener; callers check for it with instanceof before passing on the
 * success flag from onDeeplinkCallback.
 */
package void_.volatile_.short_.adapter;

import ad.model.AdExtras;

public interface AdShowListener extends AdListener {

    void onAdShownWithResult(AdExtras adExtras, boolean success);
}
