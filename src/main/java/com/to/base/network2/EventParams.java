/*
 * Collects the fields of one tracked event through a fluent builder and turns them into a map for
 * sending. Callers set values on EventParamsBuilder and call build, which copies them into an
 * EventParams that has no setters. toMap then renames the fields: param1 to param19 become keys b1
 * to b19, and payload becomes jsonParam.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class EventParams {
    private String eventId;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String param11;
    private String param12;
    private String param13;
    private String param14;
    private String param15;
    private String param16;
    private String param17;
    /**
     * The last two parameters are ints, so unlike the string ones they default to 0 and can never
     * be absent from the map.
     */
    private int param18;
    private int param19;

    private String payload; // json format.

    /**
     * Private, so instances come only from EventParamsBuilder.build. Values are copied at that
     * moment, so later builder changes do not affect an already built object.
     */
    private EventParams(EventParamsBuilder builder) {
        eventId = builder.eventId;
        param1 = builder.param1;
        param2 = builder.param2;
        param3 = builder.param3;
        param4 = builder.param4;
        param5 = builder.param5;
        param6 = builder.param6;
        param7 = builder.param7;
        param8 = builder.param8;
        param9 = builder.param9;
        param10 = builder.param10;
        param11 = builder.param11;
        param12 = builder.param12;
        param13 = builder.param13;
        param14 = builder.param14;
        param15 = builder.param15;
        param16 = builder.param16;
        param17 = builder.param17;
        param18 = builder.param18;
        param19 = builder.param19;
        payload = builder.payload;
    }

    /**
     * eventId and jsonParam are always put, even as null values, while param1 to param17 are put
     * only when non-null. param18 and param19 are autoboxed to Integer and so are always present.
     * For example, a builder with only setEventId and setParam3 gives eventId, b3, b18=0, b19=0
     * and jsonParam=null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        putIfNotNull(map, "b1", param1);
        putIfNotNull(map, "b2", param2);
        putIfNotNull(map, "b3", param3);
        putIfNotNull(map, "b4", param4);
        putIfNotNull(map, "b5", param5);
        putIfNotNull(map, "b6", param6);
        putIfNotNull(map, "b7", param7);
        putIfNotNull(map, "b8", param8);
        putIfNotNull(map, "b9", param9);
        putIfNotNull(map, "b10", param10);
        putIfNotNull(map, "b11", param11);
        putIfNotNull(map, "b12", param12);
        putIfNotNull(map, "b13", param13);
        putIfNotNull(map, "b14", param14);
        putIfNotNull(map, "b15", param15);
        putIfNotNull(map, "b16", param16);
        putIfNotNull(map, "b17", param17);
        putIfNotNull(map, "b18", param18);
        putIfNotNull(map, "b19", param19);
        map.put("jsonParam", payload);
        return map;
    }

    /**
     * Skips null values so unset string parameters leave no key; boxed ints never fail this test.
     */
    private void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Mutable builder whose fields start as null or 0. Every setter returns this for chaining, and
     * the same builder can be built repeatedly, each build taking a snapshot of its current
     * values.
     */
    public static class EventParamsBuilder {
        /**
         * Package-private fields, read directly by the outer constructor.
         */
        String eventId;
        String param1;
        String param2;
        String param3;
        String param4;
        String param5;
        String param6;
        String param7;
        String param8;
        String param9;
        String param10;
        String param11;
        String param12;
        String param13;
        String param14;
        String param15;
        String param16;
        String param17;
        int param18;
        int param19;

        String payload; // json format.

        public EventParamsBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventParamsBuilder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public EventParamsBuilder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public EventParamsBuilder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public EventParamsBuilder setParam4(String param4) {
            this.param4 = param4;
            return this;
        }

        public EventParamsBuilder setParam5(String param5) {
            this.param5 = param5;
            return this;
        }

        public EventParamsBuilder setParam6(String param6) {
            this.param6 = param6;
            return this;
        }

        public EventParamsBuilder setParam7(String param7) {
            this.param7 = param7;
            return this;
        }


        public EventParamsBuilder setParam8(String param8) {
            this.param8 = param8;
            return this;
        }

        public EventParamsBuilder setParam9(String param9) {
            this.param9 = param9;
            return this;
        }

        public EventParamsBuilder setParam10(String param10) {
            this.param10 = param10;
            return this;
        }

        public EventParamsBuilder setParam11(String param11) {
            this.param11 = param11;
            return this;
        }

        public EventParamsBuilder setParam12(String param12) {
            this.param12 = param12;
            return this;
        }

        public EventParamsBuilder setParam13(String param13) {
            this.param13 = param13;
            return this;
        }

        public EventParamsBuilder setParam14(String param14) {
            this.param14 = param14;
            return this;
        }

        public EventParamsBuilder setParam15(String param15) {
            this.param15 = param15;
            return this;
        }

        public EventParamsBuilder setParam16(String param16) {
            this.param16 = param16;
            return this;
        }

        public EventParamsBuilder setParam17(String param17) {
            this.param17 = param17;
            return this;
        }

        /**
         * An int, so there is no way to reset it to absent; passing 0 still produces key b18 with
         * value 0.
         */
        public EventParamsBuilder setParam18(int param18) {
            this.param18 = param18;
            return this;
        }

        public EventParamsBuilder setParam19(int param19) {
            this.param19 = param19;
            return this;
        }

        /**
         * Stored as given without parsing; toMap sends it under jsonParam as the raw string.
         */
        public EventParamsBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Validates nothing, so a missing event id yields an EventParams whose map holds eventId
         * mapped to null.
         */
        public EventParams build() {
            return new EventParams(this);
        }
    }
}
