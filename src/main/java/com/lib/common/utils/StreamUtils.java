/*
 * Copies an input stream to an output stream through a 4 KB buffer until read reports end of
 * stream, counting the bytes moved. toByteArray uses this to gather a whole stream into memory.
 * None of these methods closes either stream.
 */
package com.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

  private static final int EOF = -1;
  private static final int BUFFER_SIZE = 1024 * 4;

  public static byte[] toByteArray(InputStream input) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    copyInt(input, output);
    return output.toByteArray();
  }

  public static long copyLarge(InputStream input, OutputStream output)
      throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    return copyWithBuffer(input, output, buffer);
  }

  public static int copyInt(InputStream input, OutputStream output)
      throws IOException {
    long count = copyLarge(input, output);
    if (count > Integer.MAX_VALUE) {
      // The copy has already finished by this point; only the returned count is replaced by -1
      // when it exceeds int range.
      return EOF;
    }
    return (int) count;
  }

  public static long copyWithBuffer(InputStream input, OutputStream output,
                                    byte[] buffer) throws IOException {
    long count = 0;
    int n = 0;
    // A read that returns 0 keeps the loop going; only -1 ends it.
    while (EOF != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }
}
