/*
 * Fills {key} placeholders in a stored URL from a parameter map, and the request it describes
 * carries no byte content. void__6 does the substitution on baseUrl itself. volatile__4 adds a
 * User-Agent header only when three things hold: adCache is set, adCache.x() gives a non-null
 * value, and TrackUtils.shouldSendUserAgent accepts that value for scenarioType. The remaining
 * overrides return null, an empty string, false or 2, or do nothing.
 */
package app.report.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.u;
import com.anythink.core.common.config.v;
import com.anythink.core.common.finally$volatile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.model.AdError2;
import app.core.report.TrackUtils;

public final class BeaconRequest extends finally$volatile {

    /**
     * Passed with the value from adCache.x() to TrackUtils.shouldSendUserAgent, which decides
     * whether the User-Agent header is added.
     */
    int scenarioType;

    String baseUrl;

    u adCache;

    /**
     * Placeholder values keyed by name without braces; when this map is null, void__6 returns
     * baseUrl untouched.
     */
    Map<String, Object> params;

    public BeaconRequest(int scenarioType, String baseUrl, u abstractTrackUrlBuilder, Map<String, Object> params) {
        this.scenarioType = scenarioType;
        this.baseUrl = baseUrl;
        this.adCache = abstractTrackUrlBuilder;
        this.params = params;
    }


    @Override
    protected final byte[] final__4() {
        return new byte[0];
    }

    @Override
    protected final String void__6() {
        Map<String, Object> map = this.params;
        if (map != null && !TextUtils.isEmpty(this.baseUrl)) {
            // Any failure stops the loop and is only printed, so baseUrl keeps the substitutions
            // made before it. String.replace swaps every occurrence of a placeholder, and a null
            // value inserts the text null.
            try {
                // Replace each {key} placeholder in the URL with its value
                Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> next = it.next();
                    String key = next.getKey();
                    Object value = next.getValue();
                    // The placeholder is replaced literally with the value's string form.
                    // For example, "c?id={rid}" with rid
                    // "7" becomes "c?id=7". baseUrl is overwritten, so later calls find no
                    // placeholders.
                    this.baseUrl = this.baseUrl.replace("{" + key + "}", String.valueOf(value));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this.baseUrl;
    }

    @Override
    protected final Map<String, String> volatile__4() {
        u abstractTrackUrlBuilder = this.adCache;
        // A null adCache yields no header map at all, while a set adCache yields a map that may be
        // empty.
        if (abstractTrackUrlBuilder != null) {
            Map<String, String> map = new HashMap<>();
            v offer = abstractTrackUrlBuilder.x();
            if (offer != null && TrackUtils.shouldSendUserAgent(this.scenarioType, offer)) {
                String userAgent = com.anythink.core.common.this_.final__2.native__3();
                // A null or empty user agent adds no header.
                if (!TextUtils.isEmpty(userAgent)) {
                    map.put("User-Agent", userAgent);
                }
            }
            return map;
        }
        return null;
    }

    @Override
    protected final int continue__11() {
        // Returns 2, as RawUrlRequest does, while the JSON-bodied ImpressionRequest and
        // TrackingRequest return 1.
        return 2;
    }

    @Override
    protected final void continue__13(AdError2 adError2) {

    }

    @Override
    protected final Context case__2() {
        return null;
    }


    @Override
    protected final String native__2() {
        return null;
    }

    @Override
    protected final String instanceof__3() {
        return null;
    }

    @Override
    protected final String protected__3() {
        return "";
    }

    @Override
    protected final String static__2() {
        return null;
    }

    @Override
    protected final void void__5(AdError2 adError) {

    }

    @Override
    protected final Object continue__12(String str) {
        return null;
    }

    @Override
    protected final Map<String, Object> synchronized__2() {
        return null;
    }

    @Override
    protected final boolean this__3() {
        return false;
    }

}
