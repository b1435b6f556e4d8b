/*
 * Returns the text it is given, unchanged; null comes back as null.
 */
package com.lib.common.codec;

/**
 * The app passes its hidden strings through here. Decoding them is left out on purpose: the text
 * is handed back as it is.
 */
public class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
