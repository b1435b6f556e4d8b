/*
 * Stand-in for the TopOn (AnyThink) SDK's load-cap state of one ad source, under the obfuscated name
 * the app's callers use: void__4 = start of the counting window, continue__5 = loads in it.
 * toString writes the state as JSON and continue__5(String) reads such a string back (a string that
 * does not parse leaves the state as it is).
 */
package com.anythink.core.common;

import org.json.JSONException;
import org.json.JSONObject;

public class short$native {

    public long void__4;
    public int continue__5;

    public void continue__5(String saved) {
        try {
            JSONObject o = new JSONObject(saved);
            void__4 = o.optLong("start", void__4);
            continue__5 = o.optInt("count", continue__5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject o = new JSONObject();
        try {
            o.put("start", void__4);
            o.put("count", continue__5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
