/*
 * Stand-in for the TopOn (AnyThink) SDK's head-bidding service, which can't be had: it sends one
 * round of a placement's bid requests. It builds the request body (the common request JSON plus one
 * entry per network request) and never sends it: the round fails through the listener's error
 * callback, off the main thread as a network answer would come.
 */
package ad.loading.pending;

import com.anythink.core.common.finally$instanceof;
import com.anythink.core.common.logging.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import ad.model.AdErrorFactory;

final class BidRequestSender {

    private final String adFormat;
    private final String placementId;
    private final String sessionId;
    private final List<BidRequest> bidRequests;
    private final String requestJson;

    BidRequestSender(String adFormat, String placementId, String sessionId, List<BidRequest> bidRequests,
                     String requestJson) {
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.sessionId = sessionId;
        this.bidRequests = bidRequests;
        this.requestJson = requestJson;
    }

    /**
     * The request body: requestJson with the ad format and the entries of every bid request.
     */
    private String buildBody() {
        JSONObject body;
        try {
            body = new JSONObject(requestJson);
        } catch (Exception e) {
            body = new JSONObject();
        }
        JSONArray sources = new JSONArray();
        for (BidRequest request : bidRequests) {
            sources.put(request.toJson());
        }
        try {
            body.put("format", adFormat);
            body.put("hb_list", sources);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    void send(int requestCode, final finally$instanceof listener) {
        final String body = buildBody();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.continue__5("No bidding service for placement " + placementId + " (session "
                        + sessionId + ", request " + requestCode + ", " + body.length() + " bytes).",
                        AdErrorFactory.create("4005", "", "No bidding service."));
            }
        });
    }
}
