/*
 * Converts bytes to hex with a lookup table and parses hex back with Character.digit. Null input
 * gives null output in both directions. The helpers are stateless.
 */
package com.to.base.network;

/**
 * Converts between byte arrays and hexadecimal strings, two lower-case digits per byte.
 */
public class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255. For example, -1 becomes 255 and then
            // "ff"; without the mask, v >>> 4 would fall outside the 16-entry table.
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX_DIGITS[v >>> 4];
            out[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(out);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * Accepts upper- and lower-case digits. An odd length or a non-hex character throws
     * IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        int length = hex.length();
        if (length % 2 != 0) {
            throw new IllegalArgumentException("hex string has odd length: " + length);
        }
        byte[] out = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + i);
            }
            // The high digit fills the top four bits. For example, "7F" gives (7 << 4) | 15 = 127.
            out[i / 2] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
