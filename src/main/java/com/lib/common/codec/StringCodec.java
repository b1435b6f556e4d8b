/*
 * Passes the text to StringDecoder.decode and returns its result.
 */
package com.lib.common.codec;

/**
 * The name CleanerConstants uses for StringDecoder.decode.
 */
public class StringCodec {

    public static String convert(String text) {
        return StringDecoder.decode(text);
    }
}
