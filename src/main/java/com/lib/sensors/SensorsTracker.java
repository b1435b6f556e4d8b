/*
 * Sends analytics events through one process-wide SensorsData client, fed by the SDK's shared
 * instance. Nothing here enforces it, but init must run once before any event, because it starts
 * the SDK and then registers sdkVersionCode as a super property. trackEvent and trackAdEvent only
 * pass the event name and properties on to the shared instance. The tracker holds no state of its
 * own, so any number of callers can share the singleton.
 */
package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策: sends the app's events through the SensorsData SDK. Events tracked before init go to the
 * SDK's empty instance and are dropped.
 */
public class SensorsTracker {

    private static final String KEY_SDK_VERSION = "sdkVersionCode";

    /**
     * The holder class is loaded on the first call, so the one instance is built lazily and, by
     * the JVM's class-initialisation rules, exactly once even across threads.
     */
    public static SensorsTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SensorsTracker() {
    }

    /**
     * @param appKey         the app's key; the analytics upload server can't be had here, so the SDK
     *                       gets no server URL and keeps its events on the device
     * @param sdkVersionCode added to every event as the super property sdkVersionCode
     * @param testEnv        SdkBootstrap's test-server switch; the SDK logs its events when set
     */
    public void init(Application context, String appKey, int sdkVersionCode, boolean testEnv) {
        SAConfigOptions options = new SAConfigOptions("");
        options.enableLog(testEnv);
        // Starting the SDK has to come before sharedInstance() below, or the super property would
        // be registered on the instance that drops everything.
        SensorsDataAPI.startWithConfigOptions(context, options);
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put(KEY_SDK_VERSION, sdkVersionCode);
        } catch (JSONException e) {
            // If the put fails, an empty object is still registered and events carry no version.
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    /**
     * @param properties may be null for an event without properties
     */
    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackAdEvent(SaAdDotBuilder.SaAdDot adDot) {
        // Event name and properties both come from the dot, so the dot decides how an ad event is
        // named.
        trackEvent(adDot.getEventName(), adDot.toProperties());
    }

    private static class InstanceHolder {
        private static final SensorsTracker INSTANCE = new SensorsTracker();
    }
}
