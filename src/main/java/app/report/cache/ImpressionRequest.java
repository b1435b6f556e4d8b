/*
 * Builds a JSON-bodied request from a URL chosen in an ad configuration. The constructor keeps the
 * scheme, authority and path as the target and copies each query parameter, plus req_id, into a
 * JSONObject. final__4 stamps the current time into that object before encoding it, and
 * volatile__4 returns fixed gzip and JSON content headers. setScenario adds a scenario key to the
 * same object, so it must run after construction and before final__4 for the key to be included.
 * On failure, continue__13 serializes the headers, body and URL for an external handler, then
 * reports the error under the tag tk.
 */
package app.report.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.config.p;
import com.anythink.core.common.finally$volatile;
import com.anythink.core.common.protected$case;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.model.AdError2;

public final class ImpressionRequest extends finally$volatile {

    /**
     * Holds the query parameters plus req_id, and later t and scenario; stays null if the
     * constructor failed before creating it.
     */
    JSONObject params;

    String baseUrl;

    public ImpressionRequest(int urlType, p adConfig, String requestId) {
        try {
            String url = "";
            // urlType from 1 to 9 picks a config URL. Any other value leaves url empty before it goes
            // through adConfig.F.
            switch (urlType) {
                case 1:
                    url = adConfig.A();
                    break;
                case 2:
                    url = adConfig.B();
                    break;
                case 3:
                    url = adConfig.C();
                    break;
                case 4:
                    url = adConfig.D();
                    break;
                case 5:
                    url = adConfig.E();
                    break;
                case 6:
                    url = adConfig.F();
                    break;
                case 7:
                    url = adConfig.G();
                    break;
                case 8:
                    url = adConfig.H();
                    break;
                case 9:
                    url = adConfig.I();
                    break;
            }

            // Any exception here or below is only printed, leaving baseUrl and params as far as
            // they were assigned.
            Uri parse = Uri.parse(adConfig.F(url));

            // Split the URL into its base and a JSON body of its query parameters
            baseUrl = parse.getScheme() + "://" + parse.getAuthority() + parse.getPath();
            params = new JSONObject();
            for (String param : parse.getQueryParameterNames()) {
                // getQueryParameter decodes each value and it is then re-encoded, so a query value
                // x y becomes x+y; for a repeated name only the first value is kept.
                params.put(param, URLEncoder.encode(parse.getQueryParameter(param)));
            }
            // Put last, so it replaces any req_id that came from the query.
            params.put("req_id", requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final byte[] final__4() {
        if (this.params != null) {
            try {
                // Overwritten on each call with the current time in milliseconds, as a string.
                this.params.put("t", String.valueOf(System.currentTimeMillis()));
            } catch (Exception exception) {
            }
            return finally$volatile.void__4(this.params.toString());
        }
        return new byte[0];
    }

    @Override
    protected final String void__6() {
        return this.baseUrl;
    }

    public final void setScenario(String scenario) {
        try {
            if (!TextUtils.isEmpty(scenario))
                params.put("scenario", scenario);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected final Map<String, String> volatile__4() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Encoding", "gzip");
        hashMap.put("Content-Type", "application/json;charset=utf-8");
        return hashMap;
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
    protected final String static__2() {
        return null;
    }

    @Override
    protected final void void__5(AdError2 adError2) {

    }

    @Override
    protected final Object continue__12(String str) {
        return null;
    }

    @Override
    protected final String protected__3() {
        return "";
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
    protected final int continue__11() {
        return 1;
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
        // The body text includes t only if final__4 has already run.
        String body = "";
        if (this.params != null)
            body = this.params.toString();
        String url = void__6();
        com.anythink.core.common.double_.void__4().continue__5(1, url, headerText, body);
        protected$case.continue__12("tk", adError.getErrorCode(), adError.getErrorMessage(), baseUrl, "", "1", "");
    }

}
