/*
 * Converts between UTF-8 text and base64 text in both directions; encode and decode only forward
 * to their ToString forms.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 (no line breaks) for the text columns of the rubbish database. encode and encodeToString
 * give the same text, and decode and decodeToString read it back, so data written with one name
 * reads back with either.
 */
public class EncodeUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(byte[] data) {
        return encodeToString(data);
    }

    public static String encodeToString(byte[] data) {
        // NO_WRAP keeps the text on one line, and decodeToString reads it back with the same flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return decodeToString(text);
    }

    /**
     * Null stays null. Text that is not base64 throws IllegalArgumentException.
     */
    public static String decodeToString(String text) {
        if (text == null) {
            return null;
        }
        // The bytes are read as UTF-8; byte sequences that are not valid UTF-8 become replacement
        // characters instead of raising an error.
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }
}
