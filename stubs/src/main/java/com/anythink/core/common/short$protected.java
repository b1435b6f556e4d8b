/*
 * Stand-in for the TopOn (AnyThink) SDK's bidding request of one placement load, under the
 * obfuscated name the app's callers use: continue__5 = context, void__4 = request (session) id,
 * volatile__4 = placement id, case__2 = ad format, final__4 = ad type, protected__3 = the ad sources
 * to bid on, short__4 = how long the bid loaders may run (ms), instanceof__3 = how long results are
 * held back before they are handed on (ms), native__2 = the placement's network parameters.
 * continue__6 / void__4(list) = the same request for a part of its sources.
 */
package com.anythink.core.common;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.loading.core.config.AdSource;

public class short$protected {

    public Context continue__5;
    public String void__4;
    public String volatile__4;
    public String case__2;
    public int final__4;
    public List<AdSource.AdSourceItem> protected__3;
    public long short__4;
    public long instanceof__3;
    public ServerExtras native__2 = new ServerExtras();

    public short$protected continue__6(List<AdSource.AdSourceItem> adSourceItems) {
        short$protected copy = new short$protected();
        copy.continue__5 = continue__5;
        copy.void__4 = void__4;
        copy.volatile__4 = volatile__4;
        copy.case__2 = case__2;
        copy.final__4 = final__4;
        copy.protected__3 = adSourceItems;
        copy.short__4 = short__4;
        copy.instanceof__3 = instanceof__3;
        copy.native__2 = native__2;
        return copy;
    }

    public short$protected void__4(List<AdSource.AdSourceItem> adSourceItems) {
        return continue__6(adSourceItems);
    }

    /**
     * The parameters a network's SDK init gets for one ad source: the source's own serverData
     * entries plus the placement and request ids.
     */
    public static class ServerExtras {

        public Map<String, Object> continue__19(String placementId, String requestId,
                                                AdSource.AdSourceItem adSourceItem) {
            Map<String, Object> extras = new HashMap<>();
            if (adSourceItem != null && adSourceItem.serverData != null) {
                try {
                    JSONObject serverData = new JSONObject(adSourceItem.serverData);
                    Iterator<String> keys = serverData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        extras.put(key, serverData.opt(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            extras.put("placement_id", placementId);
            extras.put("request_id", requestId);
            return extras;
        }
    }
}
