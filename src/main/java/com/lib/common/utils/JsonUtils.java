/*
 * One shared Gson instance turns objects into JSON and reads them back.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson2(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null or unreadable JSON.
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        try {
            // Gson returns null for null input, and JsonSyntaxException is a JsonParseException,
            // so malformed text lands in the catch.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
