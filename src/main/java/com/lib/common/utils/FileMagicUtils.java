/*
 * Identifies a file's type from its leading bytes rather than its name. It reads the first three
 * bytes, turns them into an uppercase hex string, and looks that string up in a static
 * header-to-extension table. getExtension and hasKnownExtension both build on readHeaderHex.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileMagicUtils {
    /**
     * Keys are six-character uppercase hex strings of a file's first three bytes.
     */
    private static final HashMap<String, String> HEADER_TO_EXT = new HashMap<>();

    static {
        HEADER_TO_EXT.put("", "");
        HEADER_TO_EXT.put("", "");
        HEADER_TO_EXT.put("000000", "");
        HEADER_TO_EXT.put("", "");
        HEADER_TO_EXT.put("", "");
        HEADER_TO_EXT.put("", "wav");
        HEADER_TO_EXT.put("", "");
    }

    public static String readHeaderHex(String path) {
        File f = new File(path);
        // A missing file or one under four bytes gives an empty string rather than null.
        if (!f.exists() || f.length() < 4) {
            return "";
        }

        FileInputStream is = null;
        byte[] data = new byte[3];
        // Stays null if opening or reading throws, so callers can receive null as well as an empty
        // string.
        String ret = null;
        try {
            is = new FileInputStream(f);
            is.read(data, 0, data.length);
            ret = toHex(data);
        } catch (Exception e) {

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return ret;
    }

    public static String getExtension(String path) {
        String h = readHeaderHex(path);
        // Any header not in the table yields null.
        return HEADER_TO_EXT.get(h);
    }

    public static boolean hasKnownExtension(String path) {
        String ext = getExtension(path);
        // TextUtils.isEmpty treats null and empty alike, so unreadable and unmatched files both
        // give false.
        return !TextUtils.isEmpty(ext);
    }


    private static String toHex(byte[] data) {
        String re = null;
        StringBuilder sb = new StringBuilder();
        // A null or empty array returns null.
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // The & 0xFF turns a signed byte into 0–255. For example, byte -1 becomes "FF",
                // and byte 10 becomes "A", which is padded to "0A".
                re = Integer.toHexString(data[i] & 0xFF).toUpperCase();
                if (re.length() < 2) {
                    sb.append(0);
                }
                sb.append(re);
            }
            re = sb.toString();
        }
        return re;

    }

}
