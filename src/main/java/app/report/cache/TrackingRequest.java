/*
 * Builds a JSON-bodied tracking request whose body and target both come from void__6. That method
 * parses extraJson, overlays extraParams and any scenario stored by setScenario, then resolves the
 * endpoint from the app's track config. final__4 encodes only the object void__6 last built, so
 * void__6 must run first for the body to be non-empty. volatile__4 combines fixed gzip and JSON
 * content headers with the same User-Agent rule as BeaconRequest. On failure, continue__13
 * serializes the headers, body and URL for an external handler and reports the error under the tag
 * tk.
 */
package app.report.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.continue$volatile;
import com.anythink.core.common.config.u;
import com.anythink.core.common.config.v;
import com.anythink.core.common.finally$volatile;
import com.anythink.core.common.protected$case;
import com.anythink.core.common.short$import;
import com.anythink.core.common.void_.protected_;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.ad.config.AdConfigManager;
import ad.model.AdError2;
import app.core.report.TrackUtils;

public final class TrackingRequest extends finally$volatile {

    u adCache;

    JSONObject params;
    int scenarioType;

    /**
     * The endpoint resolved by the last void__6 call; continue__13 calls void__6 before reporting
     * it, so it is set by then.
     */
    String baseUrl;

    /**
     * These values override keys from extraJson. The map must be non-null when extraJson is
     * non-empty; otherwise the loop throws, the exception is printed, and params keeps the parsed
     * JSON without extras or scenario.
     */
    Map<String, Object> extraParams;

    String extraJson;

    /**
     * Stored by setScenario and applied on each rebuild of params.
     */
    String scenario;

    public TrackingRequest(int scenarioType, u abstractTrackUrlBuilder, String extraJson, Map<String, Object> extraParams) {
        this.scenarioType = scenarioType;
        adCache = abstractTrackUrlBuilder;
        this.extraParams = extraParams;
        this.extraJson = extraJson;
    }

    @Override
    protected final byte[] final__4() {
        // params is only assigned in void__6; without params the body is empty, as in
        // ImpressionRequest.
        if (this.params == null) {
            return new byte[0];
        }
        return finally$volatile.void__4(this.params.toString());
    }

    @Override
    protected final Map<String, String> volatile__4() {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Encoding", "gzip");
        map.put("Content-Type", "application/json;charset=utf-8");
        u abstractTrackUrlBuilder = adCache;
        // Unlike BeaconRequest, a null adCache still yields the two content headers.
        if (abstractTrackUrlBuilder != null) {
            v offer = abstractTrackUrlBuilder.x();
            if (offer != null && TrackUtils.shouldSendUserAgent(scenarioType, offer)) {
                String userAgent = com.anythink.core.common.this_.final__2.native__3();
                if (!TextUtils.isEmpty(userAgent)) {
                    map.put("User-Agent", userAgent);
                }
            }
        }
        return map;
    }

    @Override
    protected final String void__6() {
        // Build the JSON body from the raw JSON plus the extra parameters
        try {
            // Every call rebuilds params from extraJson, then adds the scenario set through
            // setScenario. An empty extraJson leaves params unchanged.
            if (!TextUtils.isEmpty(this.extraJson)) {
                // Invalid JSON throws here and is only printed, so params keeps its previous
                // value, which is null on the first call.
                this.params = new JSONObject(this.extraJson);
                // Example: extraJson {"a":1}, extraParams {a=2, b=3} and scenario s give
                // {"a":2,"b":3,"scenario":"s"}.
                for (Map.Entry<String, Object> next : this.extraParams.entrySet()) {
                    String key = next.getKey();
                    Object value = next.getValue();
                    this.params.put(key, value);
                }
                if (this.scenario != null) {
                    this.params.put("scenario", this.scenario);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Use the configured tracking endpoint, falling back to the default one
        String baseUrl;
        continue$volatile.continue__5();
        short$import trackConfig = AdConfigManager.getInstance(protected_
                .break__2().void__4()).getAppConfig(protected_
                .break__2().case__2()).getTrackConfig();
        // The default endpoint applies when no track config exists or its URL is empty.
        baseUrl = trackConfig == null || TextUtils.isEmpty(trackConfig.final__4()) ?
                "https://adxtk.anythinktech.com/v1" : trackConfig.final__4();
        return this.baseUrl = baseUrl;

    }

    @Override
    protected final Context case__2() {
        return null;
    }


    @Override
    protected final int continue__11() {
        return 1;
    }

    @Override
    protected final Object continue__12(String str) {
        return null;
    }

    @Override
    protected final String instanceof__3() {
        return null;
    }

    @Override
    protected final String native__2() {
        return null;
    }

    @Override
    protected final String static__2() {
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

    @Override
    protected final void void__5(AdError2 adError) {
    }

    @Override
    protected final void continue__13(AdError2 adError) {
        JSONObject headerJson = new JSONObject();
        Map<String, String> headers = volatile__4();
        if (headers != null) {
            try {
                for (String name : headers.keySet())
                    headerJson.put(name, headers.get(name));
            } catch (Exception exception) {
            }
        }
        String headerText = headerJson.toString();
        // The body is read before void__6 rebuilds params, so it reflects the previous build, or
        // is empty if no build has happened.
        String body = "";
        if (this.params != null)
            body = this.params.toString();
        String url = void__6();
        com.anythink.core.common.double_.void__4().continue__5(1, url, headerText, body);
        protected$case.continue__12("tk", adError.getErrorCode(), adError.getErrorMessage(), baseUrl, "", "1", "");
    }

    /**
     * A later non-empty call replaces an earlier scenario; an empty call cannot clear it.
     */
    public final void setScenario(String scenario) {
        try
        {
            // Empty scenarios are ignored. void__6 puts it into params when it builds them.
            if (!TextUtils.isEmpty(scenario)) {
                this.scenario = scenario;
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }
}
