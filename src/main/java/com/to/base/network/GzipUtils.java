/*
 * Turns byte arrays into GZIP data and back; HttpRequester uses it to compress the encrypted
 * request body and to expand the response content before decryption.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] gzipCompress(final byte[] uncompressed) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(4096);
        GZIPOutputStream gzos = null;
        try {
            gzos = new GZIPOutputStream(buffer);
            gzos.write(uncompressed);
            gzos.flush();
        } finally {
            if (gzos != null) {
                // Closing the GZIP stream writes the trailer, so toByteArray is read only after
                // close; closing the ByteArrayOutputStream does not discard its bytes.
                gzos.close();
            }
            buffer.close();
        }
        return buffer.toByteArray();
    }

    public static byte[] gzipDecompress(final byte[] compressed) throws IOException {
        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        try {
            bis = new ByteArrayInputStream(compressed);
            gis = new GZIPInputStream(bis);
            // Reads to the end of the stream through StreamUtils; input that is not valid GZIP
            // makes the constructor or the read throw IOException.
            return StreamUtils.readAllBytes(gis);
        } finally {
            if (gis != null) {
                gis.close();
            }
            if (bis != null) {
                bis.close();
            }
        }
    }
}
