/*
 * Maps file-name extensions to a numeric type code and MIME type, and classifies codes into media
 * groups by numeric range. The static initializer fills two maps through register, then joins
 * every extension key into SUPPORTED_EXTENSIONS. Lookups take the text after the last dot,
 * uppercased. The code ranges are 1–7 and 11–13 for audio, 21–25 for video, 31–35 for images, and
 * 41–43 for playlists.
 */
package com.lib.common.utils;

import java.util.HashMap;
import java.util.Iterator;

public class MediaFileTypes {
    /**
     * The public type codes are grouped by range, and the is*Type checks rely on those ranges.
     */
    public static final int TYPE_IMELODY = 13;
    public static final int TYPE_MIDI = 11;
    public static final int TYPE_MP3 = 1;
    public static final int TYPE_M4A = 2;
    public static final int TYPE_WAV = 3;
    public static final int TYPE_OGG = 7;
    public static final String UNKNOWN_TYPE = "<unknown>";
    public static final int TYPE_AMR = 4;
    public static final int TYPE_AUDIO_OTHER_5 = 5;
    public static final int TYPE_AUDIO_OTHER_6 = 6;
    public static final int TYPE_AUDIO_OTHER_42 = 42;
    public static final int TYPE_AUDIO_OTHER_43 = 43;
    public static final int TYPE_VIDEO_21 = 21;
    public static final int TYPE_VIDEO_3GPP = 23;
    public static final int TYPE_VIDEO_3GPP2 = 24;
    public static final int TYPE_VIDEO_MP4_22 = 22;
    public static final int TYPE_VIDEO_25 = 25;
    public static final int TYPE_BMP = 34;
    public static final int TYPE_GIF = 32;
    public static final int TYPE_IMAGE_OTHER = 35;
    public static final int TYPE_JPEG = 31;
    public static final int TYPE_PNG = 33;
    public static final int TYPE_M3U = 41;
    public static final int TYPE_SP_MIDI = 12;

    /**
     * These private constants serve as the inclusive range bounds in the is*Type checks.
     */
    private static final int TYPE_AUDIO_OTHER_43_ALT = 43;
    private static final int TYPE_IMELODY_13 = 13;
    private static final int TYPE_MIDI_11 = 11;
    private static final int TYPE_MP3_1 = 1;
    private static final int TYPE_OGG_7 = 7;
    private static final int TYPE_VIDEO_MP4_21 = 21;
    private static final int TYPE_VIDEO_25_ALT = 25;
    private static final int TYPE_JPEG_31 = 31;
    private static final int TYPE_IMAGE_OTHER_35 = 35;
    private static final int TYPE_M3U_41 = 41;
    /**
     * Both maps overwrite on repeated keys. "video/mp4" is registered with 21 and then 22, so
     * getTypeCode("video/mp4") returns 22, while "audio/midi" stays 11.
     */
    private static HashMap<String, FileTypeInfo> EXTENSION_MAP = new HashMap<String, FileTypeInfo>();
    private static HashMap<String, Integer> MIME_TO_CODE = new HashMap<String, Integer>();
    /**
     * This is assigned only at the end of the static initializer.
     */
    public static String SUPPORTED_EXTENSIONS;

    static {
        // Registration order matters, because a later call with the same extension or MIME type
        // replaces the earlier mapping.
        register("", 1, "audio/mpeg");
        register("", 2, "audio/mp4");
        register("WAV", 3, "audio/x-wav");
        register("", 4, "audio/amr");
        register("", 5, "");
        register("", 6, "");
        register("OGG", 7, "application/ogg");

        register("MID", 11, "audio/midi");
        register("", 11, "audio/midi");
        register("", 11, "audio/midi");
        register("", 12, "audio/sp-midi");
        register("", 13, "audio/imelody");

        register("", 21, "video/mp4");
        register("", 22, "video/mp4");
        register("", 23, "video/3gpp");
        register("", 23, "video/3gpp");
        register("", 24, "video/3gpp2");
        register("", 24, "video/3gpp2");
        register("", 25, "");

        register("JPG", 31, "image/jpeg");
        register("JPEG", 31, "image/jpeg");
        register("GIF", 32, "image/gif");
        register("PNG", 33, "image/png");
        register("BMP", 34, "image/x-ms-bmp");
        register("", 35, "");

        register("", 41, "audio/x-mpegurl");

        register("", 42, "");
        register("", 43, "");

        // HashMap key order is unspecified, so the comma-separated list has no guaranteed order;
        // commas go only between entries.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = EXTENSION_MAP.keySet().iterator();
        while (iterator.hasNext()) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(',');

            stringBuilder.append((String) iterator.next());
        }
        SUPPORTED_EXTENSIONS = stringBuilder.toString();
    }

    /**
     * A call after class initialisation updates both maps but not SUPPORTED_EXTENSIONS.
     */
    static void register(String extension, int fileType, String mimeType) {
        EXTENSION_MAP.put(extension, new FileTypeInfo(fileType, mimeType));
        MIME_TO_CODE.put(mimeType, new Integer(fileType));
    }

    public static String clean(String path) {
        return path.replaceAll("", "");
    }

    /**
     * An unknown or null MIME type returns 0, which falls in no range, so every is*Type check
     * rejects it.
     */
    public static int getTypeCode(String mediaType) {
        Integer integer = MIME_TO_CODE.get(mediaType);
        return integer == null ? 0 : integer.intValue();
    }

    /**
     * Returns an empty string, not null, when nothing matches.
     */
    public static String getMimeType(String path) {
        FileTypeInfo fileTypeInfo = lookup(path);
        return fileTypeInfo != null ? fileTypeInfo.mimeType : "";
    }

    public static FileTypeInfo lookup(String str) {
        // Only the last dot counts, so "a.tar.gz" looks up "GZ". A path without a dot returns
        // null, and a null path throws.
        int lastDot = str.lastIndexOf(".");
        if (lastDot < 0) {
            return null;
        }
        // Keys are registered in uppercase, so "x.Png" becomes "PNG", which maps to code 33.
        return EXTENSION_MAP.get(str.substring(lastDot + 1).toUpperCase());
    }

    public static boolean isAudio(String path) {
        FileTypeInfo fileTypeInfo = lookup(path);
        if (fileTypeInfo != null) {
            return isAudioType(fileTypeInfo.typeCode);
        } else
            return false;
    }

    public static boolean isAudioType(int i) {
        boolean z = true;
        // The check is true for 1–7 or 11–13; for example, 12 passes through the second range,
        // while 8 fails both.
        if (i < TYPE_MP3_1 || i > TYPE_OGG_7) {
            if (i < TYPE_MIDI_11 || i > TYPE_IMELODY_13) {
                z = false;
            }
        }
        return z;
    }

    public static boolean isVideo(String path) {
        FileTypeInfo fileTypeInfo = lookup(path);
        if (fileTypeInfo != null) {
            return isVideoType(fileTypeInfo.typeCode);
        } else
            return false;
    }

    public static boolean isVideoType(int i) {
        // The range is 21–25 inclusive.
        return i >= TYPE_VIDEO_MP4_21 && i <= TYPE_VIDEO_25_ALT;
    }

    public static boolean isImage(String path) {
        FileTypeInfo fileTypeInfo = lookup(path);
        if (fileTypeInfo != null) {
            return isImageType(fileTypeInfo.typeCode);
        } else
            return false;
    }

    public static boolean isImageType(int i) {
        // The range is 31–35 inclusive.
        return i >= TYPE_JPEG_31 && i <= TYPE_IMAGE_OTHER_35;
    }

    public static boolean isPlaylistType(int i) {
        // The range is 41–43 inclusive.
        return i >= TYPE_M3U_41 && i <= TYPE_AUDIO_OTHER_43_ALT;
    }

    /**
     * Pairs a type code with its MIME type as a single map value.
     */
    static class FileTypeInfo {
        String mimeType;
        int typeCode;

        FileTypeInfo(int typeCode, String mimeType) {
            this.typeCode = typeCode;
            this.mimeType = mimeType;
        }
    }
}
