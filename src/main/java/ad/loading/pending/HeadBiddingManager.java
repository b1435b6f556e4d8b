/*
 * Runs one round of header bidding for a placement. The constructor initialises each source's
 * network adapter and turns every supported source into a BidRequest, registered in pendingBids;
 * unsupported or unready sources go straight to failedBids. startBidding hands all requests to a
 * BidRequestSender, and whichever of its callbacks or onTimeout comes first calls finishBidding.
 * finishBidding matches responses back to pending sources, splits them into successfulBids and
 * failedBids, and reports both to the PendingCallback. The finished flag makes that completion
 * happen at most once.
 */
package ad.loading.pending;

import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.common.continue$void;
import com.anythink.core.common.finally$instanceof;
import com.anythink.core.common.short$double;
import com.anythink.core.common.short$protected;
import com.anythink.core.common.short$return;
import com.anythink.core.common.logging.instanceof_;
import com.anythink.core.common.logging.protected_;

import ad.loading.pending.BannerBidRequest;
import ad.loading.pending.BidRequest;
import ad.loading.pending.PlacementBidRequest;
import ad.loading.pending.SizedUnitBidRequest;
import ad.loading.pending.SlotBidRequest;
import ad.loading.pending.UnitBidRequest;

import ad.loading.core.config.AdSource;
import ad.model.AdError2;
import ad.model.BaseAdObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HeadBiddingManager extends BaseBidding {

    final String logTag = "HeadBidding";

    //需要请求bidding request的list
    List<BidRequest> bidRequests;
    //上次bidding结束后，不能进行竞价的
    List<AdSource.AdSourceItem> failedBids;
    //上次bidding结束后，可以进行竞价的
    List<AdSource.AdSourceItem> successfulBids;

    /**
     * Keys are the string networkFirmId + unit id, so firm 6 with unit "abc" gives "6abc".
     * finishBidding uses the map to find the source for each response and to find sources that got
     * no response.
     */
    ConcurrentHashMap<String, AdSource.AdSourceItem> pendingBids;
    /**
     * Set by startBidding on the elapsedRealtime clock; every nonzero elapsed time passed to
     * finishBidding is measured from it.
     */
    long startTime;
    /**
     * Only the first call to finishBidding, from a sender callback or onTimeout, does any work;
     * later calls return at once.
     */
    boolean finished;
    /**
     * Built once in initBidRequests and passed unchanged to the BidRequestSender along with the
     * request list.
     */
    String bidRequestJson;
    /**
     * Stored by startBidding; finishBidding calls onReady, onPending and onDone on it, so
     * startBidding must run before any completion path.
     */
    PendingCallback loadCallback;


    String sessionId;
    String placementId;
    String adFormat;

    @Override
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The collections are created before initBidRequests runs, because that method already adds to
     * pendingBids, bidRequests and failedBids.
     */
    public HeadBiddingManager(short$protected config) {
        super(config);
        pendingBids = new ConcurrentHashMap<>();
        bidRequests = new ArrayList<>();
        failedBids = new ArrayList<>();
        successfulBids = new ArrayList<>();
        finished = false;
        initBidRequests(config);
    }

    /**
     * Sends the bid requests and reports the results to the callback.
     */
    @Override
    protected void startBidding(PendingCallback callback) {
        startTime = SystemClock.elapsedRealtime();
        this.loadCallback = callback;
        // pendingBids and bidRequests are always filled together, so an empty request list means
        // pendingBids is empty too. finishBidding then only reports the sources that failed during
        // setup, with elapsed time 0.
        if (bidRequests.size() == 0) {
            finishBidding(null, 0L);
        } else {
            BidRequestSender sender = new BidRequestSender(adFormat, placementId, sessionId, bidRequests, bidRequestJson);
            sender.send(0, new finally$instanceof() {
                @Override
                public void a(Object response) {
                    long endTime = SystemClock.elapsedRealtime();
                    List<short$double> responses = parseSortedBidList(response);
                    finishBidding(responses, endTime - startTime);
                }

                // This callback and continue__5 below both finish with no responses, so every
                // pending source is judged by canRetry alone.
                @Override
                public void b() {
                    long endTime = SystemClock.elapsedRealtime();
                    finishBidding(null, endTime - startTime);
                }

                @Override
                public void continue__5(String msg, AdError2 error) {
                    long endTime = SystemClock.elapsedRealtime();
                    finishBidding(null, endTime - startTime);
                }

                // Does nothing; completion is left to the other callbacks or onTimeout.
                @Override
                public void a() {

                }
            });
        }

    }

    /**
     * Handle the information after the request ends, and save it
     */
    @Override
    protected void handleBidResult(AdSource.AdSourceItem sourceItem, short$return bidResult, final long elapsedTime) {
        // Results that are not short$double are ignored here, leaving the source in neither list.
        if (bidResult instanceof short$double) {
            final short$double bidResponse = (short$double) bidResult;
            // When continue__5 is set, the source counts as a success: it gets the elapsed time,
            // joins successfulBids and has synchronized__2 set before recordSuccess.
            if (bidResponse.continue__5) {
                sourceItem.elapsedTime = elapsedTime;
                successfulBids.add(sourceItem);
                // For firm 66, synchronized__2 is the response's static__2 plus the current
                // wall-clock time in milliseconds. For other firms, the source's floorPrice takes
                // the place of static__2.
                if (bidResponse.native__2 == 66) {
                    bidResponse.synchronized__2 = bidResponse.static__2 + System.currentTimeMillis();
                } else {
                    bidResponse.synchronized__2 = sourceItem.floorPrice + System.currentTimeMillis();

                }
                recordSuccess(sourceItem, bidResponse);
            } else {
                // A failed response still goes to successfulBids when canRetry accepts it.
                // Otherwise the source is marked failed with a message built from this__3 and
                // final__4 in the form "errorCode:[...],errorMsg:[...]".
                boolean canRetry = canRetry(sourceItem, "errorCode:[" + bidResponse.this__3 + "],errorMsg:[" + bidResponse.final__4 + "]");
                if (canRetry) {
                    successfulBids.add(sourceItem);
                } else {
                    addFailedBid(sourceItem, "errorCode:[" + bidResponse.this__3 + "],errorMsg:[" + bidResponse.final__4 + "]", elapsedTime);
                }
            }
        }
    }
    /**
     * Synchronized together with the finished flag, so a response that arrives while onTimeout
     * runs cannot complete the round twice or change the lists at the same time.
     */
    private synchronized void finishBidding(List<short$double> bidResponseList, final long elapsedTime) {
        if (finished) {
            return;
        }
        finished = true;
        // A null or empty list means there are no usable responses, so every pending source is
        // judged by canRetry with the message "Bid request error.".
        if (bidResponseList == null || bidResponseList.size() <= 0) {
            for (AdSource.AdSourceItem sourceItem : pendingBids.values()) {
                boolean canRetry = canRetry(sourceItem, "Bid request error.");
                if (canRetry) {
                    successfulBids.add(sourceItem);
                } else {
                    addFailedBid(sourceItem, "Bid request error.", elapsedTime);
                }

            }
            if (successfulBids.size() >= 2) {
                Collections.sort(successfulBids);
            }
        } else {
            List<AdSource.AdSourceItem> respondedBids = new ArrayList<>();
            for (final short$double bidResponse : bidResponseList) {
                // config.final__4 is the ad type read in initBidRequests. When it equals 4 and the
                // response comes from firm 66, sendWinNotice runs before the result is handled.
                if (config.final__4 == Integer.parseInt("4") && bidResponse.native__2 == 66) {
                    sendWinNotice(bidResponse);
                }
                // The lookup key is native__2 + case__2 from the response, and it finds a source
                // only if it forms the same string that initBidRequests stored. The source is
                // recorded as responded so the next loop skips it.
                final AdSource.AdSourceItem sourceItem = pendingBids.get(bidResponse.native__2 + bidResponse.case__2);
                respondedBids.add(sourceItem);
                handleBidResult(sourceItem, bidResponse, elapsedTime);
            }
            // Pending sources with no entry in the response list are treated as failed, subject to
            // canRetry.
            for (AdSource.AdSourceItem sourceItem : pendingBids.values()) {
                // Pending sources missing from respondedBids get the same canRetry treatment as in
                // the no-response branch.
                if (!respondedBids.contains(sourceItem)) {
                    boolean canRetry = canRetry(sourceItem, "Bid request error.");
                    if (canRetry) {
                        successfulBids.add(sourceItem);
                    } else {
                        addFailedBid(sourceItem, "Bid request error.", elapsedTime);
                    }
                }
            }
            // At this point successfulBids holds accepted and retriable sources; it is sorted by
            // AdSourceItem's natural ordering before being reported.
            Collections.sort(successfulBids);
        }
        // Both lists are serialised with toJsonArray and logged only when logEnabled is set.
        if (logEnabled) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("HeadBidding Success List", toJsonArray(successfulBids));
                jsonObject.put("HeadBidding Fail List", toJsonArray(failedBids));
            } catch (Exception e) {

            }
            com.anythink.core.common.void_.protected_.break__2();
            com.anythink.core.common.void_.protected_.continue__19(logTag, jsonObject.toString());

        }
        // onReady is skipped when nothing succeeded, but onPending is always called, even with an
        // empty failed list, and onDone always comes last.
        if (successfulBids.size() > 0) {
            loadCallback.onReady(successfulBids);
        }
        loadCallback.onPending(failedBids);
        loadCallback.onDone();
    }

    /**
     * setFailure receives the message and elapsed time before the source joins failedBids, which
     * finishBidding later passes to onPending.
     */
    private void addFailedBid(AdSource.AdSourceItem sourceItem, String errorMsg, long elapsedTime) {
        setFailure(sourceItem, errorMsg, elapsedTime);
        failedBids.add(sourceItem);
    }

    /**
     * 生成各个各个渠道请求bid的Bean
     */
    private void initBidRequests(short$protected config) {
        this.sessionId = config.void__4;
        this.placementId = config.volatile__4;
        this.adFormat = config.case__2;
        List<AdSource.AdSourceItem> sourceItems = config.protected__3;
        int adType = config.final__4;
        // The shared request body is computed once from the context in config.continue__5, the
        // session and placement ids and the ad type, and startBidding reuses it.
        bidRequestJson = protected_.continue__7(config.continue__5, sessionId, placementId, adType, 0).toString();
        if (logEnabled) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Start HeadBidding List", toJsonArray(sourceItems));
            } catch (Exception e) {

            }
            com.anythink.core.common.void_.protected_.break__2();
            com.anythink.core.common.void_.protected_.continue__19(logTag, jsonObject.toString());

        }
        // Each source ends in exactly one place: either in both pendingBids and bidRequests, or in
        // failedBids.
        for (AdSource.AdSourceItem sourceItem : sourceItems) {
            // A null adapter means the source cannot bid, so it fails with zero elapsed time and
            // no network init.
            BaseAdObject adapter = instanceof_.continue__7(sourceItem);
            if (adapter == null) {
                addFailedBid(sourceItem, "There is no Network SDK.", 0L);
                continue;
            } else {
                // Initialisation happens before the request constructors below, which call
                // getBiddingToken on this adapter for firms 1, 6, 13 and 32.
                adapter.networkSDKInit(this.config.continue__5,
                        this.config.native__2.continue__19(placementId, sessionId, sourceItem));
            }

            // Each supported firm id picks its request class. The ad type is passed as a decimal
            // string, so 2 becomes "2", which the request classes compare against when handling
            // size fields.
            switch (sourceItem.networkFirmId) {
                case 1:
                    SizedUnitBidRequest sizedUnitRequest = new SizedUnitBidRequest(this.config.continue__5, String.valueOf(adType), sourceItem, adapter);
                    pendingBids.put(sourceItem.networkFirmId + sizedUnitRequest.getUnitId(), sourceItem);
                    bidRequests.add(sizedUnitRequest);
                    break;
                case 6:
                    UnitBidRequest unitRequest = new UnitBidRequest(this.config.continue__5, String.valueOf(adType), sourceItem, adapter);
                    pendingBids.put(sourceItem.networkFirmId + unitRequest.getUnitId(), sourceItem);
                    bidRequests.add(unitRequest);
                    break;
                case 13:
                    PlacementBidRequest placementRequest = new PlacementBidRequest(this.config.continue__5, String.valueOf(adType), sourceItem, adapter);
                    // Firm 13 is only sent when its adapter returned a non-empty bid token;
                    // otherwise the source fails with the network name plus " is initializing.".
                    if (!TextUtils.isEmpty(placementRequest.getBidToken())) {
                        pendingBids.put(sourceItem.networkFirmId + placementRequest.getUnitId(), sourceItem);
                        bidRequests.add(placementRequest);
                    } else {
                        addFailedBid(sourceItem, adapter.getNetworkName() + " is initializing.", 0L);
                    }
                    break;
                case 32:
                    SlotBidRequest slotRequest = new SlotBidRequest(this.config.continue__5, String.valueOf(adType), sourceItem, adapter);
                    pendingBids.put(sourceItem.networkFirmId + slotRequest.getUnitId(), sourceItem);
                    bidRequests.add(slotRequest);
                    break;
                case 66:
                    // Firm 66 needs no adapter or context; its offer list comes from finally__4 on
                    // the result of break__2.
                    BannerBidRequest bannerRequest = new BannerBidRequest(String.valueOf(adType), sourceItem, com.anythink.core.common.void_.protected_.break__2().finally__4());
                    pendingBids.put(sourceItem.networkFirmId + bannerRequest.getUnitId(), sourceItem);
                    bidRequests.add(bannerRequest);
                    break;
                // Any other firm id fails immediately with zero elapsed time.
                default:
                    addFailedBid(sourceItem, "This network don't support head bidding in current TopOn's version.", 0L);
            }
        }

    }
    /**
     * Converts each element of a JSONArray response, in array order, by passing its string form to
     * short$double.continue__8. Any other response type yields an empty list, which finishBidding
     * treats the same as no response.
     */
    private static List<short$double> parseSortedBidList(Object bidListObj) {
        List<short$double> bidResponses = new ArrayList<>();
        if (bidListObj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) bidListObj;
            for (int i = 0; i < jsonArray.length(); i++) {
                short$double bidResponse = short$double.continue__8(jsonArray.optString(i));
                bidResponses.add(bidResponse);
            }
        }
        return bidResponses;
    }
    private static List parseBidList(Object bidListObj) {
        List bidResponses = new ArrayList();
        if (bidListObj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) bidListObj;
            for (int i = 0; i < jsonArray.length(); i++) {
                short$double bidResponse = short$double.continue__8(jsonArray.optString(i));
                bidResponses.add(bidResponse);
            }
        }
        return bidResponses;
    }

    /**
     * Finishing through the same guarded path means a response that arrives after the timeout is
     * ignored, and the other way round.
     */
    @Override
    protected void onTimeout() {
        finishBidding(null, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Nothing is sent when double__2 is null or empty. Otherwise continue__5 is called on
     * continue$void, then continue__6 receives the context, volatile__4 and double__2.
     */
    private void sendWinNotice(short$double bidResponse) {
        if (!TextUtils.isEmpty(bidResponse.double__2)) {
            continue$void.continue__5();
            continue$void.continue__6(config.continue__5, bidResponse.volatile__4, bidResponse.double__2);
        }
    }
}
