/*
 * Contract for handling offers: set up device info from a context, add request fields to a JSON
 * body from the config, and process an offer click with a callback Runnable.
 */
package ad.model;

import android.content.Context;

import com.anythink.core.common.config.h;
import com.anythink.core.common.config.i;

import org.json.JSONObject;

import ad.sdk.core.config.AdRequestConfig;

public interface OfferHandler {
    void initDeviceInfo(Context context);
    void fillRequestData(JSONObject body, AdRequestConfig config);
    void handleOfferClick(Context context, i adSource, h adConfig,
                          String extra, String deepLink, Runnable callback);
}
